package tv.douyu.business.yearaward;

import com.evmeto.lib.xdanmuku.bean.AnubufBean;
import com.evmeto.live.common.events.base.DYAbsMsgEvent;

/**
 * Carries a received anubuf message of the year award to the room layers.
 */
public class AnubufEvent extends DYAbsMsgEvent {

    private final AnubufBean anubufBean;

    public AnubufEvent(AnubufBean anubufBean) {
        this.anubufBean = anubufBean;
    }

    public AnubufBean getAnubufBean() {
        return anubufBean;
    }

}
