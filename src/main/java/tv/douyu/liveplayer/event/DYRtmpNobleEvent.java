package tv.douyu.liveplayer.event;

import com.evmeto.live.common.events.base.DYAbsLayerEvent;

/**
 * Asks the player to show the open-noble dialog (type and room); the dot (tag and params) is sent on purchase.
 */
public class DYRtmpNobleEvent extends DYAbsLayerEvent {
    private String nobleType;
    private String roomId;
    private String dotTag;
    private String dotExt;

    public DYRtmpNobleEvent(String nobleType, String roomId, String dotTag, String dotExt) {
        this.nobleType = nobleType;
        this.roomId = roomId;
        this.dotTag = dotTag;
        this.dotExt = dotExt;
    }

    public String getNobleType() {
        return nobleType;
    }

    public String getRoomId() {
        return roomId;
    }

    public String getDotTag() {
        return dotTag;
    }

    public String getDotExt() {
        return dotExt;
    }

}
