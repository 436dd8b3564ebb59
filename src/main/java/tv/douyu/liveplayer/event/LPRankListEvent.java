/*
 * Wraps a RankListBean in a DYAbsLayerEvent with a plain getter and setter.
 */
package tv.douyu.liveplayer.event;

import com.evmeto.lib.xdanmuku.bean.RankListBean;
import com.evmeto.live.common.events.base.DYAbsLayerEvent;

/**
 * 榜单
 */
public class LPRankListEvent extends DYAbsLayerEvent {
    /**
     * Package-private, so same-package code can bypass the accessors and reassign it directly.
     */
    RankListBean rankList;

    public LPRankListEvent(RankListBean rankList) {
        this.rankList = rankList;
    }

    public RankListBean getRankList() {
        return rankList;
    }

    public void setRankList(RankListBean rankList) {
        this.rankList = rankList;
    }
}
