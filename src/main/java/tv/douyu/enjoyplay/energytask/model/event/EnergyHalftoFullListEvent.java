/*
 * Carries the user task list to full screen; the list is stored rather than copied, so later
 * changes by the sender show through getData, and null passes through.
 */
package tv.douyu.enjoyplay.energytask.model.event;

import com.evmeto.live.common.events.base.DYAbsLayerEvent;
import java.util.List;
import tv.douyu.enjoyplay.energytask.model.bean.EnergyUserTaskListPublishedBean;

/** The half screen passes the user task list to full screen. */
public class EnergyHalftoFullListEvent extends DYAbsLayerEvent {
    private final List<EnergyUserTaskListPublishedBean> data;

    public EnergyHalftoFullListEvent(List<EnergyUserTaskListPublishedBean> data) {
        this.data = data;
    }

    public List<EnergyUserTaskListPublishedBean> getData() {
        return data;
    }
}
