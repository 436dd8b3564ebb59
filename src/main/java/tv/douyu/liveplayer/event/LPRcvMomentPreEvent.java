/*
 * Layer event carrying one MomentPrevMsg, set at construction and returned unchanged by
 * getMomentPrev.
 */
package tv.douyu.liveplayer.event;

import com.evmeto.lib.xdanmuku.bean.MomentPrevMsg;
import com.evmeto.live.common.events.base.DYAbsLayerEvent;

public class LPRcvMomentPreEvent extends DYAbsLayerEvent {
    private MomentPrevMsg momentPrev;

    public LPRcvMomentPreEvent(MomentPrevMsg momentPrev) {
        this.momentPrev = momentPrev;
    }

    public MomentPrevMsg getMomentPrev() {
        return momentPrev;
    }

}
