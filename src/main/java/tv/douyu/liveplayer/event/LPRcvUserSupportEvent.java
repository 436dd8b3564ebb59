/*
 * Wraps one UserInfoBean, from the common beans package, as a layer event payload; the constructor
 * stores the reference unchanged and setUserInfo can replace it.
 */
package tv.douyu.liveplayer.event;

import com.evmeto.live.common.beans.UserInfoBean;
import com.evmeto.live.common.events.base.DYAbsLayerEvent;

public class LPRcvUserSupportEvent extends DYAbsLayerEvent {
    private UserInfoBean userInfo;

    public LPRcvUserSupportEvent(UserInfoBean userInfo) {
        this.userInfo = userInfo;
    }

    public UserInfoBean getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfoBean userInfo) {
        this.userInfo = userInfo;
    }
}
