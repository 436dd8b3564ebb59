/*
 * Layer event carrying one MsrpnBean, fixed at construction and returned unchanged by getBean.
 */
package tv.douyu.liveplayer.event;

import com.evmeto.lib.xdanmuku.bean.MsrpnBean;
import com.evmeto.live.common.events.base.DYAbsLayerEvent;

public class LPMsrpnEvent extends DYAbsLayerEvent {
    private MsrpnBean bean;

    public LPMsrpnEvent(MsrpnBean bean) {
        this.bean = bean;
    }

    public MsrpnBean getBean() {
        return bean;
    }

}
