/*
 * Keeps a single shared slot for the player-room ad. showAd records the layout it works on and
 * loads the ad. On success it shows the ad, reports the display and posts the shared hide runnable
 * on the main-thread handler. release cancels a pending hide and forgets the layout, so a response
 * that arrives afterwards is ignored.
 */
package tv.douyu.control.manager.advertise;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.evmeto.lib.utils.DYNumberUtils;
import com.evmeto.live.liveuser.manager.RoomInfoManager;
import com.evmeto.module.base.model.AdvertiseBean;

import douyu.domain.extension.ImageLoader;

import java.util.List;

import tv.douyu.control.manager.AdvertiseManager;
import tv.douyu.liveplayer.manager.LPRoomAdvertiseManager;
import tv.douyu.view.view.CustomImageView;

/**
 * The player-room ad of the portrait and audio rooms (the screen control widget's ad image), as the landscape
 * room's (LPRoomAdvertiseManager): loads the room's "player_room" ad for its categories, shows its image and
 * label for its show time, and hands a tap to the landscape manager's click handling, which opens the ad's link.
 */
public class RoomAdvertiseManager {
    private static RoomAdvertiseManager instance;
    /**
     * The handler uses the main looper, so hide always changes the view on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private RelativeLayout adLayout;
    /**
     * This is one runnable instance, so removeCallbacks can cancel a pending hide before the next
     * one is posted.
     */
    private final Runnable hide = new Runnable() {
        @Override
        public void run() {
            if (adLayout != null) {
                adLayout.setVisibility(View.GONE);
            }
        }
    };

    public static synchronized RoomAdvertiseManager getInstance() {
        if (instance == null) {
            instance = new RoomAdvertiseManager();
        }
        return instance;
    }

    public void showAd(final Context context, final CustomImageView adImage, final CustomImageView adLabel,
                       final RelativeLayout layout, String cid1, String cid2) {
        // The latest call wins: a load started for an earlier layout is dropped in onSuccess by
        // the identity check below.
        adLayout = layout;
        final String roomId = RoomInfoManager.getInstance().getRoomId();
        AdvertiseManager.getInstance(context).loadAdvertise(context, new String[]{AdvertiseBean.Position.PlayerRoom.getValue()},
                cid1, cid2, roomId, new AdvertiseManager.AdUICallBack() {
                    @Override
                    public void onSuccess(List<AdvertiseBean> result) {
                        // Skips an empty result or an ad without an image url. It also skips a
                        // response that arrives after release, or after showAd was called again
                        // with another layout.
                        if (result == null || result.isEmpty() || TextUtils.isEmpty(result.get(0).getUrl()) || adLayout != layout) {
                            return;
                        }
                        final AdvertiseBean ad = result.get(0);
                        ImageLoader.getInstance().loadImage(adImage, ad.getUrl());
                        adLabel.setVisibility(View.VISIBLE);
                        layout.setVisibility(View.VISIBLE);
                        adImage.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The layout is hidden before the click is handed on, and the
                                // pending hide is left posted.
                                layout.setVisibility(View.GONE);
                                LPRoomAdvertiseManager.getInstance().handleAdClick(context, ad);
                            }
                        });
                        AdvertiseManager.getInstance(context).reportDisplay(context, ad, roomId);
                        // The earlier pending hide is removed first, so an older ad's timer cannot
                        // hide this one early.
                        handler.removeCallbacks(hide);
                        // Show time is in seconds: a showtime of "5" posts the hide 5 × 1000 =
                        // 5000 ms later.
                        handler.postDelayed(hide, DYNumberUtils.parseLong(ad.getShowtime()) * 1000L);
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                    }
                });
    }

    public void release() {
        handler.removeCallbacks(hide);
        adLayout = null;
    }
}
