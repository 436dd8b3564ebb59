package tv.douyu.liveplayer.event;

import com.evmeto.live.common.events.base.DYAbsLayerEvent;

/**
 * Asks the player to wear (or take off) the fans badge of a room.
 */
public class AdornFansBadgeEvent extends DYAbsLayerEvent {
    private String roomId;
    private String adornType;

    public AdornFansBadgeEvent(String roomId, String adornType) {
        this.roomId = roomId;
        this.adornType = adornType;
    }

    public String getRoomId() {
        return roomId;
    }

    public String getAdornType() {
        return adornType;
    }

}
