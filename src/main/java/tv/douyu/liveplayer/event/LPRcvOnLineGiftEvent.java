/*
 * Carries one OnlineGiftBean as a layer event payload, stored by the constructor and open to
 * replacement through setOnlineGift at any time.
 */
package tv.douyu.liveplayer.event;

import com.evmeto.lib.xdanmuku.bean.OnlineGiftBean;
import com.evmeto.live.common.events.base.DYAbsLayerEvent;

public class LPRcvOnLineGiftEvent extends DYAbsLayerEvent {
    private OnlineGiftBean onlineGift;

    public LPRcvOnLineGiftEvent(OnlineGiftBean onlineGiftBean) {
        this.onlineGift = onlineGiftBean;
    }

    public OnlineGiftBean getOnlineGift() {
        return onlineGift;
    }

    public void setOnlineGift(OnlineGiftBean onlineGift) {
        this.onlineGift = onlineGift;
    }
}
