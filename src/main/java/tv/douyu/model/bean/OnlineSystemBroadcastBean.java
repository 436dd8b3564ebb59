package tv.douyu.model.bean;

/**
 * Bean: holds the fields the callers and the JSON parsers use.
 */
public class OnlineSystemBroadcastBean implements java.io.Serializable {
    private String delayShowSecond;

    private String broadcastImgPrefix;

    private String totalShowCount;

    private String totalShowTime;

    public OnlineSystemBroadcastBean() {
    }

    public String getTotalShowTime() {
        return totalShowTime;
    }

    public String getTotalShowCount() {
        return totalShowCount;
    }

    public String getBroadcastImgPrefix() {
        return broadcastImgPrefix;
    }

    public String getDelayShowSecond() {
        return delayShowSecond;
    }

    public void setBroadcastImgPrefix(String broadcastImgPrefix) {
        this.broadcastImgPrefix = broadcastImgPrefix;
    }

    public void setDelayShowSecond(String delayShowSecond) {
        this.delayShowSecond = delayShowSecond;
    }

    public void setTotalShowTime(String totalShowTime) {
        this.totalShowTime = totalShowTime;
    }

    public void setTotalShowCount(String totalShowCount) {
        this.totalShowCount = totalShowCount;
    }
}
