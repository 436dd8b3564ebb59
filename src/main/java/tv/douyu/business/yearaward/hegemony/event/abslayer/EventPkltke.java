package tv.douyu.business.yearaward.hegemony.event.abslayer;

import com.evmeto.lib.xdanmuku.bean.PkltkeBean;
import com.evmeto.live.common.events.base.DYAbsMsgEvent;

/**
 * Carries a received pkltke message of the hegemony activity, with the gid it came on, to the room layers.
 */
public class EventPkltke extends DYAbsMsgEvent {

    private final PkltkeBean pkltkeBean;
    private final String gid;

    public EventPkltke(PkltkeBean pkltkeBean, String gid) {
        this.pkltkeBean = pkltkeBean;
        this.gid = gid;
    }

    public PkltkeBean getPkltkeBean() {
        return pkltkeBean;
    }

    public String getGid() {
        return gid;
    }

}
