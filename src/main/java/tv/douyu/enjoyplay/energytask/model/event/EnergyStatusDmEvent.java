/*
 * Wraps the energy task status danmaku bean; the reference is final, and getBean returns it as
 * given, without copying, null included.
 */
package tv.douyu.enjoyplay.energytask.model.event;

import com.evmeto.lib.xdanmuku.bean.EnergyTaskStatusBean;
import com.evmeto.live.common.events.base.DYAbsLayerEvent;

/** The energy task status danmaku message. */
public class EnergyStatusDmEvent extends DYAbsLayerEvent {
    private final EnergyTaskStatusBean bean;

    public EnergyStatusDmEvent(EnergyTaskStatusBean bean) {
        this.bean = bean;
    }

    public EnergyTaskStatusBean getBean() {
        return bean;
    }
}
