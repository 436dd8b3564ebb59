/*
 * Wraps one DanmukuBean together with a hidden flag. The getters return the public fields as they
 * were set.
 */
package tv.douyu.view.eventbus;

/**
 * A danmu to show in the chat.
 */
public class DanmuSpeakEvent {
    public com.evmeto.lib.xdanmuku.bean.DanmukuBean danmukuBean;
    /**
     * Neither constructor sets this, so it is false unless the sender assigns it.
     */
    public boolean hidden;

    /**
     * Leaves danmukuBean null, so a reader of getDanmukuBean must handle null.
     */
    public DanmuSpeakEvent() {
    }

    public DanmuSpeakEvent(com.evmeto.lib.xdanmuku.bean.DanmukuBean danmukuBean) {
        this.danmukuBean = danmukuBean;
    }

    public com.evmeto.lib.xdanmuku.bean.DanmukuBean getDanmukuBean() {
        return danmukuBean;
    }

    public boolean isHidden() {
        return hidden;
    }
}
