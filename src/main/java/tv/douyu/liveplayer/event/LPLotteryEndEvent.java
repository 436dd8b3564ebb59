/*
 * Wraps a LotteryEndBean in a DYAbsLayerEvent. It sits beside LPLotteryEndV2Event, which carries
 * LotteryEndBean_V2 instead; the two have no common type below DYAbsLayerEvent.
 */
package tv.douyu.liveplayer.event;

import com.evmeto.lib.xdanmuku.bean.LotteryEndBean;
import com.evmeto.live.common.events.base.DYAbsLayerEvent;

public class LPLotteryEndEvent extends DYAbsLayerEvent {
    private LotteryEndBean lotteryEnd;

    public LPLotteryEndEvent(LotteryEndBean lotteryEnd) {
        this.lotteryEnd = lotteryEnd;
    }

    public LotteryEndBean getLotteryEnd() {
        return lotteryEnd;
    }

    public void setLotteryEnd(LotteryEndBean lotteryEnd) {
        this.lotteryEnd = lotteryEnd;
    }
}
