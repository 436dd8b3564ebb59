/*
 * Layer event carrying one alert bean, set in the constructor and read-only afterwards because no
 * setter exists.
 */
package tv.douyu.liveplayer.event;

import com.evmeto.lib.xdanmuku.bean.CPSPromoteAlertBean;
import com.evmeto.live.common.events.base.DYAbsLayerEvent;

public class LPCPSPromoteAlertEvent extends DYAbsLayerEvent {

    public LPCPSPromoteAlertEvent(CPSPromoteAlertBean alert) {
        this.alert = alert;
    }

    public CPSPromoteAlertBean getAlert() {
        return alert;
    }

    private CPSPromoteAlertBean alert;

}
