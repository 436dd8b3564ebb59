/*
 * Message event carrying one BlabBean, set by the constructor and returned unchanged by
 * getBlabBean; there is no setter.
 */
package com.evmeto.live.common.events;

import com.evmeto.lib.xdanmuku.bean.BlabBean;
import com.evmeto.live.common.events.base.DYAbsMsgEvent;

public class LPRcvFansBroadcastEvent extends DYAbsMsgEvent {
    public LPRcvFansBroadcastEvent(BlabBean blabBean) {
        this.blabBean = blabBean;
    }

    private BlabBean blabBean;

    public BlabBean getBlabBean() {
        return blabBean;
    }
}
