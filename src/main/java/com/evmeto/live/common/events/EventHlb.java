/*
 * Message event wrapping one HlbBroadcastBean, stored by the constructor without a null check and
 * returned unchanged by getHlbBean.
 */
package com.evmeto.live.common.events;

import com.evmeto.lib.xdanmuku.bean.HlbBroadcastBean;
import com.evmeto.live.common.events.base.DYAbsMsgEvent;

public class EventHlb extends DYAbsMsgEvent {
    private HlbBroadcastBean hlbBean;

    public EventHlb(HlbBroadcastBean bean) {
        this.hlbBean = bean;
    }

    public HlbBroadcastBean getHlbBean() {
        return hlbBean;
    }
}
