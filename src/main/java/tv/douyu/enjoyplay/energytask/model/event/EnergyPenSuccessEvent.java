/*
 * Wraps the gift machine success bean from the danmaku library; the reference is final, and
 * getBean returns it unchanged, null included.
 */
package tv.douyu.enjoyplay.energytask.model.event;

import com.evmeto.lib.xdanmuku.bean.EnergyPenSuccess;
import com.evmeto.live.common.events.base.DYAbsLayerEvent;

/** The gift machine of a room succeeded. */
public class EnergyPenSuccessEvent extends DYAbsLayerEvent {
    private final EnergyPenSuccess bean;

    public EnergyPenSuccessEvent(EnergyPenSuccess bean) {
        this.bean = bean;
    }

    public EnergyPenSuccess getBean() {
        return bean;
    }
}
