package tv.douyu.liveplayer.event.linkpk;

import com.evmeto.live.common.events.base.DYAbsLayerEvent;

/**
 * The anchor's link mic has started (true) or stopped (false).
 */
public class AnchorLinkMicStartEvent extends DYAbsLayerEvent {
    public boolean linkMicData;

    public AnchorLinkMicStartEvent(boolean linkMicData) {
        this.linkMicData = linkMicData;
    }
}
