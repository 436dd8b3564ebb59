package tv.douyu.model.bean;

/**
 * Bean: holds the fields the callers and the JSON parsers use.
 */
public class FansMetalUpdateBean implements java.io.Serializable {
    private String zipUrl;

    private boolean existed;

    private String md5;

    private boolean roomId;

    private String endTime;

    private String startTime;

    public FansMetalUpdateBean() {
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public boolean getRoomId() {
        return roomId;
    }

    public java.util.List getsIds() {
        return null;
    }

    public String getMd5() {
        return md5;
    }

    public void setExisted(boolean existed) {
        this.existed = existed;
    }

    public boolean isExisted() {
        return existed;
    }

    public String getZipUrl() {
        return zipUrl;
    }
}
