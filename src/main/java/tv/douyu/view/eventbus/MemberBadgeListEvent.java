/*
 * Wraps one MemberBadgeInfoBean as its own event type. The getter returns the reference the
 * constructor stored.
 */
package tv.douyu.view.eventbus;

/**
 * The member badge list of the room.
 */
public class MemberBadgeListEvent {
    public com.evmeto.lib.xdanmuku.bean.MemberBadgeInfoBean badgeInfo;

    public MemberBadgeListEvent(com.evmeto.lib.xdanmuku.bean.MemberBadgeInfoBean badgeInfo) {
        this.badgeInfo = badgeInfo;
    }

    public com.evmeto.lib.xdanmuku.bean.MemberBadgeInfoBean getBadgeInfo() {
        return badgeInfo;
    }
}
