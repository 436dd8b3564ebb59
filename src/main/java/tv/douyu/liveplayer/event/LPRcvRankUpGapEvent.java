/*
 * Wraps one NotifyGapBean as the payload of a layer event; the constructor stores it unchanged and
 * setNotifyGap can replace it later.
 */
package tv.douyu.liveplayer.event;

import com.evmeto.lib.xdanmuku.bean.NotifyGapBean;
import com.evmeto.live.common.events.base.DYAbsLayerEvent;

public class LPRcvRankUpGapEvent extends DYAbsLayerEvent {
    private NotifyGapBean notifyGap;

    public LPRcvRankUpGapEvent(NotifyGapBean notifyGap) {
        this.notifyGap = notifyGap;
    }

    public NotifyGapBean getNotifyGap() {
        return notifyGap;
    }

    public void setNotifyGap(NotifyGapBean notifyGap) {
        this.notifyGap = notifyGap;
    }
}
