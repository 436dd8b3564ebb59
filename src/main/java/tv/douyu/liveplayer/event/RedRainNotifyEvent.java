/*
 * Layer event wrapping a RedRainNotifyBean, stored by the constructor and returned unchanged by
 * getNotifyBean; null is accepted.
 */
package tv.douyu.liveplayer.event;

import com.evmeto.lib.xdanmuku.bean.RedRainNotifyBean;
import com.evmeto.live.common.events.base.DYAbsLayerEvent;

public class RedRainNotifyEvent extends DYAbsLayerEvent {
    private RedRainNotifyBean notifyBean;

    public RedRainNotifyEvent(RedRainNotifyBean notifyBean) {
        this.notifyBean = notifyBean;
    }

    public RedRainNotifyBean getNotifyBean() {
        return notifyBean;
    }

}
