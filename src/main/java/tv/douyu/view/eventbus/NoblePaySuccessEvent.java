/*
 * Carries two independent flags, open and renew.
 */
package tv.douyu.view.eventbus;

/**
 * A noble was bought (open) or renewed.
 */
public class NoblePaySuccessEvent {
    public boolean open;
    public boolean renew;

    /**
     * Leaves both open and renew false.
     */
    public NoblePaySuccessEvent() {
    }

    public NoblePaySuccessEvent(boolean open, boolean renew) {
        this.open = open;
        this.renew = renew;
    }

    public boolean isOpen() {
        return open;
    }

    public boolean isRenew() {
        return renew;
    }
}
