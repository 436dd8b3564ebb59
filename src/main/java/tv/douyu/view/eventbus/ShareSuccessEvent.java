/*
 * Carries one type string that the constructor sets and the getter returns.
 */
package tv.douyu.view.eventbus;

/**
 * A share succeeded.
 */
public class ShareSuccessEvent {
    public String type;

    public ShareSuccessEvent(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
