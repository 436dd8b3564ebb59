package tv.douyu.model.bean;

/**
 * Bean: holds the fields the callers and the JSON parsers use.
 */
public class VideoActivityInfo implements java.io.Serializable {
    private String activityId;

    private boolean activityJumpUrl;

    private boolean activityUrl;

    public VideoActivityInfo() {
    }

    public boolean getActivityUrl() {
        return activityUrl;
    }

    public boolean getActivityJumpUrl() {
        return activityJumpUrl;
    }

    public String getActivityId() {
        return activityId;
    }
}
