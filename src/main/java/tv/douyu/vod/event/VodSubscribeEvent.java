/*
 * Reports a follow state for one anchor, identified by a numeric user id.
 */
package tv.douyu.vod.event;

import com.evmeto.live.common.events.base.DYAbsLayerEvent;

/**
 * 关注某一个主播
 */

public class VodSubscribeEvent extends DYAbsLayerEvent {

    private boolean subscribed;

    private long userId;

    /**
     * The second argument is stored as userId, and the flag is stored unchanged as the state that
     * isSubscribed returns.
     */
    public VodSubscribeEvent(boolean subscribed, long targerId){
        this.subscribed = subscribed;
        this.userId = targerId;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public boolean isSubscribed() {
        return subscribed;
    }

    public void setSubscribed(boolean subscribed) {
        this.subscribed = subscribed;
    }
}
