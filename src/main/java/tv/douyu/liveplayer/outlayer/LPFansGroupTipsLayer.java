/*
 * Shows a fan-group tip on the live room when an LPShowFansGroupTipsEvent arrives. It asks the SDK
 * bridge for the room owner's fan-group state and shows the tip only for a status above zero. The
 * tip is inflated on first use, slides in from the right, and the shared tipsGone runnable slides
 * it out after 5 s. Tapping join runs tipsGone at once and opens the owner's fan group.
 */
package tv.douyu.liveplayer.outlayer;

import air.tv.douyu.comics.R;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.evmeto.live.common.events.base.DYAbsLayerEvent;
import com.evmeto.live.liveuser.manager.RoomInfoManager;
import com.evmeto.localbridge.interfaces.OnSDKCallback;

import tv.douyu.liveplayer.event.LPShowFansGroupTipsEvent;
import tv.douyu.misc.util.DYSDKBridgeUtil;
import tv.douyu.player.rtmp.DYRtmpAbsLayer;

public class LPFansGroupTipsLayer extends DYRtmpAbsLayer implements View.OnClickListener {

    /**
     * True after the first inflation, so later calls reuse the child views instead of adding them
     * again.
     */
    private boolean tipsShown = false;

    public LPFansGroupTipsLayer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onRoomChange() {

    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onEvent(DYAbsLayerEvent event) {
        if (event instanceof LPShowFansGroupTipsEvent) {
            // Without room info there is no owner uid to query, so the event is ignored.
            if (RoomInfoManager.getInstance().getRoomInfoBean() == null) {
                return;
            }
            DYSDKBridgeUtil.getFansGroupState(RoomInfoManager.getInstance().getRoomInfoBean().getOwnerUid(), new OnSDKCallback() {
                @Override
                public void onSuccess(Object result) {
                    Integer status = (Integer) result;
                    // A null result or a status of zero or below leaves the tip hidden.
                    if (status != null && status > 0) {
                        showTips();
                    }
                }

                @Override
                public void onFail(int errorCode) {

                }
            });
        }
    }

    public void showTips() {
        if (!tipsShown) {
            inflate(getContext(), R.layout.lp_layer_fans_group_tips, this);
            tipsShown = true;
            setVisibility(GONE);
            findViewById(R.id.lp_fans_group_tips_join).setOnClickListener(this);
        }
        // clearAnimation stops a slide-out that is still running before the slide-in starts.
        clearAnimation();
        setVisibility(VISIBLE);
        // Moves the layer from one full width of itself to its place over 250 ms.
        Animation slideInAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
        slideInAnimation.setDuration(250);
        startAnimation(slideInAnimation);
        // Each showTips() call replaces any pending hide with one 5 s later.
        removeCallbacks(tipsGone);
        postDelayed(tipsGone, 5000);
    }

    Runnable tipsGone = new Runnable() {
        @Override
        public void run() {
            // The reverse move, ending one width to the right; the layer is set GONE only once
            // that motion ends.
            Animation slideOutAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
            slideOutAnimation.setDuration(250);
            slideOutAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    setVisibility(GONE);
                    clearAnimation();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            startAnimation(slideOutAnimation);
        }
    };

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.lp_fans_group_tips_join) {
            // Removing the delayed hide first means tipsGone runs just once, on the next loop
            // pass, rather than again 5 s later.
            removeCallbacks(tipsGone);
            post(tipsGone);
            // The fan group opens only when room info is present to give the owner uid.
            if (RoomInfoManager.getInstance().getRoomInfoBean() != null) {
                DYSDKBridgeUtil.openFansGroup(RoomInfoManager.getInstance().getRoomInfoBean().getOwnerUid(), 2001);
            }
        }
    }
}
