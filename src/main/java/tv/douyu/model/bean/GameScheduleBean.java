package tv.douyu.model.bean;

/**
 * Bean: holds the fields the callers and the JSON parsers use.
 */
public class GameScheduleBean implements java.io.Serializable {
    private String gameName;

    private tv.douyu.model.bean.VodGiftBean gid;

    private String gcid;

    public GameScheduleBean() {
    }

    public String getGcid() {
        return gcid;
    }

    public tv.douyu.model.bean.VodGiftBean getGid() {
        return gid;
    }

    public String getGameName() {
        return gameName;
    }
}
