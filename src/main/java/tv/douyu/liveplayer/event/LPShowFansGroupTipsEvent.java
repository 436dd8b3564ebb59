/*
 * A field-free layer event; its explicit no-argument constructor does nothing extra.
 */
package tv.douyu.liveplayer.event;

import com.evmeto.live.common.events.base.DYAbsLayerEvent;

public class LPShowFansGroupTipsEvent extends DYAbsLayerEvent {
    public LPShowFansGroupTipsEvent() {
    }
}
