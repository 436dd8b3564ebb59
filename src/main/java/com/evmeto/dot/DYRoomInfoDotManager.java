package com.evmeto.dot;

/**
 * Holds the id of the room that the room dots are about.
 */
public class DYRoomInfoDotManager {
    private static final DYRoomInfoDotManager INSTANCE = new DYRoomInfoDotManager();
    private String roomId;

    public static DYRoomInfoDotManager getInstance() {
        return INSTANCE;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
        PointManager.getInstance().setRoomId(roomId);
    }

    public String getRoomId() {
        return roomId;
    }
}
