/*
 * Carries a mute request such as LPSetNoSpeakDialog builds: the user id, the time parsed from the
 * chosen duration, and type 1 for the room or 2 for all.
 */
package tv.douyu.liveplayer.event;

import com.evmeto.live.common.events.base.DYAbsLayerEvent;

public class LPNoSpeakEvent extends DYAbsLayerEvent {
    private String userId;
    private int time;
    private int type;

    public LPNoSpeakEvent(String userId, int time, int type) {
        this.userId = userId;
        this.time = time;
        this.type = type;
    }

    public String getUserId() {
        return userId;
    }

    public int getTime() {
        return time;
    }

    public int getType() {
        return type;
    }

}
