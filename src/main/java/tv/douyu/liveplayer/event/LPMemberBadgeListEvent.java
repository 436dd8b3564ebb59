/*
 * Wraps a MemberBadgeInfoBean and a loaded flag in a DYAbsLayerEvent. The flag starts false and
 * changes only through setLoaded, so a receiver can tell whether the flag has been set to true
 * since the event was made.
 */
package tv.douyu.liveplayer.event;

import com.evmeto.lib.xdanmuku.bean.MemberBadgeInfoBean;
import com.evmeto.live.common.events.base.DYAbsLayerEvent;

/**
 * 类的用途：成员徽章列表事件
 */
public class LPMemberBadgeListEvent extends DYAbsLayerEvent {
    private MemberBadgeInfoBean badgeInfo;
    private boolean loaded = false;

    /**
     * Routes through setBadgeInfo, so the constructor and later updates store the bean the same
     * way.
     */
    public LPMemberBadgeListEvent(MemberBadgeInfoBean bean) {
        setBadgeInfo(bean);
    }

    public MemberBadgeInfoBean getBadgeInfo() {
        return badgeInfo;
    }

    public void setBadgeInfo(MemberBadgeInfoBean badgeInfo) {
        this.badgeInfo = badgeInfo;
    }

    public boolean getLoaded() {
        return loaded;
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }
}
