/*
 * Pairs an int type with an untyped payload.
 */
package tv.douyu.view.eventbus;

/**
 * Shows or updates the irregularities view.
 */
public class IrregularitiesViewEvent {
    public int type;
    /**
     * Stored as Object, so a reader must cast it. A cast that does not match the actual class
     * fails at run time.
     */
    public Object data;

    public IrregularitiesViewEvent(int type, Object data) {
        this.type = type;
        this.data = data;
    }

    public int getType() {
        return type;
    }

    public Object getData() {
        return data;
    }
}
