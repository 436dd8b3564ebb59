package tv.douyu.business.yearaward.hegemony.event.abslayer;

import com.evmeto.lib.xdanmuku.bean.PktwoBean;
import com.evmeto.live.common.events.base.DYAbsMsgEvent;

/**
 * Carries a received pktwo message of the hegemony activity, with the gid it came on, to the room layers.
 */
public class EventPktwo extends DYAbsMsgEvent {

    private final PktwoBean pktwoBean;
    private final String gid;

    public EventPktwo(PktwoBean pktwoBean, String gid) {
        this.pktwoBean = pktwoBean;
        this.gid = gid;
    }

    public PktwoBean getPktwoBean() {
        return pktwoBean;
    }

    public String getGid() {
        return gid;
    }

}
