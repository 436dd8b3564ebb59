/*
 * Carries a RoomInfoBean and an int mode as a layer event; both fields are final, so the pair is
 * fixed at construction and readable only through getters.
 */
package tv.douyu.liveplayer.event;

import com.evmeto.live.common.beans.RoomInfoBean;
import com.evmeto.live.common.events.base.DYAbsLayerEvent;

public class LPShoppingDialogEvent extends DYAbsLayerEvent {
    private final RoomInfoBean roomInfo;
    private final int mode;

    public LPShoppingDialogEvent(RoomInfoBean roomInfo, int mode) {
        this.roomInfo = roomInfo;
        this.mode = mode;
    }


    public RoomInfoBean getRoomInfo() {
        return roomInfo;
    }

    public int getMode() {
        return mode;
    }
}
