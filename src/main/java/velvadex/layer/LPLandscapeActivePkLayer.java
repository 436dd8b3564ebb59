/*
 * Landscape variant that hides the layer while not playing and inflates the landscape layout. When
 * the device is landscape, it also slides the PK bar with ObjectAnimator: vertically as the
 * full-screen control panel shows or hides, and horizontally as the gift panel shows or hides.
 */
package velvadex.layer;

import air.tv.douyu.comics.R;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.evmeto.lib.utils.DYDensityUtils;
import com.evmeto.lib.utils.DYWindowUtils;
import com.evmeto.live.common.events.base.DYAbsLayerEvent;
import com.evmeto.live.common.events.base.DYGlobalMsgEvent;

import tv.douyu.liveplayer.event.ControlPanelShowingEvent;
import tv.douyu.liveplayer.event.LPGiftPannerShowEvent;

/**
 * @description: 横屏活跃腾贺
 */
public class LPLandscapeActivePkLayer extends LPActiveBasePkLayer {
    /**
     * animatePkBar maps these codes to a translation property and a target offset.
     */
    private static final int ACTION_PANEL_SHOWN = 1;
    private static final int ACTION_PANEL_HIDDEN = 2;
    private static final int ACTION_GIFT_SHOWN = 3;
    private static final int ACTION_GIFT_HIDDEN = 4;

    public LPLandscapeActivePkLayer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected boolean orientationValid(boolean playing) {
        // For example, status 6402 gives playing false, which returns true, so the layer becomes
        // INVISIBLE.
        return !playing ;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.hegemony_landscape_pk_layout;
    }

    @Override
    public void onEvent(DYAbsLayerEvent event) {
        // The base class runs first, so an ActivePkEvent is handled and the bar inflated before
        // any animation is considered.
        super.onEvent(event);
        // Animations apply only when DYWindowUtils.isLandscape() is true and the bar has been inflated.
        if (DYWindowUtils.isLandscape()) {
            if (event instanceof ControlPanelShowingEvent&&mInited) {
                ControlPanelShowingEvent cpe = (ControlPanelShowingEvent) event;
                // Control panel events move the bar only in full-screen mode. A shown progress bar
                // returns the bar to Y offset 0.
                if (cpe.showFullScreen) {
                    if (cpe.showProgressBar) {
                        animatePkBar(ACTION_PANEL_SHOWN);
                    } else {
                        animatePkBar(ACTION_PANEL_HIDDEN);
                    }
                }
            } else if (event instanceof LPGiftPannerShowEvent&&mInited) {
                if (event != null && mPkBar!=null) {
                    animatePkBar(((LPGiftPannerShowEvent)event).show?ACTION_GIFT_SHOWN:ACTION_GIFT_HIDDEN);
                }
            }
        }
    }

    @Override
    public void onGlobalEvent(DYGlobalMsgEvent e) {
    }

    private void animatePkBar(int action) {

        // A bar that exists but is not VISIBLE is left where it is.
        if (mPkBar != null && mPkBar.getVisibility() != View.VISIBLE) {
            return;
        }
        String propertyName = null;
        int targetVal = -1;
        // Y and X are animated separately, so panel and gift offsets combine: panel hidden moves
        // the bar down 56.5 and gift shown moves it left 116, both converted by DYDensityUtils.dip2px.
        switch (action) {
            case ACTION_PANEL_SHOWN:
                propertyName = "translationY";
                targetVal = 0;
                break;
            case ACTION_PANEL_HIDDEN:
                propertyName = "translationY";
                targetVal = DYDensityUtils.dip2px(56.5f);
                break;
            case ACTION_GIFT_SHOWN:
                propertyName = "translationX";
                targetVal = DYDensityUtils.dip2px(-116.0f);
                break;
            case ACTION_GIFT_HIDDEN:
                propertyName = "translationX";
                targetVal = 0;
                break;
        }
        // -1 marks that no known action matched, so an unknown code starts no animation.
        if (TextUtils.isEmpty(propertyName) || targetVal == -1) {
            return;
        }
        // With a single value, the animator runs from the current translation to the target, so
        // repeating the same action leaves the bar in place.
        ObjectAnimator anim = ObjectAnimator.ofFloat(mPkBar, propertyName, targetVal);
        if (anim != null) {
            // The duration comes from an integer resource rather than a constant.
            anim.setDuration(getResources().getInteger(R.integer.lp_landscape_edge_toggle_duration));
            anim.start();
        }
    }

}
