/*
 * Carries the share dialog's rmpx and anchor name; both strings are fixed at construction and
 * returned as given, and neither is checked for null or empty.
 */
package tv.douyu.enjoyplay.energytask.model.event;

import com.evmeto.live.common.events.base.DYAbsLayerEvent;

/** Show the energy share dialog for the anchor. */
public class EnergyShowShareDilaogEvent extends DYAbsLayerEvent {
    private final String rmpx;
    private final String anchorName;

    public EnergyShowShareDilaogEvent(String rmpx, String anchorName) {
        this.rmpx = rmpx;
        this.anchorName = anchorName;
    }

    public String getRmpx() {
        return rmpx;
    }

    public String getAnchorName() {
        return anchorName;
    }
}
