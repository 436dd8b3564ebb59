package tv.douyu.view.eventbus;

/**
 * Shows or hides the ad.
 */
public class UpdateAdStateEvent {
    public boolean show;

    public UpdateAdStateEvent(boolean show) {
        this.show = show;
    }

    public boolean isShow() {
        return show;
    }
}
