package tv.douyu.model.bean;

/**
 * Bean: holds the fields the callers and the JSON parsers use.
 */
public class FollowInfo implements java.io.Serializable {
    private String roomId;

    private String follows;

    private String followStatus;

    public FollowInfo() {
    }

    /** The page's follow result; an unparsable text gives an empty info. */
    public static FollowInfo parseJson(String json) {
        FollowInfo info = null;
        try {
            info = com.alibaba.fastjson.JSON.parseObject(json, FollowInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return info == null ? new FollowInfo() : info;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setFollows(String follows) {
        this.follows = follows;
    }

    public void setFollowStatus(String followStatus) {
        this.followStatus = followStatus;
    }

    public String getFollowStatus() {
        return followStatus;
    }

    public String getFollows() {
        return follows;
    }

    public String getRoomId() {
        return roomId;
    }
}
