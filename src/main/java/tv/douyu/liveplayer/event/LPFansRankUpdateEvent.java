/*
 * Layer event carrying one rank update bean in a final field, set once by the constructor and
 * exposed only through its getter.
 */
package tv.douyu.liveplayer.event;

import com.evmeto.lib.xdanmuku.bean.FansRankUpdateBean;
import com.evmeto.live.common.events.base.DYAbsLayerEvent;

public class LPFansRankUpdateEvent extends DYAbsLayerEvent {

    public LPFansRankUpdateEvent(FansRankUpdateBean rankUpdate) {
        this.rankUpdate = rankUpdate;
    }

    public FansRankUpdateBean getRankUpdate() {
        return rankUpdate;
    }

    private final FansRankUpdateBean rankUpdate;

}
