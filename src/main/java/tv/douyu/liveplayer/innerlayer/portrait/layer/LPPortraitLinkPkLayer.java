/*
 * Portrait variant of the link-PK layer. It gives the base class its layout and an orientation
 * check that passes only in portrait. Whenever the base check accepts the PK bar, it installs a
 * callback on the bar. The callback forwards PK state changes as events to the portrait and
 * landscape gift panels and to the PK tip layer.
 */
package tv.douyu.liveplayer.innerlayer.portrait.layer;

import air.tv.douyu.comics.R;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.evmeto.lib.utils.DYWindowUtils;

import tv.douyu.liveplayer.event.linkpk.LPLinkPkEndEvent;
import tv.douyu.liveplayer.event.linkpk.LPLinkPkUpdateGiftPanelTipEvent;
import tv.douyu.liveplayer.innerlayer.base.LPLinkPkBaseLayer;
import tv.douyu.liveplayer.innerlayer.landscape.layer.LPGiftPanelLandLayer;
import tv.douyu.liveplayer.outlayer.LPGiftPanelPortraitLayer;
import tv.douyu.liveplayer.outlayer.LPLinkPkTipLayer;
import tv.douyu.view.view.linkpk.LinkPKBar;

/**
 * 竖屏直播间内连麦PK层
 */

public class LPPortraitLinkPkLayer extends LPLinkPkBaseLayer {

    public LPPortraitLinkPkLayer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected boolean checkLinkPkBar() {
        // The callback is installed only when the base check passes, and it is installed again
        // each time it does.
        boolean flag = super.checkLinkPkBar();
        if (flag) {
            refreshPkBar();
        }
        return flag;
    }

    @Override
    protected boolean orientationValid() {
        return DYWindowUtils.isPortrait();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.lp_layer_portrait_linkpk;
    }

    private void refreshPkBar() {
        mLinkPkBar.setCallback(new LinkPKBar.LinkPkStateCallback() {
            @Override
            public void pkBarOnAboutToStart() {}

            @Override
            public void pkBarOnStartPk() {
                // PK start turns the gift panel tip on, in both the portrait and the landscape
                // panel.
                LPLinkPkUpdateGiftPanelTipEvent event = new LPLinkPkUpdateGiftPanelTipEvent(true);
                sendLayerEvent(LPGiftPanelPortraitLayer.class, event);
                sendLayerEvent(LPGiftPanelLandLayer.class, event);
            }

            @Override
            public void pkBarOnAboutToEnd() {
                // Near the end of a PK, the tip layer is told with an end event.
                LPLinkPkEndEvent event = new LPLinkPkEndEvent();
                sendLayerEvent(LPLinkPkTipLayer.class, event);
            }

            @Override
            public void pkBarOnEnd(String status, String score1, String score2, boolean isEnd) {
                // Ending a PK turns the gift panel tip off in both panels. pkBarOnFinish does the
                // same.
                LPLinkPkUpdateGiftPanelTipEvent event = new LPLinkPkUpdateGiftPanelTipEvent(false);
                sendLayerEvent(LPGiftPanelPortraitLayer.class, event);
                sendLayerEvent(LPGiftPanelLandLayer.class, event);
            }

            // The end of the PK countdown triggers nothing here.
            @Override
            public void pkBarOnPkCountDownFinish() {

            }

            @Override
            public void pkBarOnFinish() {
                LPLinkPkUpdateGiftPanelTipEvent event = new LPLinkPkUpdateGiftPanelTipEvent(false);
                sendLayerEvent(LPGiftPanelPortraitLayer.class, event);
                sendLayerEvent(LPGiftPanelLandLayer.class, event);
            }
        });
    }

}
