/*
 * Layer event carrying one OneHourAnchorRankInfo, set at construction and returned unchanged by
 * getData.
 */
package tv.douyu.liveplayer.event;

import com.evmeto.lib.xdanmuku.bean.OneHourAnchorRankInfo;
import com.evmeto.live.common.events.base.DYAbsLayerEvent;

public class LPRcvOneHourAnchorEvent extends DYAbsLayerEvent {
    private OneHourAnchorRankInfo data;

    public LPRcvOneHourAnchorEvent(OneHourAnchorRankInfo data) {
        this.data = data;
    }

    public OneHourAnchorRankInfo getData() {
        return data;
    }

}
