package tv.douyu.view.eventbus;

/**
 * Refreshes the mobile near list.
 */
public class UpdateMobileNearEvent {
    public UpdateMobileNearEvent() {
    }
}
