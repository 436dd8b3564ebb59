/*
 * Loads one banner ad per room and shows its image in the bound view while no other ad or
 * promotion is flagged as showing. requestBizSupport clears the current ad, keeps the first result
 * only if the room id still matches, and schedules its removal after its show time in seconds.
 * refresh alone decides visibility from advertise, adShowing and promotionShowing, so every state
 * change calls it.
 */
package tv.douyu.control.manager;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.evmeto.lib.utils.DYNumberUtils;
import com.evmeto.module.base.model.AdvertiseBean;

import douyu.domain.extension.ImageLoader;

import java.util.List;

import tv.douyu.view.activity.MobilePlayerActivity;
import tv.douyu.view.view.CustomImageView;

/**
 * The business-support banner of the portrait room (the screen control widget's biz-support image), as the
 * landscape room's (LPBizSuptManager): loads the room's "bizsupt_banner" ad for its categories and shows its
 * image for its show time, unless the brand/vivo ad or a game promotion is showing; a tap opens the ad.
 */
public class BizSuptManager {
    private MobilePlayerActivity activity;
    private CustomImageView bannerView;
    private AdvertiseBean advertise;
    private String roomId;
    private boolean adShowing;
    private boolean promotionShowing;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Clears the ad and refreshes, which hides the banner.
     */
    private final Runnable hide = new Runnable() {
        @Override
        public void run() {
            advertise = null;
            refresh();
        }
    };

    public BizSuptManager() {
    }

    public BizSuptManager(MobilePlayerActivity activity) {
        this.activity = activity;
    }

    public void setAdShowing(boolean showing) {
        adShowing = showing;
        refresh();
    }

    public void requestBizSupport(String cid1, String cid2, final String rid) {
        // Without an activity or a room id nothing is requested, and the current banner stays as
        // it is.
        if (activity == null || TextUtils.isEmpty(rid)) {
            return;
        }
        roomId = rid;
        // Drops the previous room's ad so that it is not shown while the new request runs.
        advertise = null;
        refresh();
        AdvertiseManager.getInstance(activity).loadAdvertise(activity, new String[]{AdvertiseBean.Position.BIZSUPT_BANNER.getValue()},
                cid1, cid2, rid, new AdvertiseManager.AdUICallBack() {
                    @Override
                    public void onSuccess(List<AdvertiseBean> result) {
                        // A response that arrives after another room was requested is ignored,
                        // because roomId has moved on.
                        if (result == null || result.isEmpty() || activity == null || !TextUtils.equals(roomId, rid)) {
                            return;
                        }
                        advertise = result.get(0);
                        AdvertiseManager.getInstance(activity).reportDisplay(activity, advertise, rid);
                        refresh();
                        // Show time is in seconds: for example "15" posts the hide after 15000 ms,
                        // while a non-positive value schedules no hide and the banner stays.
                        int showtime = DYNumberUtils.parseInt(advertise.getShowtime());
                        // Cancels a hide still pending from an earlier ad, so it cannot remove
                        // this one early.
                        handler.removeCallbacks(hide);
                        if (showtime > 0) {
                            handler.postDelayed(hide, showtime * 1000L);
                        }
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                    }
                });
    }

    public void bindView(CustomImageView imageView) {
        bannerView = imageView;
        // A tap is handed to AdvertiseManager only while an ad is loaded and the activity is still
        // set.
        bannerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (advertise != null && activity != null) {
                    AdvertiseManager.getInstance(activity).clickAdvertise(activity, roomId, advertise);
                }
            }
        });
        refresh();
    }

    public void destroy() {
        // Removing the pending hide keeps it from running after teardown.
        handler.removeCallbacks(hide);
        activity = null;
        bannerView = null;
    }

    public void onGamePromotionShow() {
        promotionShowing = true;
        refresh();
    }

    public void onGamePromotionClosed() {
        promotionShowing = false;
        refresh();
    }

    private void refresh() {
        // Before bindView, state changes are only stored; binding applies them through refresh.
        if (bannerView == null) {
            return;
        }
        if (advertise != null && !adShowing && !promotionShowing) {
            // A null URL is passed on as an empty string.
            ImageLoader.getInstance().loadImage(bannerView, advertise.getUrl() == null ? "" : advertise.getUrl());
            bannerView.setVisibility(View.VISIBLE);
        } else {
            bannerView.setVisibility(View.GONE);
        }
    }
}
