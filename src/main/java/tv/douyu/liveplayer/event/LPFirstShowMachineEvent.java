/*
 * Layer event with no payload; its type alone is the signal.
 */
package tv.douyu.liveplayer.event;

import com.evmeto.live.common.events.base.DYAbsLayerEvent;

public class LPFirstShowMachineEvent extends DYAbsLayerEvent {
    public LPFirstShowMachineEvent() {
    }

}
