/*
 * Message event carrying a MayLoveGiftBean; the full-screen banner layer unwraps it with getBean
 * and may queue it.
 */
package com.evmeto.live.broadcast.events;

import com.evmeto.lib.xdanmuku.bean.MayLoveGiftBean;
import com.evmeto.live.common.events.base.DYAbsMsgEvent;

/**
 * 520-M520飞机礼物广播事件
 */
public class LPMayLoveGiftEvent extends DYAbsMsgEvent {
    private MayLoveGiftBean bean;

    public LPMayLoveGiftEvent(MayLoveGiftBean bean) {
        this.bean = bean;
    }

    public MayLoveGiftBean getBean() {
        return bean;
    }
}
