/*
 * Carries a user id and an int status as a layer event; the constructor takes uid first, then
 * status, and no setters exist.
 */
package tv.douyu.liveplayer.event;

import com.evmeto.live.common.events.base.DYAbsLayerEvent;

public class LPSetAdminEvent extends DYAbsLayerEvent {
    private int status;
    private String uid;

    public LPSetAdminEvent(String uid, int status) {
        this.status = status;
        this.uid = uid;
    }

    public int getStatus() {
        return status;
    }

    public String getUid() {
        return uid;
    }

}
