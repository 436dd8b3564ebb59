package tv.douyu.liveplayer.event;

import com.evmeto.live.common.events.base.DYAbsLayerEvent;

/**
 * Anchor left (status 0) or came back (status 1).
 */
public class AnchorLeaveEvent extends DYAbsLayerEvent {
    private int status;

    public AnchorLeaveEvent(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }

}
