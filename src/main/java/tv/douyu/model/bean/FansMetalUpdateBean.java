/*
 * Describes a downloadable resource for a room: a zip url with its md5, a start and an end time
 * string, a list of ids, and an existed flag. Every value passes straight through its setter and
 * getter without any checks.
 */
package tv.douyu.model.bean;

/**
 * Bean: holds the fields the callers and the JSON parsers use.
 */
public class FansMetalUpdateBean implements java.io.Serializable {
    private String zipUrl;

    /** the user names the metal is shown for */
    private java.util.List<String> sIds;

    /**
     * This is the only boolean, and it is primitive, so it reads false until setExisted is called.
     */
    private boolean existed;

    /**
     * Kept as a plain string next to zipUrl; this class does no hashing or comparison with it.
     */
    private String md5;

    private String roomId;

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

    public String getRoomId() {
        return roomId;
    }

    /**
     * getsIds and setsIds keep the field's lower-case s, so a bean mapper sees the property as
     * sIds.
     */
    public java.util.List<String> getsIds() {
        return sIds;
    }

    public void setsIds(java.util.List<String> sIds) {
        this.sIds = sIds;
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

    public void setZipUrl(String zipUrl) {
        this.zipUrl = zipUrl;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }
}
