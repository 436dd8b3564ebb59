/*
 * Wraps one EndWheelSurfBean so it can be posted as a distinct event type.
 */
package tv.douyu.view.eventbus;

/**
 * The wheel game ended.
 */
public class EndWheelSurfEvent {
    public com.evmeto.lib.xdanmuku.bean.EndWheelSurfBean bean;

    public EndWheelSurfEvent(com.evmeto.lib.xdanmuku.bean.EndWheelSurfBean bean) {
        this.bean = bean;
    }

    public com.evmeto.lib.xdanmuku.bean.EndWheelSurfBean getBean() {
        return bean;
    }
}
