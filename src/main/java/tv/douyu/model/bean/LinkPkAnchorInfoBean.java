package tv.douyu.model.bean;

/**
 * Bean: holds the fields the callers and the JSON parsers use.
 */
public class LinkPkAnchorInfoBean implements java.io.Serializable {
    private String nickName;

    private boolean roomId;

    public LinkPkAnchorInfoBean() {
    }

    public boolean getRoomId() {
        return roomId;
    }

    public String getNickName() {
        return nickName;
    }
}
