package tv.douyu.model.event;

import com.evmeto.lib.xdanmuku.bean.SynexpUpdateBean;

/**
 * Carries one SynexpUpdateBean from the danmu server to its EventBus subscribers.
 */
public class SynexpUpdateEvent {
    private SynexpUpdateBean bean;

    public SynexpUpdateEvent() {
    }

    public SynexpUpdateEvent(SynexpUpdateBean bean) {
        this.bean = bean;
    }

    public SynexpUpdateBean getBean() {
        return bean;
    }

    public void setBean(SynexpUpdateBean bean) {
        this.bean = bean;
    }
}
