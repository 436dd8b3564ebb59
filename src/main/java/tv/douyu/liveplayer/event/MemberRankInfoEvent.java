/*
 * Layer event wrapping a MemberRankInfoBean reference. The constructor stores it as given, and
 * setRankInfo can swap it, so readers get whichever bean was set last.
 */
package tv.douyu.liveplayer.event;

import com.evmeto.lib.xdanmuku.bean.MemberRankInfoBean;
import com.evmeto.live.common.events.base.DYAbsLayerEvent;

public class MemberRankInfoEvent extends DYAbsLayerEvent {

    private MemberRankInfoBean rankInfo;

    public MemberRankInfoEvent(MemberRankInfoBean rankInfo) {
        this.rankInfo = rankInfo;
    }

    public MemberRankInfoBean getRankInfo() {
        return rankInfo;
    }

    public void setRankInfo(MemberRankInfoBean rankInfo) {
        this.rankInfo = rankInfo;
    }

}
