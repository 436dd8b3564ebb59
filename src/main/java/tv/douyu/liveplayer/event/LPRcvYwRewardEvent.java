/*
 * Wraps one TribeYwBean as a layer event payload; with no setter, the reference stays as the
 * constructor stored it.
 */
package tv.douyu.liveplayer.event;

import com.evmeto.lib.xdanmuku.bean.TribeYwBean;
import com.evmeto.live.common.events.base.DYAbsLayerEvent;

public class LPRcvYwRewardEvent extends DYAbsLayerEvent {
    private TribeYwBean tribeYw;

    public LPRcvYwRewardEvent(TribeYwBean tribeYw) {
        this.tribeYw = tribeYw;
    }

    public TribeYwBean getTribeYw() {
        return tribeYw;
    }
}
