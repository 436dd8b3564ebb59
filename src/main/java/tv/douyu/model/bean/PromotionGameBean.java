/*
 * Holds five strings for one app: appName, appId, iconUrl and two page addresses, pageUrl and
 * aiwanUrl. Each is returned exactly as set with no address checking, so a null or malformed
 * address reaches whatever code opens it. Choosing between the two page addresses is left to
 * callers.
 */
package tv.douyu.model.bean;

/**
 * Bean: holds the fields the callers and the JSON parsers use.
 */
public class PromotionGameBean implements java.io.Serializable {
    private String appName;

    private String aiwanUrl;

    private String iconUrl;

    private String pageUrl;

    private String appId;

    public PromotionGameBean() {
    }

    public String getAppId() {
        return appId;
    }

    public String getPageUrl() {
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

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setAiwanUrl(String aiwanUrl) {
        this.aiwanUrl = aiwanUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setPageUrl(String pageUrl) {
        this.pageUrl = pageUrl;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }
}
