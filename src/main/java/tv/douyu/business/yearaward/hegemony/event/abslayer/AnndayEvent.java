package tv.douyu.business.yearaward.hegemony.event.abslayer;

import com.evmeto.lib.xdanmuku.bean.AnndayBean;
import com.evmeto.live.common.events.base.DYAbsMsgEvent;

/**
 * Carries a received annday message of the hegemony activity to the room layers.
 */
public class AnndayEvent extends DYAbsMsgEvent {

    private final AnndayBean anndayBean;

    public AnndayEvent(AnndayBean anndayBean) {
        this.anndayBean = anndayBean;
    }

    public AnndayBean getAnndayBean() {
        return anndayBean;
    }

}
