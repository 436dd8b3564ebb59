package tv.douyu.view.eventbus;

/**
 * The user checked in.
 */
public class CheckInSuccessEvent {
    public CheckInSuccessEvent() {
    }
}
