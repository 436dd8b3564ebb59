/*
 * Layer event wrapping a UserIdentity reference. The constructor stores it as given, and
 * setIdentity can replace it, so readers get the last value set.
 */
package tv.douyu.liveplayer.event;

import com.evmeto.live.common.events.base.DYAbsLayerEvent;

import tv.douyu.model.bean.UserIdentity;

public class UserIdentityUpdateEvent extends DYAbsLayerEvent {
    private UserIdentity identity;

    public UserIdentityUpdateEvent(UserIdentity identity) {
        this.identity = identity;
    }

    public UserIdentity getIdentity() {
        return identity;
    }

    public void setIdentity(UserIdentity identity) {
        this.identity = identity;
    }

}
