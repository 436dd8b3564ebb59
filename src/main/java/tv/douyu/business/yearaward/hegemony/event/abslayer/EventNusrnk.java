package tv.douyu.business.yearaward.hegemony.event.abslayer;

import com.evmeto.lib.xdanmuku.bean.NusrnkBean;
import com.evmeto.live.common.events.base.DYAbsMsgEvent;

/**
 * Carries a received nusrnk message of the hegemony activity, with the gid it came on, to the room layers.
 */
public class EventNusrnk extends DYAbsMsgEvent {

    private final NusrnkBean nusrnkBean;
    private final String gid;

    public EventNusrnk(NusrnkBean nusrnkBean, String gid) {
        this.nusrnkBean = nusrnkBean;
        this.gid = gid;
    }

    public NusrnkBean getNusrnkBean() {
        return nusrnkBean;
    }

    public String getGid() {
        return gid;
    }

}
