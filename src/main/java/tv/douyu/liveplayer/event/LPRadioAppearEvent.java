/*
 * Carries a single GiftBroadcastBean by reference, without copying; LPAllRadioAppearEvent is the
 * variant that carries a whole list.
 */
package tv.douyu.liveplayer.event;

import com.evmeto.lib.xdanmuku.bean.GiftBroadcastBean;
import com.evmeto.live.common.events.base.DYAbsLayerEvent;

/**
 * One treasure box to show.
 */
public class LPRadioAppearEvent extends DYAbsLayerEvent {
    private GiftBroadcastBean bean;

    public LPRadioAppearEvent(GiftBroadcastBean bean) {
        this.bean = bean;
    }

    public GiftBroadcastBean getBean() {
        return bean;
    }

}
