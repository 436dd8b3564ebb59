/*
 * Carries an optional FansGiftBean and a showRedDot flag as one layer event. The one-argument
 * constructor leaves the bean null, so receivers must null-check getFansGift before use; both
 * fields have setters, and toString prints both.
 */
package tv.douyu.liveplayer.event;

import com.evmeto.lib.xdanmuku.bean.FansGiftBean;
import com.evmeto.live.common.events.base.DYAbsLayerEvent;

public class LPRecFansGiftEvent extends DYAbsLayerEvent {

    private FansGiftBean fansGift;
    private boolean showRedDot;

    /**
     * Only the flag is set here; fansGift stays null until setFansGift is called.
     */
    public LPRecFansGiftEvent(boolean showRedDot) {
        this.showRedDot = showRedDot;
    }

    public LPRecFansGiftEvent(FansGiftBean fansGiftBean, boolean showRedDot) {
        fansGift = fansGiftBean;
        this.showRedDot = showRedDot;
    }

    public FansGiftBean getFansGift() {
        return fansGift;
    }

    public void setFansGift(FansGiftBean fansGiftBean) {
        this.fansGift = fansGiftBean;
    }

    public boolean getShowRedDot() {
        return showRedDot;
    }

    public void setShowRedDot(boolean showRedDot) {
        this.showRedDot = showRedDot;
    }

    @Override
    public String toString() {
        return "RecFansGiftEvent{" +
                "mFansGiftBean=" + fansGift +
                ", showRedDot=" + showRedDot +
                '}';
    }
}
