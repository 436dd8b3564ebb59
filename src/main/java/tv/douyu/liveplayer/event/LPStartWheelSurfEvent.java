/*
 * Layer event wrapping a StartWheelSurfBean; the constructor stores the reference and getBean
 * returns that same reference.
 */
package tv.douyu.liveplayer.event;

import com.evmeto.lib.xdanmuku.bean.StartWheelSurfBean;
import com.evmeto.live.common.events.base.DYAbsLayerEvent;

public class LPStartWheelSurfEvent extends DYAbsLayerEvent {
    private StartWheelSurfBean bean;

    public LPStartWheelSurfEvent(StartWheelSurfBean bean) {
        this.bean = bean;
    }

    public StartWheelSurfBean getBean() {
        return bean;
    }

}
