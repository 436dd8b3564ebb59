/*
 * Carries an optional name of the sending class, which can be set through the constructor or the
 * setter.
 */
package tv.douyu.view.eventbus;

/**
 * The user was logged in after registering.
 */
public class RegisterAutoLoginSuccessEvent {
    public String fromClass;

    public RegisterAutoLoginSuccessEvent() {
    }

    public RegisterAutoLoginSuccessEvent(String fromClass) {
        this.fromClass = fromClass;
    }

    public String getFromClass() {
        return fromClass;
    }

    /**
     * Despite its name, this writes fromClass, so getFromClass returns the value set here.
     */
    public void setFromActivityName(String fromActivityName) {
        this.fromClass = fromActivityName;
    }
}
