/*
 * Carries one GiftBroadcastBean as a layer event payload; the constructor stores the reference as
 * passed and setGiftBroadcast can overwrite it, with the getter returning the current value.
 */
package tv.douyu.liveplayer.event;

import com.evmeto.lib.xdanmuku.bean.GiftBroadcastBean;
import com.evmeto.live.common.events.base.DYAbsLayerEvent;

public class LPRcvShowGiftEvent extends DYAbsLayerEvent {
    private GiftBroadcastBean giftBroadcast;

    public LPRcvShowGiftEvent(GiftBroadcastBean giftBroadcastBean) {
        this.giftBroadcast = giftBroadcastBean;
    }

    public GiftBroadcastBean getGiftBroadcast() {
        return giftBroadcast;
    }

    public void setGiftBroadcast(GiftBroadcastBean giftBroadcast) {
        this.giftBroadcast = giftBroadcast;
    }
}
