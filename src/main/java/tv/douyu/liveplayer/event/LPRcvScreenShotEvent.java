/*
 * Carries one ScreenShotShareBean as a layer event payload; the constructor keeps the given
 * reference, null included, and setScreenShotShare replaces it, so getScreenShotShare returns the
 * latest value stored.
 */
package tv.douyu.liveplayer.event;

import com.evmeto.lib.xdanmuku.bean.ScreenShotShareBean;
import com.evmeto.live.common.events.base.DYAbsLayerEvent;

public class LPRcvScreenShotEvent extends DYAbsLayerEvent {
    private ScreenShotShareBean screenShotShare;

    public LPRcvScreenShotEvent(ScreenShotShareBean screenShotShare) {
        this.screenShotShare = screenShotShare;
    }

    public ScreenShotShareBean getScreenShotShare() {
        return screenShotShare;
    }

    public void setScreenShotShare(ScreenShotShareBean screenShotShare) {
        this.screenShotShare = screenShotShare;
    }
}
