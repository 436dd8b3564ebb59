/*
 * Carries one GiftNewBroadcastBean as a DYAbsMsgEvent. The bean is set only in the constructor and
 * there is no setter, so the reference cannot be swapped after creation.
 */
package tv.douyu.liveplayer.event;

import com.evmeto.lib.xdanmuku.bean.GiftNewBroadcastBean;
import com.evmeto.live.common.events.base.DYAbsMsgEvent;

//接收到 新的广播
public class LPGiftNewBroadcastEvent extends DYAbsMsgEvent {
    private GiftNewBroadcastBean giftNewBroadcast;

    public LPGiftNewBroadcastEvent(GiftNewBroadcastBean giftNewBroadcast) {
        this.giftNewBroadcast = giftNewBroadcast;
    }

    public GiftNewBroadcastBean getGiftNewBroadcast() {
        return giftNewBroadcast;
    }
}
