/*
 * Wraps the user task an anchor received; the reference is fixed at construction, getBean hands
 * back that same bean, and null is not rejected.
 */
package tv.douyu.enjoyplay.energytask.model.event;

import com.evmeto.live.common.events.base.DYAbsLayerEvent;
import tv.douyu.enjoyplay.energytask.model.bean.EnergyUserTaskListPublishedBean;

/** An anchor received a user task to perform. */
public class EnergyAnchorReceivePerforMsgEvent extends DYAbsLayerEvent {
    private final EnergyUserTaskListPublishedBean bean;

    public EnergyAnchorReceivePerforMsgEvent(EnergyUserTaskListPublishedBean bean) {
        this.bean = bean;
    }

    public EnergyUserTaskListPublishedBean getBean() {
        return bean;
    }
}
