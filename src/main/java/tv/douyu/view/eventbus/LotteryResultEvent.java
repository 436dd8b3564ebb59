/*
 * Wraps one LotteryEndBean_V2 so a subscriber receives it as a distinct event type. The getter
 * returns it unchanged.
 */
package tv.douyu.view.eventbus;

/**
 * The result of a lottery.
 */
public class LotteryResultEvent {
    public com.evmeto.lib.xdanmuku.bean.LotteryEndBean_V2 lotteryEndBean;

    public LotteryResultEvent(com.evmeto.lib.xdanmuku.bean.LotteryEndBean_V2 lotteryEndBean) {
        this.lotteryEndBean = lotteryEndBean;
    }

    public com.evmeto.lib.xdanmuku.bean.LotteryEndBean_V2 getLotteryEndBean() {
        return lotteryEndBean;
    }
}
