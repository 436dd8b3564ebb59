/*
 * Wraps one energy task danmaku bean; it is fixed at construction and handed back unchanged
 * through getBean, null included.
 */
package tv.douyu.enjoyplay.energytask.model.event;

import com.evmeto.lib.xdanmuku.bean.EnergyTaskBean;
import com.evmeto.live.common.events.base.DYAbsLayerEvent;

/** The energy task danmaku message. */
public class EnergyTaskDmEvent extends DYAbsLayerEvent {
    private final EnergyTaskBean bean;

    public EnergyTaskDmEvent(EnergyTaskBean bean) {
        this.bean = bean;
    }

    public EnergyTaskBean getBean() {
        return bean;
    }
}
