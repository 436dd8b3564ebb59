package tv.douyu.model.bean;

/**
 * Bean: holds the fields the callers and the JSON parsers use.
 */
public class PushRoomInfoBean implements java.io.Serializable {
    private boolean verticalSrc;

    private String isVertical;

    private String roomType;

    public PushRoomInfoBean() {
    }

    public String getRoomType() {
        return roomType;
    }

    public String getIsVertical() {
        return isVertical;
    }

    public boolean getVerticalSrc() {
        return verticalSrc;
    }
}
