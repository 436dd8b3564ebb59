package tv.douyu.model.bean;

/**
 * Bean: holds the fields the callers and the JSON parsers use.
 */
public class HomeFansDayEntra implements java.io.Serializable {
    private String linkUrl;

    private String appImg3;

    private String appImg2;

    private String appImg1;

    private long hideTime;

    private long endTime;

    private long startTime;

    private long warmTime;

    private boolean process;

    public HomeFansDayEntra() {
    }

    public boolean getProcess() {
        return process;
    }

    public long getWarmTime() {
        return warmTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public boolean openReverseDanmu() {
        return false;
    }

    public long getHideTime() {
        return hideTime;
    }

    public String getAppImg1() {
        return appImg1;
    }

    public String getAppImg2() {
        return appImg2;
    }

    public String getAppImg3() {
        return appImg3;
    }

    public String getLinkUrl() {
        return linkUrl;
    }
}
