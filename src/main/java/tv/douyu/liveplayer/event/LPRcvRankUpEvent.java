/*
 * Wraps one RankUpBean as a layer event payload; the constructor stores the reference unchanged
 * and setRankUp may replace it.
 */
package tv.douyu.liveplayer.event;

import com.evmeto.lib.xdanmuku.bean.RankUpBean;
import com.evmeto.live.common.events.base.DYAbsLayerEvent;

public class LPRcvRankUpEvent extends DYAbsLayerEvent {
    private RankUpBean rankUp;

    public LPRcvRankUpEvent(RankUpBean rankUp) {
        this.rankUp = rankUp;
    }

    public RankUpBean getRankUp() {
        return rankUp;
    }

    public void setRankUp(RankUpBean rankUp) {
        this.rankUp = rankUp;
    }
}
