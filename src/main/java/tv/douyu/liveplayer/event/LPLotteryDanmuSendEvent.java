/*
 * Layer event carrying one message string, stored at construction and returned as given.
 */
package tv.douyu.liveplayer.event;

import com.evmeto.live.common.events.base.DYAbsLayerEvent;

public class LPLotteryDanmuSendEvent extends DYAbsLayerEvent {
    private String msg;

    public LPLotteryDanmuSendEvent(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }

}
