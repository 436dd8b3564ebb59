/*
 * Carries one int size value in a DYAbsLayerEvent. Neither the constructor nor the setter
 * validates it, so receivers must handle any int.
 */
package tv.douyu.liveplayer.event;

import com.evmeto.live.common.events.base.DYAbsLayerEvent;

public class LPLandDanmaSizeChangeEvent extends DYAbsLayerEvent {
    private int size;

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public LPLandDanmaSizeChangeEvent(int size) {
        this.size = size;
    }
}
