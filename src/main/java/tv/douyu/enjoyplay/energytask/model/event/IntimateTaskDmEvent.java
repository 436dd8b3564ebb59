/*
 * Wraps one intimate task danmaku bean; getBean returns the reference fixed at construction, with
 * no copy or null check.
 */
package tv.douyu.enjoyplay.energytask.model.event;

import com.evmeto.lib.xdanmuku.bean.IntimateTaskBean;
import com.evmeto.live.common.events.base.DYAbsLayerEvent;

/** The intimate task danmaku message. */
public class IntimateTaskDmEvent extends DYAbsLayerEvent {
    private final IntimateTaskBean bean;

    public IntimateTaskDmEvent(IntimateTaskBean bean) {
        this.bean = bean;
    }

    public IntimateTaskBean getBean() {
        return bean;
    }
}
