/*
 * Message event holding one ShopBrodacastBean in a final field, set once by the constructor and
 * returned unchanged by getShopBroadcast.
 */
package com.evmeto.live.common.events;

import com.evmeto.lib.xdanmuku.bean.ShopBrodacastBean;
import com.evmeto.live.common.events.base.DYAbsMsgEvent;

public class QuizShopBroadcastEvent extends DYAbsMsgEvent {

    private final ShopBrodacastBean shopBroadcast;

    public QuizShopBroadcastEvent(ShopBrodacastBean shopBroadcast) {
        this.shopBroadcast = shopBroadcast;
    }

    public ShopBrodacastBean getShopBroadcast() {
        return shopBroadcast;
    }

}
