package tv.douyu.model.bean;

/**
 * Bean: holds the fields the callers and the JSON parsers use.
 */
public class RankCateSwitchInfoBean implements java.io.Serializable {
    private int startTime;

    private boolean endTime;

    public RankCateSwitchInfoBean() {
    }

    public boolean getEndTime() {
        return endTime;
    }

    public int getStartTime() {
        return startTime;
    }
}
