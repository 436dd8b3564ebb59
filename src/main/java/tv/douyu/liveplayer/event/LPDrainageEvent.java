/*
 * Layer event carrying one DrainageBean, stored at construction and returned as is by its only
 * getter.
 */
package tv.douyu.liveplayer.event;

import com.evmeto.live.common.events.base.DYAbsLayerEvent;
import tv.douyu.model.bean.DrainageBean;

public class LPDrainageEvent extends DYAbsLayerEvent {
    private DrainageBean drainageBean;

    public LPDrainageEvent(DrainageBean drainageBean) {
        this.drainageBean = drainageBean;
    }

    public DrainageBean getDrainageBean() {
        return drainageBean;
    }

}
