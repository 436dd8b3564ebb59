/*
 * Layer event wrapping a RedRainGrantBean; it is held as given and returned by getGrantBean, with
 * no null check.
 */
package tv.douyu.liveplayer.event;

import com.evmeto.lib.xdanmuku.bean.RedRainGrantBean;
import com.evmeto.live.common.events.base.DYAbsLayerEvent;

public class RedRainGrantEvent extends DYAbsLayerEvent {
    private RedRainGrantBean grantBean;

    public RedRainGrantEvent(RedRainGrantBean grantBean) {
        this.grantBean = grantBean;
    }

    public RedRainGrantBean getGrantBean() {
        return grantBean;
    }

}
