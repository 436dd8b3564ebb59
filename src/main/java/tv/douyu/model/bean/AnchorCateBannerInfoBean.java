/*
 * Holds one anchor-category banner, with bannerUrl, destUrl, id and endTime, each behind a plain
 * getter and setter; nothing is checked or derived.
 */
package tv.douyu.model.bean;

/**
 * Bean: holds the fields the callers and the JSON parsers use.
 */
public class AnchorCateBannerInfoBean implements java.io.Serializable {
    private String bannerUrl;

    /**
     * This is a long that the class never compares with a clock, so its unit is whatever the
     * filler uses.
     */
    private long endTime;

    private String id;

    private String destUrl;

    public AnchorCateBannerInfoBean() {
    }

    public String getDestUrl() {
        return destUrl;
    }

    public String getId() {
        return id;
    }

    public long getEndTime() {
        return endTime;
    }

    public String getBannerUrl() {
        return bannerUrl;
    }

    public void setBannerUrl(String bannerUrl) {
        this.bannerUrl = bannerUrl;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setDestUrl(String destUrl) {
        this.destUrl = destUrl;
    }
}
