/*
 * Layer event carrying a single string, cd, stored as given and read by getCd.
 */
package tv.douyu.liveplayer.event.linkpk;

import com.evmeto.live.common.events.base.DYAbsLayerEvent;

public class LPLinkMicStopEvent extends DYAbsLayerEvent {
    private String cd;

    public LPLinkMicStopEvent(String cd) {
        this.cd = cd;
    }

    public String getCd() {
        return cd;
    }

}
