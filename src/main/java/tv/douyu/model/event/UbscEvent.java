package tv.douyu.model.event;

import com.evmeto.lib.xdanmuku.bean.UbscBean;

/**
 * Carries one UbscBean from the danmu server to its EventBus subscribers.
 */
public class UbscEvent {
    private UbscBean bean;

    public UbscEvent() {
    }

    public UbscEvent(UbscBean bean) {
        this.bean = bean;
    }

    public UbscBean getBean() {
        return bean;
    }

    public void setBean(UbscBean bean) {
        this.bean = bean;
    }
}
