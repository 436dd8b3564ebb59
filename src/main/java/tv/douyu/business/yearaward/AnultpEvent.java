package tv.douyu.business.yearaward;

import com.evmeto.lib.xdanmuku.bean.AnultpBean;
import com.evmeto.live.common.events.base.DYAbsMsgEvent;

/**
 * Carries a received anultp message of the year award to the room layers.
 */
public class AnultpEvent extends DYAbsMsgEvent {

    private final AnultpBean anultpBean;

    public AnultpEvent(AnultpBean anultpBean) {
        this.anultpBean = anultpBean;
    }

    public AnultpBean getAnultpBean() {
        return anultpBean;
    }

}
