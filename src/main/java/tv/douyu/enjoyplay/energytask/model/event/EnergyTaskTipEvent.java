/*
 * Carries a task list and a state string for the tip widget. The list is stored without copying,
 * so the sender's later changes show through getTasks, and the state passes through unchecked.
 */
package tv.douyu.enjoyplay.energytask.model.event;

import com.evmeto.live.common.events.base.DYAbsLayerEvent;
import java.util.List;
import tv.douyu.enjoyplay.energytask.model.bean.EnergyUserTaskListPublishedBean;

/** Show or clear the task tip widget (state), with the tasks. */
public class EnergyTaskTipEvent extends DYAbsLayerEvent {
    private final List<EnergyUserTaskListPublishedBean> tasks;
    private final String state;

    public EnergyTaskTipEvent(List<EnergyUserTaskListPublishedBean> tasks, String state) {
        this.tasks = tasks;
        this.state = state;
    }

    public List<EnergyUserTaskListPublishedBean> getTasks() {
        return tasks;
    }

    public String getState() {
        return state;
    }
}
