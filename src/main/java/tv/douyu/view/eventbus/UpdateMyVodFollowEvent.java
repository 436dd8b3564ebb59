package tv.douyu.view.eventbus;

/**
 * Refreshes my video follow list.
 */
public class UpdateMyVodFollowEvent {
    public UpdateMyVodFollowEvent() {
    }
}
