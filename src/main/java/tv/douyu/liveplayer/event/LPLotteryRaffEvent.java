/*
 * Wraps a LotteryRaffUserInfoBean in a DYAbsLayerEvent. The constructor and setRaffUserInfo both
 * assign the same field directly, so the last setter call wins, and a null argument leaves
 * getRaffUserInfo returning null.
 */
package tv.douyu.liveplayer.event;

import com.evmeto.lib.xdanmuku.bean.LotteryRaffUserInfoBean;
import com.evmeto.live.common.events.base.DYAbsLayerEvent;

public class LPLotteryRaffEvent extends DYAbsLayerEvent {
    private LotteryRaffUserInfoBean raffUserInfo;

    public LPLotteryRaffEvent(LotteryRaffUserInfoBean raffUserInfo) {
        this.raffUserInfo = raffUserInfo;
    }

    public LotteryRaffUserInfoBean getRaffUserInfo() {
        return raffUserInfo;
    }

    public void setRaffUserInfo(LotteryRaffUserInfoBean raffUserInfo) {
        this.raffUserInfo = raffUserInfo;
    }
}
