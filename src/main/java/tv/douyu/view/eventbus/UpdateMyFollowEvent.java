package tv.douyu.view.eventbus;

/**
 * Refreshes my follow list.
 */
public class UpdateMyFollowEvent {
    public UpdateMyFollowEvent() {
    }
}
