/*
 * Holds a game name plus two id strings, gid and gcid, for a schedule entry.
 */
package tv.douyu.model.bean;

/**
 * Bean: holds the fields the callers and the JSON parsers use.
 */
public class GameScheduleBean implements java.io.Serializable {
    private String gameName;

    /**
     * gid and gcid are independent strings; nothing here links them or checks either for null.
     */
    private String gid;

    private String gcid;

    public GameScheduleBean() {
    }

    public String getGcid() {
        return gcid;
    }

    public String getGid() {
        return gid;
    }

    public String getGameName() {
        return gameName;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public void setGcid(String gcid) {
        this.gcid = gcid;
    }
}
