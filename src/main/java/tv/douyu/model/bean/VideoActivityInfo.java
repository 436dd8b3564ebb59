/*
 * Keeps three strings, activityId, activityUrl and activityJumpUrl, each null until set.
 */
package tv.douyu.model.bean;

/**
 * Bean: holds the fields the callers and the JSON parsers use.
 */
public class VideoActivityInfo implements java.io.Serializable {
    private String activityId;

    /**
     * Separate from activityUrl; the bean never derives one from the other, so code that reads
     * both needs both set.
     */
    private String activityJumpUrl;

    private String activityUrl;

    public VideoActivityInfo() {
    }

    public String getActivityUrl() {
        return activityUrl;
    }

    public String getActivityJumpUrl() {
        return activityJumpUrl;
    }

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public void setActivityJumpUrl(String activityJumpUrl) {
        this.activityJumpUrl = activityJumpUrl;
    }

    public void setActivityUrl(String activityUrl) {
        this.activityUrl = activityUrl;
    }
}
