/*
 * Layer event holding a room id string. The id can be replaced later through setRoomId, and no
 * check is made for null or empty values.
 */
package tv.douyu.liveplayer.event;

import com.evmeto.live.common.events.base.DYAbsLayerEvent;

public class DYRtmpChangeRoomEvent extends DYAbsLayerEvent {
    public DYRtmpChangeRoomEvent(String roomId) {
        this.roomId = roomId;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    private String roomId;
}
