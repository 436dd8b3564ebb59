package tv.douyu.view.eventbus;

/**
 * The fans gift state: a new fans gift shows the red dot.
 */
public class FansGiftEvent {
    public boolean showRedDot;
    public com.evmeto.lib.xdanmuku.bean.FansGiftBean fansGiftBean;

    public FansGiftEvent(boolean showRedDot) {
        this.showRedDot = showRedDot;
    }

    public FansGiftEvent(com.evmeto.lib.xdanmuku.bean.FansGiftBean fansGiftBean) {
        this.fansGiftBean = fansGiftBean;
        this.showRedDot = true;
    }

    public boolean isShowRedDot() {
        return showRedDot;
    }

    public com.evmeto.lib.xdanmuku.bean.FansGiftBean getFansGiftBean() {
        return fansGiftBean;
    }
}
