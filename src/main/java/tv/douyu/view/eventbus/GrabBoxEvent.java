/*
 * Holds one of two beans. Each constructor stores its own argument, leaves the other bean null and
 * records which one it set in type. A reader should branch on getType before calling a bean
 * getter.
 */
package tv.douyu.view.eventbus;

/**
 * A treasure box was grabbed: type 0 carries the grab, type 1 the reward danmu.
 */
public class GrabBoxEvent {
    public com.evmeto.lib.xdanmuku.bean.GrabBoxBean grabBoxBean;
    public com.evmeto.lib.xdanmuku.bean.GrabBoxDanmuBean grabBoxDanmuBean;
    public int type;

    /**
     * Only grabBoxBean is filled; getGrabBoxDanmuBean returns null for this form.
     */
    public GrabBoxEvent(com.evmeto.lib.xdanmuku.bean.GrabBoxBean grabBoxBean) {
        this.grabBoxBean = grabBoxBean;
        this.type = 0;
    }

    /**
     * Only grabBoxDanmuBean is filled; getGrabBoxBean returns null for this form.
     */
    public GrabBoxEvent(com.evmeto.lib.xdanmuku.bean.GrabBoxDanmuBean grabBoxDanmuBean) {
        this.grabBoxDanmuBean = grabBoxDanmuBean;
        this.type = 1;
    }

    public com.evmeto.lib.xdanmuku.bean.GrabBoxBean getGrabBoxBean() {
        return grabBoxBean;
    }

    public com.evmeto.lib.xdanmuku.bean.GrabBoxDanmuBean getGrabBoxDanmuBean() {
        return grabBoxDanmuBean;
    }

    public int getType() {
        return type;
    }
}
