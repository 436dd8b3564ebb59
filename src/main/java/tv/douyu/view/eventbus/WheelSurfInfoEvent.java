/*
 * Wraps one WheelSurfInfoBean: the constructor keeps the reference it gets, and getBean returns
 * that same object.
 */
package tv.douyu.view.eventbus;

/**
 * The wheel game info.
 */
public class WheelSurfInfoEvent {
    public com.evmeto.lib.xdanmuku.bean.WheelSurfInfoBean bean;

    public WheelSurfInfoEvent(com.evmeto.lib.xdanmuku.bean.WheelSurfInfoBean bean) {
        this.bean = bean;
    }

    public com.evmeto.lib.xdanmuku.bean.WheelSurfInfoBean getBean() {
        return bean;
    }
}
