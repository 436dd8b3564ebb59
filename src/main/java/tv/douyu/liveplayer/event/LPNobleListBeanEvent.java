/*
 * Wraps a NobleListBean in a DYAbsLayerEvent with a plain getter and setter.
 */
package tv.douyu.liveplayer.event;

import com.evmeto.lib.xdanmuku.bean.NobleListBean;
import com.evmeto.live.common.events.base.DYAbsLayerEvent;

/**
 *贵族列表
 */
public class LPNobleListBeanEvent extends DYAbsLayerEvent {
    /**
     * Package-private rather than private, so other classes in this package can read or write it
     * without the accessors.
     */
    NobleListBean nobleList;

    public NobleListBean getNobleList() {
        return nobleList;
    }

    public void setNobleList(NobleListBean nobleList) {
        this.nobleList = nobleList;
    }

    public LPNobleListBeanEvent(NobleListBean nobleList) {
        this.nobleList = nobleList;
    }
}
