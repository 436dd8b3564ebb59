/*
 * Wraps a LotteryUserBoomNotifyBean in a DYAbsLayerEvent, separate from LPLotteryBoomNotifyEvent,
 * which carries LotteryBoomNotifyBean. Each of the two classes holds one field with a plain getter
 * and setter and does no validation or copying.
 */
package tv.douyu.liveplayer.event;

import com.evmeto.lib.xdanmuku.bean.LotteryUserBoomNotifyBean;
import com.evmeto.live.common.events.base.DYAbsLayerEvent;

public class LPLotteryUserBoomNotifyEvent extends DYAbsLayerEvent {
    private LotteryUserBoomNotifyBean userBoomNotify;

    public LPLotteryUserBoomNotifyEvent(LotteryUserBoomNotifyBean userBoomNotify) {
        this.userBoomNotify = userBoomNotify;
    }

    public LotteryUserBoomNotifyBean getUserBoomNotify() {
        return userBoomNotify;
    }

    public void setUserBoomNotify(LotteryUserBoomNotifyBean userBoomNotify) {
        this.userBoomNotify = userBoomNotify;
    }
}
