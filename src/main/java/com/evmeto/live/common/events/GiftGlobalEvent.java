/*
 * Message event holding one GiftGlobalBean; with no setter the bean is fixed at construction, and
 * getGiftGlobalBean returns that same reference.
 */
package com.evmeto.live.common.events;

import com.evmeto.lib.xdanmuku.bean.GiftGlobalBean;
import com.evmeto.live.common.events.base.DYAbsMsgEvent;

public class GiftGlobalEvent extends DYAbsMsgEvent {
    private GiftGlobalBean giftGlobalBean;

    public GiftGlobalEvent(GiftGlobalBean giftGlobalBean) {
        this.giftGlobalBean = giftGlobalBean;
    }

    public GiftGlobalBean getGiftGlobalBean() {
        return giftGlobalBean;
    }

}
