/*
 * Carries one int transparency value in a DYAbsLayerEvent. No scale is fixed here and nothing
 * clamps the value, so the constructor and setter accept any int.
 */
package tv.douyu.liveplayer.event;

import com.evmeto.live.common.events.base.DYAbsLayerEvent;

public class LPLandDanmaTransChangeEvent extends DYAbsLayerEvent {
    private int transparency;

    public int getTransparency() {
        return transparency;
    }

    public void setTransparency(int transparency) {
        this.transparency = transparency;
    }

    public LPLandDanmaTransChangeEvent(int transparency) {
        this.transparency = transparency;
    }
}
