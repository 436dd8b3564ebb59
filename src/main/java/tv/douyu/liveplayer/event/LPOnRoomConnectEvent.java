/*
 * Wraps a RoomInfoBean in a DYAbsLayerEvent, with a getter, a setter and a readable toString.
 */
package tv.douyu.liveplayer.event;

import com.evmeto.live.common.beans.RoomInfoBean;
import com.evmeto.live.common.events.base.DYAbsLayerEvent;

/**
 * 类的用途：进房间请求成功
 */
public class LPOnRoomConnectEvent extends DYAbsLayerEvent {

    private RoomInfoBean roomInfo;

    public LPOnRoomConnectEvent(RoomInfoBean roomInfo) {
        this.roomInfo = roomInfo;
    }

    public RoomInfoBean getRoomInfo() {
        return roomInfo;
    }

    public void setRoomInfo(RoomInfoBean roomInfo) {
        this.roomInfo = roomInfo;
    }

    /**
     * Labels itself OnRoomConnectEvent, without the LP prefix, and uses the bean's own toString.
     * Through string concatenation, a null bean prints as null rather than throwing.
     */
    @Override
    public String toString() {
        return "OnRoomConnectEvent{" +
                "roomInfoBean=" + roomInfo +
                '}';
    }
}
