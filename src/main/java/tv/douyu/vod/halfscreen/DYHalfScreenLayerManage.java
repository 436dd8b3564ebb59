/*
 * Supplies the layout resource that this half-screen manager inflates through its abstract
 * layer-manager base.
 */
package tv.douyu.vod.halfscreen;

import air.tv.douyu.comics.R;

import tv.douyu.player.vod.DYVodAbsInnerLayerManage;

public class DYHalfScreenLayerManage extends DYVodAbsInnerLayerManage {
    @Override
    public int getLayoutResId() {
        return R.layout.dy_vod_layermanage_half_screen;
    }
}
