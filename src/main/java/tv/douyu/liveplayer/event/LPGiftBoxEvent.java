/*
 * Layer event carrying one GiftBroadcastBean, set at construction and returned unchanged by
 * getBean.
 */
package tv.douyu.liveplayer.event;

import com.evmeto.lib.xdanmuku.bean.GiftBroadcastBean;
import com.evmeto.live.common.events.base.DYAbsLayerEvent;

public class LPGiftBoxEvent extends DYAbsLayerEvent {
    private GiftBroadcastBean bean;

    public LPGiftBoxEvent(GiftBroadcastBean bean) {
        this.bean = bean;
    }

    public GiftBroadcastBean getBean() {
        return bean;
    }

}
