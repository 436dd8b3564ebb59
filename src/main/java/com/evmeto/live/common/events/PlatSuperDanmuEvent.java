package com.evmeto.live.common.events;

import com.evmeto.live.common.beans.PlatSuperDanmuBean;

/**
 * A platform super danmu to broadcast (event bus form).
 */
public class PlatSuperDanmuEvent {
    private PlatSuperDanmuBean bean;

    public PlatSuperDanmuEvent(PlatSuperDanmuBean bean) {
        this.bean = bean;
    }

    public PlatSuperDanmuBean getBean() {
        return bean;
    }
}
