/*
 * Carries one int position in a DYAbsLayerEvent. No range is checked, so any int, negatives
 * included, passes unchanged to whoever reads getPosition.
 */
package tv.douyu.liveplayer.event;

import com.evmeto.live.common.events.base.DYAbsLayerEvent;

public class LPLandDanmaPositionChangeEvent extends DYAbsLayerEvent {

    private int position;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public LPLandDanmaPositionChangeEvent(int position) {
        this.position = position;
    }
}
