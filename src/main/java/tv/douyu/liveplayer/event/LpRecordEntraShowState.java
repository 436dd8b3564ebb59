/*
 * Layer event wrapping one showing flag; the constructor sets it and setShowing can overwrite it
 * later.
 */
package tv.douyu.liveplayer.event;

import com.evmeto.live.common.events.base.DYAbsLayerEvent;

public class LpRecordEntraShowState extends DYAbsLayerEvent {

    private boolean showing;

    public LpRecordEntraShowState(boolean showing) {
        this.showing = showing;
    }

    public boolean getShowing() {
        return showing;
    }

    public void setShowing(boolean showing) {
        this.showing = showing;
    }
}
