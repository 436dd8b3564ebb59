package tv.douyu.view.eventbus;

/**
 * A promotion was paid.
 */
public class PayPromoteSuccessEvent {
    public PayPromoteSuccessEvent() {
    }
}
