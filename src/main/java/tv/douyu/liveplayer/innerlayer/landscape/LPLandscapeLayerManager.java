/*
 * Supplies the landscape layout resource to the inner layer manager base class through
 * getLayoutResId.
 */
package tv.douyu.liveplayer.innerlayer.landscape;

import air.tv.douyu.comics.R;

import tv.douyu.player.rtmp.DYRtmpAbsInnerLayerManage;

/**
 * 横屏InnerLayer的管理者，加载横屏布局.
 */
public class LPLandscapeLayerManager extends DYRtmpAbsInnerLayerManage {
    @Override
    public int getLayoutResId() {
        return R.layout.lp_layer_manager_landscape;
    }
}
