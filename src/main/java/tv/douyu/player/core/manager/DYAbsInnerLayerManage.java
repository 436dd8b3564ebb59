package tv.douyu.player.core.manager;

import tv.douyu.player.core.layer.DYAbsLayer;

/** The layers inside the player view (one set per screen mode), on DYAbsLayerManage. */
public abstract class DYAbsInnerLayerManage<T extends DYAbsLayer> extends DYAbsLayerManage<T> {
}
