/*
 * Signals a cancelled login, optionally with the name of the class that sent it.
 */
package tv.douyu.view.eventbus;

/**
 * The user cancelled login.
 */
public class LoginCanceledMsgEvent {
    public String fromClass;

    /**
     * Leaves fromClass null.
     */
    public LoginCanceledMsgEvent() {
    }

    public LoginCanceledMsgEvent(String fromClass) {
        this.fromClass = fromClass;
    }

    public String getFromClass() {
        return fromClass;
    }
}
