/*
 * Layer event carrying the id and name of a sealed user; both are fixed at construction and only
 * read through the getters.
 */
package tv.douyu.liveplayer.event;

import com.evmeto.live.common.events.base.DYAbsLayerEvent;

public class LPSealedUserEvent extends DYAbsLayerEvent {
    private String userId;
    private String userName;

    public LPSealedUserEvent(String userId, String userName) {
        this.userId = userId;
        this.userName = userName;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

}
