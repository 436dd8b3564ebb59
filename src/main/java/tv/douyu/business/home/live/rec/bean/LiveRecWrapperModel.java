package tv.douyu.business.home.live.rec.bean;

/**
 * One row of the home recommendation list: its view type (1 room pair, 2 anchors, 3 categories,
 * 4 guess-like, 5 ad, 7 activity subscriptions, 8 label, 9 mobile rooms, 10 videos) and its data.
 */
public class LiveRecWrapperModel {

    private int type;
    private Object data;
    /** Whether the row's show has been reported. */
    private boolean dotted;

    public LiveRecWrapperModel(int type, Object data) {
        this.type = type;
        this.data = data;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public boolean isDotted() {
        return dotted;
    }

    public void setDotted(boolean dotted) {
        this.dotted = dotted;
    }
}
