/*
 * Carries a single jump parameter string in a DYAbsLayerEvent. It is stored as given, including
 * null, and has no setter.
 */
package tv.douyu.liveplayer.event;

import com.evmeto.live.common.events.base.DYAbsLayerEvent;

public class LPJumpFansBadgeEvent extends DYAbsLayerEvent {
    private String jumpParam;

    public LPJumpFansBadgeEvent(String jumpParam) {
        this.jumpParam = jumpParam;
    }

    public String getJumpParam() {
        return jumpParam;
    }
}
