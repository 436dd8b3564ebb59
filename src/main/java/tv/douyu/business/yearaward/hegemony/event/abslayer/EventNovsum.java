package tv.douyu.business.yearaward.hegemony.event.abslayer;

import com.evmeto.lib.xdanmuku.bean.NovsumBean;
import com.evmeto.live.common.events.base.DYAbsMsgEvent;

/**
 * Carries a received novsum message of the hegemony activity, with the gid it came on, to the room layers.
 */
public class EventNovsum extends DYAbsMsgEvent {

    private final NovsumBean novsumBean;
    private final String gid;

    public EventNovsum(NovsumBean novsumBean, String gid) {
        this.novsumBean = novsumBean;
        this.gid = gid;
    }

    public NovsumBean getNovsumBean() {
        return novsumBean;
    }

    public String getGid() {
        return gid;
    }

}
