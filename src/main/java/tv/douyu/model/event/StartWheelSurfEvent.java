package tv.douyu.model.event;

import com.evmeto.lib.xdanmuku.bean.StartWheelSurfBean;

/**
 * A wheel-surf (lottery wheel) start message for the EventBus subscribers.
 */
public class StartWheelSurfEvent {
    private StartWheelSurfBean bean;

    public StartWheelSurfEvent() {
    }

    public StartWheelSurfEvent(StartWheelSurfBean bean) {
        this.bean = bean;
    }

    public StartWheelSurfBean getBean() {
        return bean;
    }
}
