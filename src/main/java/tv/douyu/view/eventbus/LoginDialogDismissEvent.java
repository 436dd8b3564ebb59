/*
 * Signals the login dialog's dismissal, optionally with the name of the sending class.
 */
package tv.douyu.view.eventbus;

/**
 * The login dialog was dismissed.
 */
public class LoginDialogDismissEvent {
    public String fromClass;

    /**
     * Leaves fromClass null.
     */
    public LoginDialogDismissEvent() {
    }

    public LoginDialogDismissEvent(String fromClass) {
        this.fromClass = fromClass;
    }

    public String getFromClass() {
        return fromClass;
    }
}
