/*
 * Layer event carrying one tip flag, set by the constructor and read back through getTip.
 */
package tv.douyu.liveplayer.event.linkpk;

import com.evmeto.live.common.events.base.DYAbsLayerEvent;

public class LPLinkPkUpdateGiftPanelTipEvent extends DYAbsLayerEvent {
    private boolean tip;

    public LPLinkPkUpdateGiftPanelTipEvent(boolean tip) {
        this.tip = tip;
    }

    public boolean getTip() {
        return tip;
    }

}
