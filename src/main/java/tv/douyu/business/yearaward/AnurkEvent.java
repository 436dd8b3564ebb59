package tv.douyu.business.yearaward;

import com.evmeto.lib.xdanmuku.bean.AnurkBean;
import com.evmeto.live.common.events.base.DYAbsMsgEvent;

/**
 * Carries a received anurk message of the year award to the room layers.
 */
public class AnurkEvent extends DYAbsMsgEvent {

    private final AnurkBean anurkBean;

    public AnurkEvent(AnurkBean anurkBean) {
        this.anurkBean = anurkBean;
    }

    public AnurkBean getAnurkBean() {
        return anurkBean;
    }

}
