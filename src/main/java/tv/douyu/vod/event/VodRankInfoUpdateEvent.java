/*
 * Carries a list of VodRankUserInfo entries as an event.
 */
package tv.douyu.vod.event;

import com.evmeto.lib.xdanmuku.bean.VodRankUserInfo;
import com.evmeto.live.common.events.base.DYAbsLayerEvent;

import java.util.List;

public class VodRankInfoUpdateEvent extends DYAbsLayerEvent {

    /**
     * The list is stored without copying, so later changes to the caller's list appear through
     * getRankList; a null list is kept as null.
     */
    private List<VodRankUserInfo> rankList;

    public VodRankInfoUpdateEvent(List<VodRankUserInfo> list) {
        this.rankList = list;
    }

    public List<VodRankUserInfo> getRankList() {
        return rankList;
    }

    public void setRankList(List<VodRankUserInfo> rankList) {
        this.rankList = rankList;
    }
}
