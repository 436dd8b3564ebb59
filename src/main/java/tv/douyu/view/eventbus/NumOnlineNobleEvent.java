/*
 * Wraps one NumOnlineNobleBean as its own event type. The getter returns the same reference it was
 * given.
 */
package tv.douyu.view.eventbus;

/**
 * The count of nobles online.
 */
public class NumOnlineNobleEvent {
    public com.evmeto.lib.xdanmuku.bean.NumOnlineNobleBean numInfo;

    public NumOnlineNobleEvent(com.evmeto.lib.xdanmuku.bean.NumOnlineNobleBean numInfo) {
        this.numInfo = numInfo;
    }

    public com.evmeto.lib.xdanmuku.bean.NumOnlineNobleBean getNumInfo() {
        return numInfo;
    }
}
