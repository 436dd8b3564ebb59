/*
 * Carries the target room id and cover url, fixed at construction; with no setters, receivers read
 * the values exactly as sent.
 */
package tv.douyu.liveplayer.event;

import com.evmeto.live.common.events.base.DYAbsLayerEvent;

/**
 * Switch to an audio room.
 */
public class LPGotoAudioRoomEvent extends DYAbsLayerEvent {
    private String roomId;
    private String coverUrl;

    public LPGotoAudioRoomEvent(String roomId, String coverUrl) {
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
