/*
 * Holds a room's notice in two versions, lastNotice and newNotice, with newStatus beside them, all
 * as plain strings. The bean does not compare or update them itself.
 */
package tv.douyu.model.bean;

/**
 * Bean: holds the fields the callers and the JSON parsers use.
 */
public class LiveNoticeBean implements java.io.Serializable {
    private String newStatus;

    private String newNotice;

    private String lastNotice;

    public LiveNoticeBean() {
    }

    public String getLastNotice() {
        return lastNotice;
    }

    public String getNewNotice() {
        return newNotice;
    }

    public String getNewStatus() {
        return newStatus;
    }

    public void setNewStatus(String newStatus) {
        this.newStatus = newStatus;
    }

    public void setNewNotice(String newNotice) {
        this.newNotice = newNotice;
    }

    public void setLastNotice(String lastNotice) {
        this.lastNotice = lastNotice;
    }
}
