package tv.douyu.view.eventbus;

/**
 * A web page finished loading: webId is the web view's id, url its URL; fromJs is set when the page's JS reported it.
 */
public class WebLoadFinishedEvent {
    public int webId;
    public String url;
    public boolean fromJs;

    public WebLoadFinishedEvent(int webId, String url) {
        this.webId = webId;
        this.url = url;
    }

    public WebLoadFinishedEvent(int webId, String url, boolean fromJs) {
        this.webId = webId;
        this.url = url;
        this.fromJs = fromJs;
    }

    public int getWebId() {
        return webId;
    }

    public String getUrl() {
        return url;
    }

    public boolean isFromJs() {
        return fromJs;
    }
}
