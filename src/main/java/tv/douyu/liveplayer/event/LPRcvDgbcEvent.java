/*
 * Wraps a DgbcBean in a DYAbsLayerEvent. The constructor and setDgbc assign the same field,
 * holding the bean by reference without copying or null checks.
 */
package tv.douyu.liveplayer.event;

import com.evmeto.lib.xdanmuku.bean.DgbcBean;
import com.evmeto.live.common.events.base.DYAbsLayerEvent;

// 全服广播
public class LPRcvDgbcEvent extends DYAbsLayerEvent {
    private DgbcBean dgbc;

    public LPRcvDgbcEvent(DgbcBean dgbc) {
        this.dgbc = dgbc;
    }

    public DgbcBean getDgbc() {
        return dgbc;
    }

    public void setDgbc(DgbcBean dgbc) {
        this.dgbc = dgbc;
    }
}
