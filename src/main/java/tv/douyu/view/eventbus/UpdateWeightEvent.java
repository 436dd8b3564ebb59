/*
 * Keeps one RoomInfoBean reference from the constructor and hands it back through getRoomInfo; the
 * public field can also be replaced.
 */
package tv.douyu.view.eventbus;

/**
 * The room weight changed.
 */
public class UpdateWeightEvent {
    public com.evmeto.live.common.beans.RoomInfoBean roomInfo;

    public UpdateWeightEvent(com.evmeto.live.common.beans.RoomInfoBean roomInfo) {
        this.roomInfo = roomInfo;
    }

    public com.evmeto.live.common.beans.RoomInfoBean getRoomInfo() {
        return roomInfo;
    }
}
