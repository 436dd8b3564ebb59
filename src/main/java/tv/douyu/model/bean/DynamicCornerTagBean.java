package tv.douyu.model.bean;

/**
 * Bean: holds the fields the callers and the JSON parsers use.
 */
public class DynamicCornerTagBean implements java.io.Serializable {
    private String picUrl;

    private String roomId;

    public DynamicCornerTagBean() {
    }

    public String getRoomId() {
        return roomId;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }
}
