/*
 * Carries an optional name of the class that sent the request.
 */
package tv.douyu.view.eventbus;

/**
 * Expands the floating button.
 */
public class ExpandFloatBtnEvent {
    public String fromClass;

    /**
     * Leaves fromClass null.
     */
    public ExpandFloatBtnEvent() {
    }

    public ExpandFloatBtnEvent(String fromClass) {
        this.fromClass = fromClass;
    }

    public String getFromClass() {
        return fromClass;
    }
}
