package tv.douyu.business.yearaward;

import com.evmeto.lib.xdanmuku.bean.AnusumBean;
import com.evmeto.live.common.events.base.DYAbsMsgEvent;

/**
 * Carries a received anusum message of the year award to the room layers.
 */
public class AnusumEvent extends DYAbsMsgEvent {

    private final AnusumBean anusumBean;

    public AnusumEvent(AnusumBean anusumBean) {
        this.anusumBean = anusumBean;
    }

    public AnusumBean getAnusumBean() {
        return anusumBean;
    }

}
