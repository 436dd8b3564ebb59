/*
 * Wraps a DanmukuBean in a DYAbsLayerEvent, like LPLandRcvDanmaEvent but as a distinct type. The
 * constructor and setDanmuMsg store the reference without copying or null checks.
 */
package tv.douyu.liveplayer.event;

import com.evmeto.lib.xdanmuku.bean.DanmukuBean;
import com.evmeto.live.common.events.base.DYAbsLayerEvent;

public class LPRcvDanmuMsgEvent extends DYAbsLayerEvent {

    private DanmukuBean danmuMsg;

    public LPRcvDanmuMsgEvent(DanmukuBean danmuMsg) {
        this.danmuMsg = danmuMsg;
    }

    public DanmukuBean getDanmuMsg() {
        return danmuMsg;
    }

    public void setDanmuMsg(DanmukuBean danmuMsg) {
        this.danmuMsg = danmuMsg;
    }
}
