/*
 * Wraps the intimate task list danmaku bean; the reference is fixed at construction and returned
 * unchanged by getBean, null included.
 */
package tv.douyu.enjoyplay.energytask.model.event;

import com.evmeto.lib.xdanmuku.bean.IntimateTaskListBean;
import com.evmeto.live.common.events.base.DYAbsLayerEvent;

/** The intimate task list danmaku message. */
public class IntimateListDmEvent extends DYAbsLayerEvent {
    private final IntimateTaskListBean bean;

    public IntimateListDmEvent(IntimateTaskListBean bean) {
        this.bean = bean;
    }

    public IntimateTaskListBean getBean() {
        return bean;
    }
}
