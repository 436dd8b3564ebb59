/*
 * Holds one WheelSurfProgressBean reference, set by the constructor and returned unchanged by
 * getBean; the field is also public.
 */
package tv.douyu.view.eventbus;

/**
 * The wheel game progress.
 */
public class WheelSurfProgressEvent {
    public com.evmeto.lib.xdanmuku.bean.WheelSurfProgressBean bean;

    public WheelSurfProgressEvent(com.evmeto.lib.xdanmuku.bean.WheelSurfProgressBean bean) {
        this.bean = bean;
    }

    public com.evmeto.lib.xdanmuku.bean.WheelSurfProgressBean getBean() {
        return bean;
    }
}
