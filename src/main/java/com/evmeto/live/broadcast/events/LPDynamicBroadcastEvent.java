/*
 * Wraps a DynamicBroadcastBean so it can travel as a message event; listeners read it back through
 * getBean.
 */
package com.evmeto.live.broadcast.events;

import com.evmeto.lib.xdanmuku.bean.DynamicBroadcastBean;
import com.evmeto.live.common.events.base.DYAbsMsgEvent;

/**
 * 获取动态广播消息事件
 */

public class LPDynamicBroadcastEvent extends DYAbsMsgEvent {
    private DynamicBroadcastBean bean;

    public LPDynamicBroadcastEvent(DynamicBroadcastBean bean) {
        this.bean = bean;
    }

    public DynamicBroadcastBean getBean() {
        return bean;
    }
}
