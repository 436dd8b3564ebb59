/*
 * A field-free layer event; only its type carries meaning to receivers.
 */
package tv.douyu.liveplayer.event;

import com.evmeto.live.common.events.base.DYAbsLayerEvent;

public class LPShowQuizGuessTipsEvent extends DYAbsLayerEvent {
    public LPShowQuizGuessTipsEvent() {
    }
}
