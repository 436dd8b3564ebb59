package tv.douyu.liveplayer.event;

import com.evmeto.live.common.beans.RoomTaskConfBean;
import com.evmeto.live.common.events.base.DYAbsLayerEvent;

/**
 * Carries the room task configuration, for the share tip.
 */
public class LPRoomTaskTipEvent extends DYAbsLayerEvent {
    public RoomTaskConfBean taskInfo;

    public LPRoomTaskTipEvent(RoomTaskConfBean taskInfo) {
        this.taskInfo = taskInfo;
    }
}
