package tv.douyu.model.bean;

/**
 * Bean: holds the fields the callers and the JSON parsers use.
 */
public class UpBean implements java.io.Serializable {
    private String updateTime;

    private String authType;

    private String avatar;

    private String nickname;

    private String upId;

    public UpBean() {
    }

    public String getUpId() {
        return upId;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getAuthType() {
        return authType;
    }

    public String getUpdateTime() {
        return updateTime;
    }
}
