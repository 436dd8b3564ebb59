/*
 * Wraps one GiftTitleBean as a layer event payload; the constructor stores the reference as given,
 * and setGiftTitle can swap it after construction.
 */
package tv.douyu.liveplayer.event;

import com.evmeto.lib.xdanmuku.bean.GiftTitleBean;
import com.evmeto.live.common.events.base.DYAbsLayerEvent;

public class LPRcvGotTitleEvent extends DYAbsLayerEvent {
    private GiftTitleBean giftTitle;

    public LPRcvGotTitleEvent(GiftTitleBean giftTitleBean) {
        this.giftTitle = giftTitleBean;
    }

    public GiftTitleBean getGiftTitle() {
        return giftTitle;
    }

    public void setGiftTitle(GiftTitleBean giftTitle) {
        this.giftTitle = giftTitle;
    }
}
