package tv.douyu.view.eventbus;

/**
 * Starts the mobile game live again.
 */
public class ReLaunchMobileGameLiveEvent {
    public ReLaunchMobileGameLiveEvent() {
    }
}
