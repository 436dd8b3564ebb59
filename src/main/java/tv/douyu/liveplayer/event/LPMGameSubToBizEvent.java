package tv.douyu.liveplayer.event;

import com.evmeto.live.common.events.base.DYAbsLayerEvent;

/**
 * Tells the business-support views that the mobile-game sub-package entry is shown or hidden.
 */
public class LPMGameSubToBizEvent extends DYAbsLayerEvent {
    public boolean show;

    public LPMGameSubToBizEvent(boolean show) {
        this.show = show;
    }
}
