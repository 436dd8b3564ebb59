/*
 * Wraps the interact task status danmaku bean; getBean returns the reference given at
 * construction, with no copy and no null check.
 */
package tv.douyu.enjoyplay.energytask.model.event;

import com.evmeto.lib.xdanmuku.bean.InteractTaskStatusBean;
import com.evmeto.live.common.events.base.DYAbsLayerEvent;

/** The interact task status danmaku message. */
public class InteractTaskDmEvent extends DYAbsLayerEvent {
    private final InteractTaskStatusBean bean;

    public InteractTaskDmEvent(InteractTaskStatusBean bean) {
        this.bean = bean;
    }

    public InteractTaskStatusBean getBean() {
        return bean;
    }
}
