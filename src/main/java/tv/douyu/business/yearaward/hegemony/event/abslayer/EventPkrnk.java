package tv.douyu.business.yearaward.hegemony.event.abslayer;

import com.evmeto.lib.xdanmuku.bean.PkrnkBean;
import com.evmeto.live.common.events.base.DYAbsMsgEvent;

/**
 * Carries a received pkrnk message of the hegemony activity, with the gid it came on, to the room layers.
 */
public class EventPkrnk extends DYAbsMsgEvent {

    private final PkrnkBean pkrnkBean;
    private final String gid;

    public EventPkrnk(PkrnkBean pkrnkBean, String gid) {
        this.pkrnkBean = pkrnkBean;
        this.gid = gid;
    }

    public PkrnkBean getPkrnkBean() {
        return pkrnkBean;
    }

    public String getGid() {
        return gid;
    }

}
