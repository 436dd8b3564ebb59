/*
 * Carries one int type, stored by the constructor and returned by getType.
 */
package tv.douyu.view.eventbus;

/**
 * The uploader tasks changed.
 */
public class UploaderTasksEvent {
    public int type;

    public UploaderTasksEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
