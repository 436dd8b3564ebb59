package tv.douyu.liveplayer.event.linkpk;

import com.evmeto.live.common.events.base.DYAbsMsgEvent;

/**
 * The anchor's link mic has started (true) or stopped (false).
 */
public class AnchorLinkMicStartEvent extends DYAbsMsgEvent {
    public boolean linkMicData;

    public AnchorLinkMicStartEvent(boolean linkMicData) {
        this.linkMicData = linkMicData;
    }
}
