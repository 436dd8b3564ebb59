package tv.douyu.model.bean;

/**
 * Bean: holds the fields the callers and the JSON parsers use.
 */
public class GetFansBadgeNameBean implements java.io.Serializable {
    public GetFansBadgeNameBean() {
    }

    public boolean notSetting() {
        return false;
    }
}
