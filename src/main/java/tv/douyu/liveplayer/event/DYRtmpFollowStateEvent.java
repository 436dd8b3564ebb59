/*
 * Message event pairing a followed flag with an int state code.
 */
package tv.douyu.liveplayer.event;

import com.evmeto.live.common.events.base.DYAbsMsgEvent;

public class DYRtmpFollowStateEvent extends DYAbsMsgEvent {

    public DYRtmpFollowStateEvent(boolean followed, int state) {
        this.followed = followed;
        this.state = state;
    }

    public boolean getFollowed() {
        return followed;
    }

    public void setFollowed(boolean followed) {
        this.followed = followed;
    }

    /**
     * State has no setter, so it keeps its constructor value, while followed can still be changed.
     */
    public int getState() {
        return state;
    }

    private boolean followed;
    private int     state;
}
