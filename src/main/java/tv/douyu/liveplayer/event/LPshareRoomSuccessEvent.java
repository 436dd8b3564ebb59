/*
 * Layer event carrying one boolean; the field's false initializer is always overwritten by the
 * only constructor, so callers never see it.
 */
package tv.douyu.liveplayer.event;

import com.evmeto.live.common.events.base.DYAbsLayerEvent;

public class LPshareRoomSuccessEvent extends DYAbsLayerEvent {

    private boolean shared = false;

    public LPshareRoomSuccessEvent(boolean shared) {
        this.shared = shared;
    }

    public boolean getShared() {
        return shared;
    }

    public void setShared(boolean shared) {
        this.shared = shared;
    }

}
