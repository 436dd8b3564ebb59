/*
 * Wraps a received NpwarnBean in a message event that ReceivePropManager hands to its gift
 * handlers.
 */
package tv.douyu.business.yearaward;

import com.evmeto.lib.xdanmuku.bean.NpwarnBean;
import com.evmeto.live.common.events.base.DYAbsMsgEvent;

public class RcvNpwarnEvent extends DYAbsMsgEvent {
    public final NpwarnBean npwarnBean;

    public RcvNpwarnEvent(NpwarnBean npwarnBean) {
        this.npwarnBean = npwarnBean;
    }
}
