package tv.douyu.business.yearaward.hegemony.event.abslayer;

import com.evmeto.lib.xdanmuku.bean.Htp5Bean;
import com.evmeto.live.common.events.base.DYAbsMsgEvent;

/**
 * Carries a received htp5 message of the hegemony activity, with the gid it came on, to the room layers.
 */
public class EventHtp5 extends DYAbsMsgEvent {

    private final Htp5Bean htp5Bean;
    private final String gid;

    public EventHtp5(Htp5Bean htp5Bean, String gid) {
        this.htp5Bean = htp5Bean;
        this.gid = gid;
    }

    public Htp5Bean getHtp5Bean() {
        return htp5Bean;
    }

    public String getGid() {
        return gid;
    }

}
