package tv.douyu.model.bean;

/**
 * Bean: holds the fields the callers and the JSON parsers use.
 */
public class PromotionGameBean implements java.io.Serializable {
    private String appName;

    private String aiwanUrl;

    private String iconUrl;

    private boolean pageUrl;

    private boolean appId;

    public PromotionGameBean() {
    }

    public boolean getAppId() {
        return appId;
    }

    public boolean getPageUrl() {
        return pageUrl;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getAiwanUrl() {
        return aiwanUrl;
    }

    public String getAppName() {
        return appName;
    }
}
