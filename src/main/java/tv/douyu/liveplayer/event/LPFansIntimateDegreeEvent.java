/*
 * Layer event exposing one badge info bean through a public, non-final field that any holder can
 * read or reassign directly.
 */
package tv.douyu.liveplayer.event;

import com.evmeto.lib.xdanmuku.bean.MemberBadgeInfoBean;
import com.evmeto.live.common.events.base.DYAbsLayerEvent;

public class LPFansIntimateDegreeEvent extends DYAbsLayerEvent {

    public LPFansIntimateDegreeEvent(MemberBadgeInfoBean memberBadgeInfo) {
        this.memberBadgeInfo = memberBadgeInfo;
    }

    public MemberBadgeInfoBean memberBadgeInfo;
}
