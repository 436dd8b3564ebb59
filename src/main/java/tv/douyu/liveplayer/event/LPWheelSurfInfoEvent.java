/*
 * Layer event wrapping a WheelSurfInfoBean, stored as passed and handed back unchanged by getBean.
 */
package tv.douyu.liveplayer.event;

import com.evmeto.lib.xdanmuku.bean.WheelSurfInfoBean;
import com.evmeto.live.common.events.base.DYAbsLayerEvent;

public class LPWheelSurfInfoEvent extends DYAbsLayerEvent {
    private WheelSurfInfoBean bean;

    public LPWheelSurfInfoEvent(WheelSurfInfoBean bean) {
        this.bean = bean;
    }

    public WheelSurfInfoBean getBean() {
        return bean;
    }

}
