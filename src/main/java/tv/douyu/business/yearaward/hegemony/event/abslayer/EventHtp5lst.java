package tv.douyu.business.yearaward.hegemony.event.abslayer;

import com.evmeto.lib.xdanmuku.bean.Htp5lstBean;
import com.evmeto.live.common.events.base.DYAbsMsgEvent;

/**
 * Carries a received htp5lst message of the hegemony activity, with the gid it came on, to the room layers.
 */
public class EventHtp5lst extends DYAbsMsgEvent {

    private final Htp5lstBean htp5lstBean;
    private final String gid;

    public EventHtp5lst(Htp5lstBean htp5lstBean, String gid) {
        this.htp5lstBean = htp5lstBean;
        this.gid = gid;
    }

    public Htp5lstBean getHtp5lstBean() {
        return htp5lstBean;
    }

    public String getGid() {
        return gid;
    }

}
