/*
 * Wraps one NobleListBean as a distinct event type. The getter returns the reference the
 * constructor stored.
 */
package tv.douyu.view.eventbus;

/**
 * The noble list of the room.
 */
public class NobleListBeanEvent {
    public com.evmeto.lib.xdanmuku.bean.NobleListBean nobleListBean;

    public NobleListBeanEvent(com.evmeto.lib.xdanmuku.bean.NobleListBean nobleListBean) {
        this.nobleListBean = nobleListBean;
    }

    public com.evmeto.lib.xdanmuku.bean.NobleListBean getNobleListBean() {
        return nobleListBean;
    }
}
