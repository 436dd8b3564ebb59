/*
 * Wraps one FansRankBean so it can be posted as its own event type. The getter returns the stored
 * reference unchanged.
 */
package tv.douyu.view.eventbus;

/**
 * The room's fans rank.
 */
public class FansRankBeanEvent {
    public com.evmeto.lib.xdanmuku.bean.FansRankBean fansRankBean;

    public FansRankBeanEvent(com.evmeto.lib.xdanmuku.bean.FansRankBean fansRankBean) {
        this.fansRankBean = fansRankBean;
    }

    public com.evmeto.lib.xdanmuku.bean.FansRankBean getFansRankBean() {
        return fansRankBean;
    }
}
