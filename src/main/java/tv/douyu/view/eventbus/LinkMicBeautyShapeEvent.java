package tv.douyu.view.eventbus;

/**
 * Shows or hides the link-mic beauty panel.
 */
public class LinkMicBeautyShapeEvent {
    public boolean show;

    public LinkMicBeautyShapeEvent(boolean show) {
        this.show = show;
    }

    public boolean isShow() {
        return show;
    }
}
