/*
 * Wraps a single DanmukuBean in a DYAbsLayerEvent. The constructor and setDanmaku store the
 * reference without copying, so later changes to the bean are seen by every reader of this event.
 */
package tv.douyu.liveplayer.event;

import com.evmeto.lib.xdanmuku.bean.DanmukuBean;
import com.evmeto.live.common.events.base.DYAbsLayerEvent;

public class LPLandRcvDanmaEvent extends DYAbsLayerEvent {
    private DanmukuBean danmaku;

    public DanmukuBean getDanmaku() {
        return danmaku;
    }

    public void setDanmaku(DanmukuBean danmaku) {
        this.danmaku = danmaku;
    }

    public LPLandRcvDanmaEvent(DanmukuBean danmaku) {
        this.danmaku = danmaku;
    }
}
