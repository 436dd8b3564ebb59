package com.evmeto.live.common.events;

/**
 * Asks to go to a radio room; the tip is shown instead when it is the current room.
 */
public class RadioGiftEvent {
    private String roomId;
    private String tip;

    public RadioGiftEvent(String roomId) {
        this.roomId = roomId;
    }

    public String getRoomId() {
        return roomId;
    }

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }
}
