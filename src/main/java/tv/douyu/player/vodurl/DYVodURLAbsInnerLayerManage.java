package tv.douyu.player.vodurl;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashSet;

import tv.douyu.player.core.manager.DYAbsInnerLayerManage;

/**
 * A screen mode of the URL player. No layout holds its layers, so they are built in code by
 * createLayers and put into the player view once, before the manage is first shown.
 */
public abstract class DYVodURLAbsInnerLayerManage extends DYAbsInnerLayerManage<DYVodURLAbsLayer> {

    private boolean layersAdded;

    protected abstract DYVodURLAbsLayer[] createLayers(Context context);

    void addLayers(DYVodURLPlayerView playerView) {
        if (layersAdded) {
            return;
        }
        layersAdded = true;
        for (DYVodURLAbsLayer layer : createLayers(playerView.getContext())) {
            layer.holdHandler(playerView);
            // Hidden until the manage resumes it.
            layer.setVisibility(View.GONE);
            playerView.addView(layer, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            HashSet<DYVodURLAbsLayer> layers = layerMap.get(layer.LAYER_ID);
            if (layers == null) {
                layers = new HashSet<>();
                layerMap.put(layer.LAYER_ID, layers);
            }
            layers.add(layer);
        }
    }
}
