/*
 * Wraps one MomentPrevAnchorMsg as its own event type. The getter returns the same reference the
 * constructor received.
 */
package tv.douyu.view.eventbus;

/**
 * The anchor recorded a moment preview.
 */
public class MomentPrevAnchorEvent {
    public com.evmeto.lib.xdanmuku.bean.MomentPrevAnchorMsg anchorMsg;

    public MomentPrevAnchorEvent(com.evmeto.lib.xdanmuku.bean.MomentPrevAnchorMsg anchorMsg) {
        this.anchorMsg = anchorMsg;
    }

    public com.evmeto.lib.xdanmuku.bean.MomentPrevAnchorMsg getAnchorMsg() {
        return anchorMsg;
    }
}
