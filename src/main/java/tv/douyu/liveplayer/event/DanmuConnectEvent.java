/*
 * Layer event carrying an int connection status. The value is stored without checking, and
 * setConnectStatus can overwrite it after construction.
 */
package tv.douyu.liveplayer.event;

import com.evmeto.live.common.events.base.DYAbsLayerEvent;

public class DanmuConnectEvent extends DYAbsLayerEvent {
    private int connectStatus;

    public DanmuConnectEvent(int connectStatus) {
        this.connectStatus = connectStatus;
    }

    public int getConnectStatus() {
        return connectStatus;
    }

    public void setConnectStatus(int connectStatus) {
        this.connectStatus = connectStatus;
    }
}
