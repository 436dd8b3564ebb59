package tv.douyu.model.bean;

/**
 * The anchor's fans badge name (api getFansBadgeName); an empty name means none is set yet.
 */
public class GetFansBadgeNameBean implements java.io.Serializable {
    private String badgeName;

    public GetFansBadgeNameBean() {
    }

    public boolean notSetting() {
        return badgeName == null || badgeName.trim().isEmpty();
    }

    public String getBadgeName() {
        return badgeName;
    }

    public void setBadgeName(String badgeName) {
        this.badgeName = badgeName;
    }
}
