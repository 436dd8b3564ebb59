package tv.douyu.view.eventbus;

/**
 * A link-mic broadcast of the room; linking tells whether a link is going on.
 */
public class LinkMicBroadcastEvent {
    public boolean linking;
    public com.evmeto.lib.xdanmuku.bean.LinkMicBroadcastBean linkMicBean;

    public LinkMicBroadcastEvent(boolean linking, com.evmeto.lib.xdanmuku.bean.LinkMicBroadcastBean linkMicBean) {
        this.linking = linking;
        this.linkMicBean = linkMicBean;
    }

    public boolean isLinking() {
        return linking;
    }

    public com.evmeto.lib.xdanmuku.bean.LinkMicBroadcastBean getLinkMicBean() {
        return linkMicBean;
    }
}
