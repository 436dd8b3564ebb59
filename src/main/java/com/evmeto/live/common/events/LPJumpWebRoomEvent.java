/*
 * Layer event asking for a jump to a room by id, with a full-screen flag; the one-argument
 * constructor is the same as passing false. Both values are fixed after construction.
 */
package com.evmeto.live.common.events;

import com.evmeto.live.common.events.base.DYAbsLayerEvent;

public class LPJumpWebRoomEvent extends DYAbsLayerEvent {
    private String roomId;
    private boolean fullScreen;

    public LPJumpWebRoomEvent(String roomId) {
        this.roomId = roomId;
        this.fullScreen = false;
    }

    public LPJumpWebRoomEvent(String roomId, boolean fullScreen) {
        this.roomId = roomId;
        this.fullScreen = fullScreen;
    }

    public String getRoomId() {
        return roomId;
    }

    public boolean isFullScreen() {
        return fullScreen;
    }
}
