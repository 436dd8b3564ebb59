/*
 * Wraps a LotteryBoomNotifyBean in a DYAbsLayerEvent. It has a getter and a setter, so the bean
 * reference can be replaced after construction, and neither path checks for null.
 */
package tv.douyu.liveplayer.event;

import com.evmeto.lib.xdanmuku.bean.LotteryBoomNotifyBean;
import com.evmeto.live.common.events.base.DYAbsLayerEvent;

public class LPLotteryBoomNotifyEvent extends DYAbsLayerEvent {
    private LotteryBoomNotifyBean boomNotify;

    public LPLotteryBoomNotifyEvent(LotteryBoomNotifyBean boomNotify) {
        this.boomNotify = boomNotify;
    }

    public LotteryBoomNotifyBean getBoomNotify() {
        return boomNotify;
    }

    public void setBoomNotify(LotteryBoomNotifyBean boomNotify) {
        this.boomNotify = boomNotify;
    }
}
