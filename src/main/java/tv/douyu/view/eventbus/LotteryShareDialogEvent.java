/*
 * Carries one message string. Because it subclasses DYAbsLayerEvent, it can be passed anywhere
 * that type is expected.
 */
package tv.douyu.view.eventbus;

/**
 * Shows the lottery share dialog.
 */
public class LotteryShareDialogEvent extends com.evmeto.live.common.events.base.DYAbsLayerEvent {
    public String msg;

    public LotteryShareDialogEvent(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
