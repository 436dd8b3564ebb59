/*
 * Pairs a gift id and a room id as one layer event; with only the default constructor, both stay
 * null until their setters run, and toString prints them quoted.
 */
package tv.douyu.liveplayer.event;

import com.evmeto.live.common.events.base.DYAbsLayerEvent;

public class LPSendGiftEvent extends DYAbsLayerEvent {

    private String giftId;
    private String roomId;

    public String getGiftId() {
        return giftId;
    }

    public void setGiftId(String giftId) {
        this.giftId = giftId;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    @Override
    public String toString() {
        return "LPSendGiftEvent{" +
                "giftId='" + giftId + '\'' +
                ", roomId='" + roomId + '\'' +
                '}';
    }
}
