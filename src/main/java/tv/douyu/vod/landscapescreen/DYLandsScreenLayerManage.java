/*
 * Supplies the landscape layout resource that the inherited layer-manager base asks for through
 * getLayoutResId.
 */
package tv.douyu.vod.landscapescreen;

import air.tv.douyu.comics.R;

import tv.douyu.player.vod.DYVodAbsInnerLayerManage;

//   横屏布局 
public class DYLandsScreenLayerManage extends DYVodAbsInnerLayerManage {
    @Override
    public int getLayoutResId() {
        return R.layout.dy_vod_layermanage_lands_screen;
    }
}
