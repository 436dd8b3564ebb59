/*
 * Wraps one GiftGlobalBean as a message event, so a rhythm prop can travel through the live
 * agent's message routing; the bean is set only at construction.
 */
package com.evmeto.live.common.events;

import com.evmeto.lib.xdanmuku.bean.GiftGlobalBean;
import com.evmeto.live.common.events.base.DYAbsMsgEvent;

/**
 * A rhythm prop (flying screen) gift to broadcast.
 */
public class RhythmPropEvent extends DYAbsMsgEvent {
    private GiftGlobalBean giftGlobal;

    public RhythmPropEvent(GiftGlobalBean giftGlobal) {
        this.giftGlobal = giftGlobal;
    }

    public GiftGlobalBean getGiftGlobal() {
        return giftGlobal;
    }
}
