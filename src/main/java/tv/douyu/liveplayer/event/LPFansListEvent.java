/*
 * Layer event wrapping a fans rank bean.
 */
package tv.douyu.liveplayer.event;

import com.evmeto.lib.xdanmuku.bean.FansRankBean;
import com.evmeto.live.common.events.base.DYAbsLayerEvent;

public class LPFansListEvent extends DYAbsLayerEvent {

    public LPFansListEvent(FansRankBean fansRank) {
        this.fansRank = fansRank;
    }

    public FansRankBean getFansRank() {
        return fansRank;
    }

    public void setFansRank(FansRankBean fansRank) {
        this.fansRank = fansRank;
    }

    /**
     * Package-private, so classes in this package can also reach it without the getter or setter.
     */
    FansRankBean fansRank;
}
