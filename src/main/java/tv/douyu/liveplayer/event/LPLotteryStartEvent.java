/*
 * Wraps a LotteryStartBean in a DYAbsLayerEvent. Its V2 counterpart is LPLotteryStartV2Event, and
 * the two have no common type below DYAbsLayerEvent. The bean is held by reference and can be
 * replaced through setLotteryStart.
 */
package tv.douyu.liveplayer.event;

import com.evmeto.lib.xdanmuku.bean.LotteryStartBean;
import com.evmeto.live.common.events.base.DYAbsLayerEvent;

public class LPLotteryStartEvent extends DYAbsLayerEvent {
    private LotteryStartBean lotteryStart;

    public LPLotteryStartEvent(LotteryStartBean lotteryStart) {
        this.lotteryStart = lotteryStart;
    }

    public LotteryStartBean getLotteryStart() {
        return lotteryStart;
    }

    public void setLotteryStart(LotteryStartBean lotteryStart) {
        this.lotteryStart = lotteryStart;
    }
}
