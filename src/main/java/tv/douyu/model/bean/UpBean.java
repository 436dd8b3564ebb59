/*
 * Five strings about one entry: upId, nickname, avatar, authType and updateTime. Every value is
 * kept as given with no conversion, and null means it was never set.
 */
package tv.douyu.model.bean;

/**
 * Bean: holds the fields the callers and the JSON parsers use.
 */
public class UpBean implements java.io.Serializable {
    /**
     * A string rather than a number or date, so sorting or formatting by it needs parsing first.
     */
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

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setAuthType(String authType) {
        this.authType = authType;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setUpId(String upId) {
        this.upId = upId;
    }
}
