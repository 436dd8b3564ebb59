package tv.douyu.view.eventbus;

/**
 * A web page was closed: webId is the web view's id (hash code), url its URL.
 */
public class WebClosedEvent {
    public int webId;
    public String url;

    public WebClosedEvent(int webId, String url) {
        this.webId = webId;
        this.url = url;
    }

    public int getWebId() {
        return webId;
    }

    public String getUrl() {
        return url;
    }
}
