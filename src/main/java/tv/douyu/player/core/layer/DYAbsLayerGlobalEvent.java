/*
 * Layer event broadcast with an empty id, delivered to the layer classes it lists.
 */
package tv.douyu.player.core.layer;

import com.evmeto.live.common.events.base.DYAbsLayerEvent;

public abstract class DYAbsLayerGlobalEvent extends DYAbsLayerEvent {

    public abstract Class<DYAbsLayer>[] getLayerClasses();
}
