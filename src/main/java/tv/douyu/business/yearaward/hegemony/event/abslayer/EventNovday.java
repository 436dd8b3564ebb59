package tv.douyu.business.yearaward.hegemony.event.abslayer;

import com.evmeto.lib.xdanmuku.bean.NovdayBean;
import com.evmeto.live.common.events.base.DYAbsMsgEvent;

/**
 * Carries a received novday message of the hegemony activity, with the gid it came on, to the room layers.
 */
public class EventNovday extends DYAbsMsgEvent {

    private final NovdayBean novdayBean;
    private final String gid;

    public EventNovday(NovdayBean novdayBean, String gid) {
        this.novdayBean = novdayBean;
        this.gid = gid;
    }

    public NovdayBean getNovdayBean() {
        return novdayBean;
    }

    public String getGid() {
        return gid;
    }

}
