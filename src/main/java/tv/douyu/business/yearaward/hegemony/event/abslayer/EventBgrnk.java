package tv.douyu.business.yearaward.hegemony.event.abslayer;

import com.evmeto.lib.xdanmuku.bean.BgrnkBean;
import com.evmeto.live.common.events.base.DYAbsMsgEvent;

/**
 * Carries a received bgrnk message of the hegemony activity, with the gid it came on, to the room layers.
 */
public class EventBgrnk extends DYAbsMsgEvent {

    private final BgrnkBean bgrnkBean;
    private final String gid;

    public EventBgrnk(BgrnkBean bgrnkBean, String gid) {
        this.bgrnkBean = bgrnkBean;
        this.gid = gid;
    }

    public BgrnkBean getBgrnkBean() {
        return bgrnkBean;
    }

    public String getGid() {
        return gid;
    }

}
