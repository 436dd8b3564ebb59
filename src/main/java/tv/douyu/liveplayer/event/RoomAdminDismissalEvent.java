/*
 * Layer event carrying one dismissed flag that the constructor sets and setDismissed can overwrite
 * at any later point.
 */
package tv.douyu.liveplayer.event;

import com.evmeto.live.common.events.base.DYAbsLayerEvent;

public class RoomAdminDismissalEvent extends DYAbsLayerEvent {

    private boolean dismissed;

    public RoomAdminDismissalEvent(boolean dismissed) {
        this.dismissed = dismissed;
    }

    public boolean getDismissed() {
        return dismissed;
    }

    public void setDismissed(boolean dismissed) {
        this.dismissed = dismissed;
    }

}
