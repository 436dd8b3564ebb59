package tv.douyu.view.eventbus;

/**
 * The gift panel was shown or hidden.
 */
public class GiftPannerShowEvent {
    public boolean isShow;

    public GiftPannerShowEvent(boolean isShow) {
        this.isShow = isShow;
    }

    public boolean isShow() {
        return isShow;
    }
}
