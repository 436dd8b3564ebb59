/*
 * Carries a target room id and its cover url, set once at construction; with no setters, receivers
 * read exactly what the sender passed, nulls included.
 */
package tv.douyu.liveplayer.event;

import com.evmeto.live.common.events.base.DYAbsLayerEvent;

/**
 * Switch to a vertical (mobile) room.
 */
public class GotoVerticalRoomEvent extends DYAbsLayerEvent {
    private String roomId;
    private String coverUrl;

    public GotoVerticalRoomEvent(String roomId, String coverUrl) {
        this.roomId = roomId;
        this.coverUrl = coverUrl;
    }

    public String getRoomId() {
        return roomId;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

}
