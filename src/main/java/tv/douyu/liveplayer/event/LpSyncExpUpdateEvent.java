/*
 * Layer event wrapping a SynexpUpdateBean. The constructor stores the reference as given rather
 * than a copy, and setExpUpdate can replace it.
 */
package tv.douyu.liveplayer.event;

import com.evmeto.lib.xdanmuku.bean.SynexpUpdateBean;
import com.evmeto.live.common.events.base.DYAbsLayerEvent;

public class LpSyncExpUpdateEvent extends DYAbsLayerEvent {

    private SynexpUpdateBean expUpdate;

    public LpSyncExpUpdateEvent(SynexpUpdateBean expUpdate) {
        this.expUpdate = expUpdate;
    }

    public SynexpUpdateBean getExpUpdate() {
        return expUpdate;
    }

    public void setExpUpdate(SynexpUpdateBean expUpdate) {
        this.expUpdate = expUpdate;
    }

}
