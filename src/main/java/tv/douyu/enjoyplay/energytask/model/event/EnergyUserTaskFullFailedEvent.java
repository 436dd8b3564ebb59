/*
 * Carries a failed user task with the flag string type. Both are fixed at construction, the bean
 * is the same reference the sender holds, and neither is checked for null.
 */
package tv.douyu.enjoyplay.energytask.model.event;

import com.evmeto.live.common.events.base.DYAbsLayerEvent;
import tv.douyu.enjoyplay.energytask.model.bean.EnergyUserTaskListPublishedBean;

/** A user task failed in full screen (type: the button flag). */
public class EnergyUserTaskFullFailedEvent extends DYAbsLayerEvent {
    private final EnergyUserTaskListPublishedBean bean;
    private final String type;

    public EnergyUserTaskFullFailedEvent(EnergyUserTaskListPublishedBean bean, String type) {
        this.bean = bean;
        this.type = type;
    }

    public EnergyUserTaskListPublishedBean getBean() {
        return bean;
    }

    public String getType() {
        return type;
    }
}
