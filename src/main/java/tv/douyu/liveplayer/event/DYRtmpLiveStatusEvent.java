package tv.douyu.liveplayer.event;

import com.evmeto.live.common.events.base.DYAbsLayerEvent;

/**
 * Live status of the room: 0 live, 1 and 2 closed, 3 looping video, 4 ticket room.
 */
public class DYRtmpLiveStatusEvent extends DYAbsLayerEvent {
    private int status;

    public DYRtmpLiveStatusEvent(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }

}
