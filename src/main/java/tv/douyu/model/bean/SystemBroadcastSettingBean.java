package tv.douyu.model.bean;

/**
 * Bean: holds the fields the callers and the JSON parsers use.
 */
public class SystemBroadcastSettingBean implements java.io.Serializable {
    private String showCount;

    private String startTime;

    private int totalShowCount;

    private long totalShowTime;

    public SystemBroadcastSettingBean() {
    }

    public void setTotalShowTime(long totalShowTime) {
        this.totalShowTime = totalShowTime;
    }

    public void setTotalShowCount(int totalShowCount) {
        this.totalShowCount = totalShowCount;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getShowCount() {
        return showCount;
    }

    public void a() {
    }

    public void b() {
    }
}
