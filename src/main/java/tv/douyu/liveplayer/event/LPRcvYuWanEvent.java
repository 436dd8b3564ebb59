/*
 * Wraps one YuwanBean as a layer event payload, with a getter and setter plus a toString that
 * embeds the bean's own text.
 */
package tv.douyu.liveplayer.event;

import com.evmeto.lib.xdanmuku.bean.YuwanBean;
import com.evmeto.live.common.events.base.DYAbsLayerEvent;

public class LPRcvYuWanEvent extends DYAbsLayerEvent {
    private YuwanBean yuwan;

    public LPRcvYuWanEvent(YuwanBean yuwan) {
        this.yuwan = yuwan;
    }

    public YuwanBean getYuwan() {
        return yuwan;
    }

    public void setYuwan(YuwanBean yuwan) {
        this.yuwan = yuwan;
    }

    @Override
    public String toString() {
        // Concatenation calls yuwan's toString and prints null when it is unset; the labels read
        // RcvYuWanEvent and yuwanBean, not the class and field names, so searches must use those.
        return "RcvYuWanEvent{" +
                "yuwanBean=" + yuwan +
                '}';
    }
}
