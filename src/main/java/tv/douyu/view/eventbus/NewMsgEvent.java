/*
 * Carries a count with an optional type string.
 */
package tv.douyu.view.eventbus;

/**
 * The count of new private messages.
 */
public class NewMsgEvent {
    public int count;
    public String type;

    /**
     * Count-only form; type stays null.
     */
    public NewMsgEvent(int count) {
        this.count = count;
    }

    public NewMsgEvent(int count, String type) {
        this.count = count;
        this.type = type;
    }

    public int getCount() {
        return count;
    }

    public String getType() {
        return type;
    }
}
