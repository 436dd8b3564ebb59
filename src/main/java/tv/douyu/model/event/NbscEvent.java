package tv.douyu.model.event;

import com.evmeto.lib.xdanmuku.bean.NbscBean;

/**
 * Carries one NbscBean from the danmu server to its EventBus subscribers.
 */
public class NbscEvent {
    private NbscBean bean;

    public NbscEvent() {
    }

    public NbscEvent(NbscBean bean) {
        this.bean = bean;
    }

    public NbscBean getBean() {
        return bean;
    }

    public void setBean(NbscBean bean) {
        this.bean = bean;
    }
}
