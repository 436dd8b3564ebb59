/*
 * Supplies another landscape layout resource to the same layer-manager base through
 * getLayoutResId.
 */
package tv.douyu.vod.landscapescreen;

import air.tv.douyu.comics.R;

import tv.douyu.player.vod.DYVodAbsInnerLayerManage;

public class VodLandScreenLayerManage extends DYVodAbsInnerLayerManage {
    @Override
    public int getLayoutResId() {
        return R.layout.vod_layermanage_land_screen;
    }
}
