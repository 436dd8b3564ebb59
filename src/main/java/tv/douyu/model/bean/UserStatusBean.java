/*
 * Stores three status strings, hasRoom, identStatus and phoneStatus, exactly as given.
 */
package tv.douyu.model.bean;

/**
 * Bean: holds the fields the callers and the JSON parsers use.
 */
public class UserStatusBean implements java.io.Serializable {
    /**
     * A string, not a boolean: callers decide which text means yes, and must handle null when it
     * was never set.
     */
    private String hasRoom;

    private String identStatus;

    private String phoneStatus;

    public UserStatusBean() {
    }

    public String getPhoneStatus() {
        return phoneStatus;
    }

    public String getIdentStatus() {
        return identStatus;
    }

    public String getHasRoom() {
        return hasRoom;
    }

    public void setHasRoom(String hasRoom) {
        this.hasRoom = hasRoom;
    }

    public void setIdentStatus(String identStatus) {
        this.identStatus = identStatus;
    }

    public void setPhoneStatus(String phoneStatus) {
        this.phoneStatus = phoneStatus;
    }
}
