package tv.douyu.view.eventbus;

/**
 * The JS of a web page is ready: webId is the web view's id, url its URL, data the data.
 */
public class WebJsReadyEvent {
    public int webId;
    public String url;
    public String data;

    public WebJsReadyEvent(int webId, String url, String data) {
        this.webId = webId;
        this.url = url;
        this.data = data;
    }

    public int getWebId() {
        return webId;
    }

    public String getUrl() {
        return url;
    }

    public String getData() {
        return data;
    }
}
