/*
 * Wraps a BlackResBean in a DYAbsLayerEvent. The constructor and setBlackRes store the reference
 * as given, so a null bean, or later changes to a shared bean, reach receivers unchanged.
 */
package tv.douyu.liveplayer.event;

import com.evmeto.lib.xdanmuku.bean.BlackResBean;
import com.evmeto.live.common.events.base.DYAbsLayerEvent;

/**
 * 封禁用户
 */

public class LPRcvForbidEvent extends DYAbsLayerEvent {
    private BlackResBean blackRes;

    public LPRcvForbidEvent(BlackResBean blackRes) {
        this.blackRes = blackRes;
    }

    public BlackResBean getBlackRes() {
        return blackRes;
    }

    public void setBlackRes(BlackResBean blackRes) {
        this.blackRes = blackRes;
    }
}
