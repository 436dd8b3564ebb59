/*
 * Wraps a MemberInfoResBean in a DYAbsLayerEvent. The constructor and setMemberInfo assign the
 * same field by reference, so getMemberInfo returns whichever bean was stored last.
 */
package tv.douyu.liveplayer.event;

import com.evmeto.lib.xdanmuku.bean.MemberInfoResBean;
import com.evmeto.live.common.events.base.DYAbsLayerEvent;

public class LPMemberInfoUpdateEvent extends DYAbsLayerEvent {
    private MemberInfoResBean memberInfo;

    public LPMemberInfoUpdateEvent(MemberInfoResBean memberInfo) {
        this.memberInfo = memberInfo;
    }

    public MemberInfoResBean getMemberInfo() {
        return memberInfo;
    }

    public void setMemberInfo(MemberInfoResBean memberInfo) {
        this.memberInfo = memberInfo;
    }
}
