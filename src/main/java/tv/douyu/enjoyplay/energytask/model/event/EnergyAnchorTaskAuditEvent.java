/*
 * Wraps an anchor-task audit bean from the danmaku library; the final field fixes the reference at
 * construction, and getBean returns it unchanged, null included.
 */
package tv.douyu.enjoyplay.energytask.model.event;

import com.evmeto.lib.xdanmuku.bean.EnergyAnchorTaskAuditBean;
import com.evmeto.live.common.events.base.DYAbsLayerEvent;

/** The audit result of an anchor task. */
public class EnergyAnchorTaskAuditEvent extends DYAbsLayerEvent {
    private final EnergyAnchorTaskAuditBean bean;

    public EnergyAnchorTaskAuditEvent(EnergyAnchorTaskAuditBean bean) {
        this.bean = bean;
    }

    public EnergyAnchorTaskAuditBean getBean() {
        return bean;
    }
}
