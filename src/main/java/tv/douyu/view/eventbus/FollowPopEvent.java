package tv.douyu.view.eventbus;

/**
 * The follow pop-up was closed.
 */
public class FollowPopEvent {
    public FollowPopEvent() {
    }
}
