/*
 * Wraps the gift machine task to show; getBean returns the same bean reference given at
 * construction, with no null check.
 */
package tv.douyu.enjoyplay.energytask.model.event;

import com.evmeto.live.common.events.base.DYAbsLayerEvent;
import tv.douyu.enjoyplay.energytask.model.bean.GiftMachineBean;

/** The gift machine ("penpen") task to show. */
public class EnergyPenPenTaskEvent extends DYAbsLayerEvent {
    private final GiftMachineBean bean;

    public EnergyPenPenTaskEvent(GiftMachineBean bean) {
        this.bean = bean;
    }

    public GiftMachineBean getBean() {
        return bean;
    }
}
