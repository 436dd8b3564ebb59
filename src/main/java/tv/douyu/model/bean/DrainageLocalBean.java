/*
 * Keeps a record for one category id: how many times something was shown and when it was last
 * shown, as a long.
 */
package tv.douyu.model.bean;

/**
 * Bean: holds the fields the callers and the JSON parsers use.
 */
public class DrainageLocalBean implements java.io.Serializable {
    /**
     * Defaults to 0 until it is set. The class never updates it on its own, so callers must set it
     * after each showing.
     */
    private long lastShowTime;

    private int hasShowedTimes;

    private String cateId;

    public DrainageLocalBean() {
    }

    public void setCateId(String cateId) {
        this.cateId = cateId;
    }

    /**
     * Stores the count as given; nothing here increments it or bounds it.
     */
    public void setHasShowedTimes(int hasShowedTimes) {
        this.hasShowedTimes = hasShowedTimes;
    }

    public String getCateId() {
        return cateId;
    }

    public long getLastShowTime() {
        return lastShowTime;
    }

    public int getHasShowedTimes() {
        return hasShowedTimes;
    }

    public void setLastShowTime(long lastShowTime) {
        this.lastShowTime = lastShowTime;
    }
}
