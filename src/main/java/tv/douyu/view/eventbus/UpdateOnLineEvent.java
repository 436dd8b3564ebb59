/*
 * Wraps one RoomInfoBean reference, stored by the constructor and returned as is by getRoomInfo;
 * the field is public.
 */
package tv.douyu.view.eventbus;

/**
 * The room info (online count) changed.
 */
public class UpdateOnLineEvent {
    public com.evmeto.live.common.beans.RoomInfoBean roomInfo;

    public UpdateOnLineEvent(com.evmeto.live.common.beans.RoomInfoBean roomInfo) {
        this.roomInfo = roomInfo;
    }

    public com.evmeto.live.common.beans.RoomInfoBean getRoomInfo() {
        return roomInfo;
    }
}
