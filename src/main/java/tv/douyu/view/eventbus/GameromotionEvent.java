package tv.douyu.view.eventbus;

/**
 * A game promotion in the chat was clicked: opens the game centre page.
 */
public class GameromotionEvent {
    public String pageUrl;
    public String gameName;

    public GameromotionEvent(String pageUrl, String gameName) {
        this.pageUrl = pageUrl;
        this.gameName = gameName;
    }

    public String getPageUrl() {
        return pageUrl;
    }

    public String getGameName() {
        return gameName;
    }
}
