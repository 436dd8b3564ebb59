/*
 * Layer event carrying one int mode, given to the constructor and replaceable through setMode; no
 * range check is applied.
 */
package tv.douyu.liveplayer.event;

import com.evmeto.live.common.events.base.DYAbsLayerEvent;

public class PayModeChangeLineEvent extends DYAbsLayerEvent {

    private int mode;

    public PayModeChangeLineEvent(int mode) {
        this.mode = mode;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

}
