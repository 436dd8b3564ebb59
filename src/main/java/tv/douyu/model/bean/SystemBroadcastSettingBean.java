package tv.douyu.model.bean;

/**
 * The local count of shown system broadcasts: the start of the current show window (seconds,
 * stored as totalShowTime) and the shows counted in it (totalShowCount). getStartTime and
 * getShowCount read the same two values.
 */
public class SystemBroadcastSettingBean implements java.io.Serializable {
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

    public long getStartTime() {
        return totalShowTime;
    }

    public int getShowCount() {
        return totalShowCount;
    }

    public long getTotalShowTime() {
        return totalShowTime;
    }

    public int getTotalShowCount() {
        return totalShowCount;
    }
}
