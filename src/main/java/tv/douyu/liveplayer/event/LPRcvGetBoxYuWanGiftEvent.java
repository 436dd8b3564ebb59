/*
 * Layer event carrying one GrabBoxBean, set at construction and returned unchanged by
 * getGrabBoxBean, whose name differs from the field's.
 */
package tv.douyu.liveplayer.event;

import com.evmeto.lib.xdanmuku.bean.GrabBoxBean;
import com.evmeto.live.common.events.base.DYAbsLayerEvent;

public class LPRcvGetBoxYuWanGiftEvent extends DYAbsLayerEvent {
    private GrabBoxBean boxYuWanGift;

    public LPRcvGetBoxYuWanGiftEvent(GrabBoxBean boxYuWanGift) {
        this.boxYuWanGift = boxYuWanGift;
    }

    public GrabBoxBean getGrabBoxBean() {
        return boxYuWanGift;
    }

}
