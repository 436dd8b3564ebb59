package tv.douyu.business.yearaward.hegemony.event.abslayer;

import com.evmeto.lib.xdanmuku.bean.CcghBean;
import com.evmeto.live.common.events.base.DYAbsMsgEvent;

/**
 * Carries a received ccgh message of the hegemony activity, with the gid it came on, to the room layers.
 */
public class EventCcgh extends DYAbsMsgEvent {

    private final CcghBean ccghBean;
    private final String gid;

    public EventCcgh(CcghBean ccghBean, String gid) {
        this.ccghBean = ccghBean;
        this.gid = gid;
    }

    public CcghBean getCcghBean() {
        return ccghBean;
    }

    public String getGid() {
        return gid;
    }

}
