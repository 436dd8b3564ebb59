/*
 * Layer event wrapping a WheelSurfProgressBean; the constructor stores the reference and getBean
 * returns it, with no null check.
 */
package tv.douyu.liveplayer.event;

import com.evmeto.lib.xdanmuku.bean.WheelSurfProgressBean;
import com.evmeto.live.common.events.base.DYAbsLayerEvent;

public class LPWheelSurfProgressEvent extends DYAbsLayerEvent {
    private WheelSurfProgressBean bean;

    public LPWheelSurfProgressEvent(WheelSurfProgressBean bean) {
        this.bean = bean;
    }

    public WheelSurfProgressBean getBean() {
        return bean;
    }

}
