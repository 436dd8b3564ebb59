/*
 * Holds the cast room's id, name and vertical flag as text, serializable so it can be passed in an
 * Intent or Bundle.
 */
package com.evmeto.module.screencast.bean;

import java.io.Serializable;

/**
 * The room being cast: id, name and whether it is a vertical (mobile) room.
 */
public class SCRoomInfoBean implements Serializable {
    private String roomId;
    private String roomName;
    private String isVertical;

    public String getRoomId() { return roomId; }
    public void setRoomId(String roomId) { this.roomId = roomId; }
    public String getRoomName() { return roomName; }
    public void setRoomName(String roomName) { this.roomName = roomName; }
    public String getIsVertical() { return isVertical; }
    public void setIsVertical(String isVertical) { this.isVertical = isVertical; }
    /**
     * An int is stored as its decimal text, so 1 becomes "1"; getIsVertical always returns text.
     */
    public void setIsVertical(int isVertical) { this.isVertical = String.valueOf(isVertical); }
}
