/*
 * Wraps a LotteryEndBean_V2 in a DYAbsLayerEvent, parallel to LPLotteryEndEvent but using the _V2
 * bean. The constructor and setLotteryEndV2 store the reference as given, without copying or null
 * checks.
 */
package tv.douyu.liveplayer.event;

import com.evmeto.lib.xdanmuku.bean.LotteryEndBean_V2;
import com.evmeto.live.common.events.base.DYAbsLayerEvent;

public class LPLotteryEndV2Event extends DYAbsLayerEvent {
    private LotteryEndBean_V2 lotteryEndV2;

    public LPLotteryEndV2Event(LotteryEndBean_V2 lotteryEndV2) {
        this.lotteryEndV2 = lotteryEndV2;
    }

    public LotteryEndBean_V2 getLotteryEndV2() {
        return lotteryEndV2;
    }

    public void setLotteryEndV2(LotteryEndBean_V2 lotteryEndV2) {
        this.lotteryEndV2 = lotteryEndV2;
    }
}
