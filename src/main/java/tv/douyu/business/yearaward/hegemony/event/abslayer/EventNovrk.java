package tv.douyu.business.yearaward.hegemony.event.abslayer;

import com.evmeto.lib.xdanmuku.bean.NovrkBean;
import com.evmeto.live.common.events.base.DYAbsMsgEvent;

/**
 * Carries a received novrk message of the hegemony activity, with the gid it came on, to the room layers.
 */
public class EventNovrk extends DYAbsMsgEvent {

    private final NovrkBean novrkBean;
    private final String gid;

    public EventNovrk(NovrkBean novrkBean, String gid) {
        this.novrkBean = novrkBean;
        this.gid = gid;
    }

    public NovrkBean getNovrkBean() {
        return novrkBean;
    }

    public String getGid() {
        return gid;
    }

}
