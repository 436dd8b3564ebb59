/*
 * Layer event carrying one flag, linking, set at construction and read through isLinking.
 */
package tv.douyu.liveplayer.event.linkpk;

import com.evmeto.live.common.events.base.DYAbsLayerEvent;

public class LPLinkMicAnchorEvent extends DYAbsLayerEvent {
    private boolean linking;

    public LPLinkMicAnchorEvent(boolean linking) {
        this.linking = linking;
    }

    public boolean isLinking() {
        return linking;
    }

}
