/*
 * Carries one RoomWelcomeMsgBean as a layer event payload; the constructor stores the reference as
 * passed and setRoomWelcomeMsg can overwrite it, so the getter returns the value stored last.
 */
package tv.douyu.liveplayer.event;

import com.evmeto.lib.xdanmuku.bean.RoomWelcomeMsgBean;
import com.evmeto.live.common.events.base.DYAbsLayerEvent;

public class LPRcvWelcomeEvent extends DYAbsLayerEvent {
    private RoomWelcomeMsgBean roomWelcomeMsg;

    public LPRcvWelcomeEvent(RoomWelcomeMsgBean roomWelcomeMsg) {
        this.roomWelcomeMsg = roomWelcomeMsg;
    }

    public RoomWelcomeMsgBean getRoomWelcomeMsg() {
        return roomWelcomeMsg;
    }

    public void setRoomWelcomeMsg(RoomWelcomeMsgBean roomWelcomeMsg) {
        this.roomWelcomeMsg = roomWelcomeMsg;
    }
}
