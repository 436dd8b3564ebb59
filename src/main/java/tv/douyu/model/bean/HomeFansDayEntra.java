/*
 * Describes the home entry of a fans day event: a link, three app image urls, four time strings
 * (warm, start, end and hide), a FansDayProcess progress record and a reverseDanmu flag. Data
 * comes in through the setters and callers read it through the getters. openReverseDanmu turns the
 * flag string into a boolean.
 */
package tv.douyu.model.bean;

/**
 * Bean: holds the fields the callers and the JSON parsers use.
 */
public class HomeFansDayEntra implements java.io.Serializable {
    private String linkUrl;

    private String appImg3;

    private String appImg2;

    private String appImg1;

    /**
     * All four times are strings and this class never compares them, so any check of the current
     * phase against the clock is done by callers.
     */
    private String hideTime;

    private String endTime;

    private String startTime;

    private String warmTime;

    /**
     * Null until set, so read its fields only after a null check.
     */
    private FansDayProcess process;

    /** "1": the reverse danmu switch of the fans day is on */
    private String reverseDanmu;

    public HomeFansDayEntra() {
    }

    public FansDayProcess getProcess() {
        return process;
    }

    public String getWarmTime() {
        return warmTime;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    /**
     * The comparison is made on the literal, so null or any value other than "1", such as "0" or
     * "true", gives false.
     */
    public boolean openReverseDanmu() {
        return "1".equals(reverseDanmu);
    }

    public String getReverseDanmu() {
        return reverseDanmu;
    }

    public void setReverseDanmu(String reverseDanmu) {
        this.reverseDanmu = reverseDanmu;
    }

    public String getHideTime() {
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

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public void setAppImg3(String appImg3) {
        this.appImg3 = appImg3;
    }

    public void setAppImg2(String appImg2) {
        this.appImg2 = appImg2;
    }

    public void setAppImg1(String appImg1) {
        this.appImg1 = appImg1;
    }

    public void setHideTime(String hideTime) {
        this.hideTime = hideTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setWarmTime(String warmTime) {
        this.warmTime = warmTime;
    }

    public void setProcess(FansDayProcess process) {
        this.process = process;
    }
}
