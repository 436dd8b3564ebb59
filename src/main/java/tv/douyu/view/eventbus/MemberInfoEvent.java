/*
 * Wraps one MemberInfoResBean as a distinct event type. The getter returns the stored reference
 * unchanged.
 */
package tv.douyu.view.eventbus;

/**
 * The room's member info.
 */
public class MemberInfoEvent {
    public com.evmeto.lib.xdanmuku.bean.MemberInfoResBean memberInfo;

    public MemberInfoEvent(com.evmeto.lib.xdanmuku.bean.MemberInfoResBean memberInfo) {
        this.memberInfo = memberInfo;
    }

    public com.evmeto.lib.xdanmuku.bean.MemberInfoResBean getMemberInfo() {
        return memberInfo;
    }
}
