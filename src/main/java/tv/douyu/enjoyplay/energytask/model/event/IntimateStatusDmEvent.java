/*
 * Wraps the intimate task status danmaku bean; the final reference is set once at construction and
 * getBean returns it as given, null included.
 */
package tv.douyu.enjoyplay.energytask.model.event;

import com.evmeto.lib.xdanmuku.bean.IntimateTaskStatusBean;
import com.evmeto.live.common.events.base.DYAbsLayerEvent;

/** The intimate task status danmaku message. */
public class IntimateStatusDmEvent extends DYAbsLayerEvent {
    private final IntimateTaskStatusBean bean;

    public IntimateStatusDmEvent(IntimateTaskStatusBean bean) {
        this.bean = bean;
    }

    public IntimateTaskStatusBean getBean() {
        return bean;
    }
}
