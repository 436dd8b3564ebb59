/*
 * Carries one string, momentPrev, as a layer event payload; the constructor stores it and
 * setMomentPrev may replace it.
 */
package tv.douyu.liveplayer.event;

import com.evmeto.live.common.events.base.DYAbsLayerEvent;

public class LPStartMomentPrevEvent extends DYAbsLayerEvent {
    private String momentPrev;

    public LPStartMomentPrevEvent(String momentPrev) {
        this.momentPrev = momentPrev;
    }

    public String getMomentPrev() {
        return momentPrev;
    }

    public void setMomentPrev(String momentPrev) {
        this.momentPrev = momentPrev;
    }
}
