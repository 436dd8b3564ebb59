/*
 * A layer event without fields, built with an empty no-argument constructor.
 */
package tv.douyu.liveplayer.event;

import com.evmeto.live.common.events.base.DYAbsLayerEvent;

public class LPShowShareTipEvent extends DYAbsLayerEvent {

    public LPShowShareTipEvent() {
    }
}
