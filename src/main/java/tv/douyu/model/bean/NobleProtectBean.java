package tv.douyu.model.bean;

/**
 * Bean: holds the fields the callers and the JSON parsers use.
 */
public class NobleProtectBean implements java.io.Serializable {
    private String expiredTime;

    private String level;

    public NobleProtectBean() {
    }

    public String getLevel() {
        return level;
    }

    public String getExpiredTime() {
        return expiredTime;
    }

    public void setExpiredTime(String expiredTime) {
        this.expiredTime = expiredTime;
    }

    public void setLevel(String level) {
        this.level = level;
    }
}
