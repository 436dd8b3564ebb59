package tv.douyu.model.bean;

/**
 * Bean: holds the fields the callers and the JSON parsers use.
 */
public class AnchorCateBannerInfoBean implements java.io.Serializable {
    private String bannerUrl;

    private long endTime;

    private boolean id;

    private String destUrl;

    public AnchorCateBannerInfoBean() {
    }

    public String getDestUrl() {
        return destUrl;
    }

    public boolean getId() {
        return id;
    }

    public long getEndTime() {
        return endTime;
    }

    public String getBannerUrl() {
        return bannerUrl;
    }
}
