package tv.douyu.liveplayer.event;

import com.evmeto.live.common.events.base.DYAbsLayerEvent;

/**
 * Generic player event; the type picks the action.
 */
public class DYRtmpBaseEvent extends DYAbsLayerEvent {
    private int type;

    public DYRtmpBaseEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

}
