/*
 * Bundles a game name, a page URL and an end flag into one object. The constructor fills all three
 * fields, and the getters return them unchanged.
 */
package tv.douyu.view.eventbus;

/**
 * Shows the CPS game promotion alert.
 */
public class CPSPromoteAlertEvent {
    public String gameName;
    public String pageUrl;
    /**
     * The field and its accessor share the name isShowEnd, so reading either gives the same value.
     */
    public boolean isShowEnd;

    public CPSPromoteAlertEvent(String gameName, String pageUrl, boolean isShowEnd) {
        this.gameName = gameName;
        this.pageUrl = pageUrl;
        this.isShowEnd = isShowEnd;
    }

    public String getGameName() {
        return gameName;
    }

    public String getPageUrl() {
        return pageUrl;
    }

    public boolean isShowEnd() {
        return isShowEnd;
    }
}
