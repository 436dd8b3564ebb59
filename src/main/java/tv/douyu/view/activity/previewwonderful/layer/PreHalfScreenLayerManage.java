/*
 * Gives the portrait player the same layout as landscape but an empty layer array, so nothing is
 * drawn over the video in this mode.
 */
package tv.douyu.view.activity.previewwonderful.layer;

import air.tv.douyu.comics.R;

import android.content.Context;

import tv.douyu.player.vodurl.DYVodURLAbsInnerLayerManage;
import tv.douyu.player.vodurl.DYVodURLAbsLayer;

/**
 * Portrait mode of the preview player: the video alone, without layers.
 */
public class PreHalfScreenLayerManage extends DYVodURLAbsInnerLayerManage {

    @Override
    public int getLayoutResId() {
        return R.layout.pre_layermanage_screen;
    }

    @Override
    protected DYVodURLAbsLayer[] createLayers(Context context) {
        return new DYVodURLAbsLayer[0];
    }
}
