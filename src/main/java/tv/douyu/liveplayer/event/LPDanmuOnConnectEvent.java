/*
 * Layer event carrying an int message type and a room bean.
 */
package tv.douyu.liveplayer.event;

import com.evmeto.lib.xdanmuku.bean.RoomBean;
import com.evmeto.live.common.events.base.DYAbsLayerEvent;

public class LPDanmuOnConnectEvent extends DYAbsLayerEvent {
    /**
     * Package-private, so code in this package can read or write both fields directly, bypassing
     * the setters.
     */
    int      msgType;
    RoomBean roomBean;

    public LPDanmuOnConnectEvent(int msgType, RoomBean roomBean) {
        this.msgType = msgType;
        this.roomBean = roomBean;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public RoomBean getRoomBean() {
        return roomBean;
    }

    public void setRoomBean(RoomBean roomBean) {
        this.roomBean = roomBean;
    }

    @Override
    public String toString() {
        // Joins both fields into one line; a null room bean appears as the text null.
        return "DanmuOnConnectEvent{" +
                "msgType=" + msgType +
                ", roomBean=" + roomBean +
                '}';
    }
}
