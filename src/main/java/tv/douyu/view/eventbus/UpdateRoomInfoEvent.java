/*
 * Holds the RoomInfoBean given to the constructor; getRoomInfo returns that same reference, and
 * receivers may also read the field directly.
 */
package tv.douyu.view.eventbus;

/**
 * The room info changed.
 */
public class UpdateRoomInfoEvent {
    public com.evmeto.live.common.beans.RoomInfoBean roomInfo;

    public UpdateRoomInfoEvent(com.evmeto.live.common.beans.RoomInfoBean roomInfo) {
        this.roomInfo = roomInfo;
    }

    public com.evmeto.live.common.beans.RoomInfoBean getRoomInfo() {
        return roomInfo;
    }
}
