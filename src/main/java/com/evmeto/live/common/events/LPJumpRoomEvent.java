/*
 * Layer event carrying the id of the room to jump to, fixed at construction and read through
 * getRoomId.
 */
package com.evmeto.live.common.events;

import com.evmeto.live.common.events.base.DYAbsLayerEvent;

/**
 * 其他房间
 */
public class LPJumpRoomEvent extends DYAbsLayerEvent {

    private String roomId;

    public LPJumpRoomEvent(String roomId) {
        this.roomId = roomId;
    }

    public String getRoomId() {
        return roomId;
    }

}
