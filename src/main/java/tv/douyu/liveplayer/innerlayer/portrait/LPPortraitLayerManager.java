/*
 * Supplies the portrait player's inner-layer manager with the layout resource that holds its
 * layers.
 */
package tv.douyu.liveplayer.innerlayer.portrait;

import air.tv.douyu.comics.R;

import tv.douyu.player.rtmp.DYRtmpAbsInnerLayerManage;

public class LPPortraitLayerManager extends DYRtmpAbsInnerLayerManage {

    @Override
    public int getLayoutResId() {
        return R.layout.lp_layer_manager_portrait;
    }

}
