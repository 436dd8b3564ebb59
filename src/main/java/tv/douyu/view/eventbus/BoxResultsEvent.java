/*
 * Carries one of two result beans, tagged by type. The box constructor sets type 0 and the gift
 * constructor sets type 1, leaving the other bean null. The getter that does not match the type
 * returns null.
 */
package tv.douyu.view.eventbus;

/**
 * Result of opening a treasure box: type 0 carries the box results, type 1 the gift results.
 */
public class BoxResultsEvent {
    public com.evmeto.lib.xdanmuku.bean.BoxResultsBean boxResultsBean;
    public com.evmeto.lib.xdanmuku.bean.BoxGiftResultsBean boxGiftResultsBean;
    /**
     * A public field, so it can be changed after construction and then no longer match which bean
     * is set.
     */
    public int type;

    public BoxResultsEvent(com.evmeto.lib.xdanmuku.bean.BoxResultsBean boxResultsBean) {
        this.boxResultsBean = boxResultsBean;
        this.type = 0;
    }

    public BoxResultsEvent(com.evmeto.lib.xdanmuku.bean.BoxGiftResultsBean boxGiftResultsBean) {
        this.boxGiftResultsBean = boxGiftResultsBean;
        this.type = 1;
    }

    public com.evmeto.lib.xdanmuku.bean.BoxResultsBean getBoxResultsBean() {
        return boxResultsBean;
    }

    public com.evmeto.lib.xdanmuku.bean.BoxGiftResultsBean getBoxGiftResultsBean() {
        return boxGiftResultsBean;
    }

    public int getType() {
        return type;
    }
}
