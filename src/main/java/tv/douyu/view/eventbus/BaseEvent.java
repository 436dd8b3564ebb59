package tv.douyu.view.eventbus;

/**
 * A general event on the EventBus: a type code (e.g. 20 refresh the video lists, 35 play a moment
 * preview) and, for some types, a string of data (the video id or room id).
 */
public class BaseEvent {
    private int type;
    private String data;

    public BaseEvent(int type) {
        this.type = type;
    }

    public BaseEvent(int type, String data) {
        this.type = type;
        this.data = data;
    }

    public int getType() {
        return type;
    }

    public String getData() {
        return data;
    }
}
