/*
 * Layer event carrying a single home flag, fixed at construction and read by isHome.
 */
package tv.douyu.liveplayer.event.linkpk;

import com.evmeto.live.common.events.base.DYAbsLayerEvent;

public class LPLinkPkAnchorBackEvent extends DYAbsLayerEvent {
    private boolean home;

    public LPLinkPkAnchorBackEvent(boolean home) {
        this.home = home;
    }

    public boolean isHome() {
        return home;
    }

}
