/*
 * Wraps an AdVideoPmaBean in a DYAbsLayerEvent. There is no setter, so getAdVideoPma returns the
 * reference passed to the constructor, possibly null, for the event's lifetime.
 */
package tv.douyu.liveplayer.event;

import com.evmeto.lib.xdanmuku.bean.AdVideoPmaBean;
import com.evmeto.live.common.events.base.DYAbsLayerEvent;

/***
 * 视频贴片pma信息
 */

public class LPRcvAdVideoPmaEvent extends DYAbsLayerEvent {
    private AdVideoPmaBean adVideoPma;

    public LPRcvAdVideoPmaEvent(AdVideoPmaBean adVideoPma) {
        this.adVideoPma = adVideoPma;
    }

    public AdVideoPmaBean getAdVideoPma() {
        return adVideoPma;
    }
}
