/*
 * Wraps one EnergyAnchorTaskBroadcastBean in a DYAbsMsgEvent so it can be delivered as a message
 * event. The bean is stored by reference, may be null, and is returned unchanged by getBean.
 */
package com.evmeto.live.broadcast.events;

import com.evmeto.lib.xdanmuku.bean.EnergyAnchorTaskBroadcastBean;
import com.evmeto.live.common.events.base.DYAbsMsgEvent;

/**
 * An anchor energy task broadcast for the broadcast layers.
 */
public class EnergyAnchorTaskBroadcastEvent extends DYAbsMsgEvent {
    private EnergyAnchorTaskBroadcastBean bean;

    public EnergyAnchorTaskBroadcastEvent(EnergyAnchorTaskBroadcastBean bean) {
        this.bean = bean;
    }

    public EnergyAnchorTaskBroadcastBean getBean() {
        return bean;
    }
}
