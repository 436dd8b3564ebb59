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

    public static void parseJson(String s0) {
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
