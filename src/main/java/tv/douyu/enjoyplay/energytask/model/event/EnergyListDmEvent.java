/*
 * Wraps the energy task list danmaku bean; it is fixed at construction and returned unchanged by
 * getBean, null included, with no filtering.
 */
package tv.douyu.enjoyplay.energytask.model.event;

import com.evmeto.lib.xdanmuku.bean.EnergyTaskListBean;
import com.evmeto.live.common.events.base.DYAbsLayerEvent;

/** The energy task list danmaku message. */
public class EnergyListDmEvent extends DYAbsLayerEvent {
    private final EnergyTaskListBean bean;

    public EnergyListDmEvent(EnergyTaskListBean bean) {
        this.bean = bean;
    }

    public EnergyTaskListBean getBean() {
        return bean;
    }
}
