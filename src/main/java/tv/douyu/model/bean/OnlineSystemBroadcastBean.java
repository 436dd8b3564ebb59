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

    /** minutes of the show window; the server sends text */
    public long getTotalShowTime() {
        return com.evmeto.lib.utils.DYNumberUtils.parseLong(totalShowTime);
    }

    /** shows allowed in the window, 0 for no limit */
    public int getTotalShowCount() {
        return com.evmeto.lib.utils.DYNumberUtils.parseInt(totalShowCount);
    }

    public String getBroadcastImgPrefix() {
        return broadcastImgPrefix;
    }

    public long getDelayShowSecond() {
        return com.evmeto.lib.utils.DYNumberUtils.parseLong(delayShowSecond);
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
