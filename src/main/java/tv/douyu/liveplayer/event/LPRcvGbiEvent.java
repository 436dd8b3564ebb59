/*
 * Wraps a GbiBean in a DYAbsLayerEvent. The final field fixes the reference at construction, so
 * getGbi always returns that same object.
 */
package tv.douyu.liveplayer.event;

import com.evmeto.lib.xdanmuku.bean.GbiBean;
import com.evmeto.live.common.events.base.DYAbsLayerEvent;

/**
 * 全站通告
 */
public class LPRcvGbiEvent extends DYAbsLayerEvent {
    private final GbiBean gbi;

    public LPRcvGbiEvent(GbiBean gbi) {
        this.gbi = gbi;
    }

    public GbiBean getGbi() {
        return gbi;
    }
}
