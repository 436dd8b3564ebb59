/*
 * Wraps a LotteryStartBean_V2 in a DYAbsLayerEvent, mirroring LPLotteryStartEvent for the _V2
 * bean. The constructor and setLotteryStartV2 store the reference unchanged, so null and shared
 * beans pass straight through to getLotteryStartV2.
 */
package tv.douyu.liveplayer.event;

import com.evmeto.lib.xdanmuku.bean.LotteryStartBean_V2;
import com.evmeto.live.common.events.base.DYAbsLayerEvent;

public class LPLotteryStartV2Event extends DYAbsLayerEvent {
    private LotteryStartBean_V2 lotteryStartV2;

    public LPLotteryStartV2Event(LotteryStartBean_V2 lotteryStartV2) {
        this.lotteryStartV2 = lotteryStartV2;
    }

    public LotteryStartBean_V2 getLotteryStartV2() {
        return lotteryStartV2;
    }

    public void setLotteryStartV2(LotteryStartBean_V2 lotteryStartV2) {
        this.lotteryStartV2 = lotteryStartV2;
    }
}
