/*
 * Landscape variant of the link-PK layer. It slides the PK bar down when the full-screen control
 * panel hides its progress bar and back up when the progress bar shows. It reacts only when the
 * link-user manager check passes and link PK is enabled. orientationValid limits it to landscape,
 * and getLayoutResId supplies its layout.
 */
package tv.douyu.liveplayer.innerlayer.landscape.layer;

import air.tv.douyu.comics.R;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.evmeto.lib.utils.DYDensityUtils;
import com.evmeto.lib.utils.DYWindowUtils;
import com.evmeto.live.common.events.base.DYAbsLayerEvent;

import tv.douyu.liveplayer.event.ControlPanelShowingEvent;
import tv.douyu.liveplayer.innerlayer.base.LPLinkPkBaseLayer;

public class LPLandscapeLinkPkLayer extends LPLinkPkBaseLayer {

    /**
     * Selectors for slideLinkPkBar; any other value starts no animation.
     */
    private static final int SHOW_BAR = 1;
    private static final int HIDE_BAR = 2;

    public LPLandscapeLinkPkLayer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onEvent(DYAbsLayerEvent event) {
        super.onEvent(event);
        // Events are ignored unless the manager check passes and link PK is on. Only full-screen
        // ControlPanelShowingEvents move the bar.
        if (checkLinkUserManager() && mLinkPkUserManager.isLinkPkEnabled()) {
            if (event instanceof ControlPanelShowingEvent) {
                ControlPanelShowingEvent ev = (ControlPanelShowingEvent) event;
                if (ev.showFullScreen) {
                    if (ev.showProgressBar) {
                        slideLinkPkBar(SHOW_BAR);
                    } else {
                        slideLinkPkBar(HIDE_BAR);
                    }
                }
            }

        }
    }

    @Override
    protected void initViews() {
        super.initViews();
    }

    private void slideLinkPkBar(int type) {
        // Only a visible bar is animated, so a hidden bar keeps its current translation.
        if (checkLinkPkBar() && mLinkPkBar.getVisibility() == VISIBLE) {
            ObjectAnimator oa = null;
            // 56.5 dp is converted to pixels, which is about 113 px at a density of 2.
            final int margin = DYDensityUtils.dip2px(56.5f);
            switch (type) {
                case SHOW_BAR:
                    // Translation targets are absolute. Showing always returns the bar to its
                    // laid-out position, and repeated hides never push it further than the margin.
                    oa = ObjectAnimator.ofFloat(mLinkPkBar, "translationY", 0);
                    break;
                case HIDE_BAR:
                    oa = ObjectAnimator.ofFloat(mLinkPkBar, "translationY", margin);
                    break;
                default:
            }
            if (oa != null) {
                // The duration comes from a shared integer resource, so it follows the other
                // landscape edge toggles.
                oa.setDuration(getResources().getInteger(R.integer.lp_landscape_edge_toggle_duration));
                oa.start();
            }
        }

    }

    @Override
    protected boolean orientationValid() {
        return DYWindowUtils.isLandscape();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.lp_layer_landscape_linkpk;
    }
}
