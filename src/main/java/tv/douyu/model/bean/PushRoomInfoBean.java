/*
 * Carries three string fields for a pushed room: a room type, a vertical flag and a vertical
 * source. Plain get and set pairs store and return each value unchanged.
 */
package tv.douyu.model.bean;

/**
 * Bean: holds the fields the callers and the JSON parsers use.
 */
public class PushRoomInfoBean implements java.io.Serializable {
    private String verticalSrc;

    /**
     * Stored as text, not a boolean, so any check on it has to compare strings. It is null until
     * set.
     */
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

    public String getVerticalSrc() {
        return verticalSrc;
    }

    public void setVerticalSrc(String verticalSrc) {
        this.verticalSrc = verticalSrc;
    }

    public void setIsVertical(String isVertical) {
        this.isVertical = isVertical;
    }

    public void setRoomType(String roomType) {
        this.roomType = roomType;
    }
}
