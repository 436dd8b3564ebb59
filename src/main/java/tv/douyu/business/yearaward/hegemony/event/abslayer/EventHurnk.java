package tv.douyu.business.yearaward.hegemony.event.abslayer;

import com.evmeto.lib.xdanmuku.bean.HurnkBean;
import com.evmeto.live.common.events.base.DYAbsMsgEvent;

/**
 * Carries a received hurnk message of the hegemony activity, with the gid it came on, to the room layers.
 */
public class EventHurnk extends DYAbsMsgEvent {

    private final HurnkBean hurnkBean;
    private final String gid;

    public EventHurnk(HurnkBean hurnkBean, String gid) {
        this.hurnkBean = hurnkBean;
        this.gid = gid;
    }

    public HurnkBean getHurnkBean() {
        return hurnkBean;
    }

    public String getGid() {
        return gid;
    }

}
