/*
 * Layer event with no payload; its class alone is the signal.
 */
package tv.douyu.liveplayer.event.linkpk;

import com.evmeto.live.common.events.base.DYAbsLayerEvent;

public class LPLinkExceptionStopEvent extends DYAbsLayerEvent {
    public LPLinkExceptionStopEvent() {
    }

}
