/*
 * Layer manage with no layout, so its layers come only through addLayer.
 */
package tv.douyu.player.core.manager;

import tv.douyu.player.core.layer.DYAbsLayer;

public class DYOutLayerManage<T extends DYAbsLayer> extends DYAbsLayerManage<T> {

    @Override
    public int getLayoutResId() {
        return 0;
    }

}
