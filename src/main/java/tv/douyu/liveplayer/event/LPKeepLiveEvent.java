/*
 * Wraps a KeepLiveBean in a DYAbsLayerEvent. The constructor and setKeepLive both store the
 * reference as given, so a handler can replace the bean on a shared event instance.
 */
package tv.douyu.liveplayer.event;

import com.evmeto.lib.xdanmuku.bean.KeepLiveBean;
import com.evmeto.live.common.events.base.DYAbsLayerEvent;

public class LPKeepLiveEvent extends DYAbsLayerEvent {
    private KeepLiveBean keepLive;

    public LPKeepLiveEvent(KeepLiveBean keepLive) {
        this.keepLive = keepLive;
    }

    public KeepLiveBean getKeepLive() {
        return keepLive;
    }
    public void setKeepLive(KeepLiveBean keepLive) {
        this.keepLive = keepLive;
    }
}
