/*
 * Layer event carrying one EndWheelSurfBean, set at construction and returned unchanged by
 * getBean.
 */
package tv.douyu.liveplayer.event;

import com.evmeto.lib.xdanmuku.bean.EndWheelSurfBean;
import com.evmeto.live.common.events.base.DYAbsLayerEvent;

public class LPEndWheelSurfEvent extends DYAbsLayerEvent {
    private EndWheelSurfBean bean;

    public LPEndWheelSurfEvent(EndWheelSurfBean bean) {
        this.bean = bean;
    }

    public EndWheelSurfBean getBean() {
        return bean;
    }

}
