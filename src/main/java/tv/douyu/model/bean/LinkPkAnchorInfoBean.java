package tv.douyu.model.bean;

/**
 * Bean: holds the fields the callers and the JSON parsers use.
 */
public class LinkPkAnchorInfoBean implements java.io.Serializable {
    private String nickName;

    private String roomId;

    public LinkPkAnchorInfoBean() {
    }

    public String getRoomId() {
        return roomId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }
}
