package com.evmeto.live.common.events;

import com.evmeto.lib.xdanmuku.bean.BlabBean;

/**
 * A fans level-up broadcast (event bus form).
 */
public class FansBroadcastEvent {
    private BlabBean bean;

    public FansBroadcastEvent(BlabBean bean) {
        this.bean = bean;
    }

    public BlabBean getBean() {
        return bean;
    }
}
