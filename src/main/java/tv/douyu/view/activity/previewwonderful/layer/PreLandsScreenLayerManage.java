package tv.douyu.view.activity.previewwonderful.layer;

import air.tv.douyu.comics.R;

import android.content.Context;

import tv.douyu.player.vodurl.DYVodURLAbsInnerLayerManage;
import tv.douyu.player.vodurl.DYVodURLAbsLayer;

/**
 * Landscape mode of the preview player, with its controller layer.
 */
public class PreLandsScreenLayerManage extends DYVodURLAbsInnerLayerManage {

    @Override
    public int getLayoutResId() {
        return R.layout.pre_layermanage_screen;
    }

    @Override
    protected DYVodURLAbsLayer[] createLayers(Context context) {
        return new DYVodURLAbsLayer[]{new PreLandsControllerLayer(context)};
    }
}
