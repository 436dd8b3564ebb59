/*
 * Layer event carrying a single enabled flag, set by the constructor and changeable afterwards
 * through setEnabled.
 */
package tv.douyu.liveplayer.event;

import com.evmeto.live.common.events.base.DYAbsLayerEvent;

public class LPDanmuEnableStateEvent extends DYAbsLayerEvent {

    public LPDanmuEnableStateEvent(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    private boolean enabled;
}
