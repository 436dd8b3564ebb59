package tv.douyu.view.eventbus;

/**
 * A web page was closed: a is the web view's id (hash code), b its URL.
 */
public class WebClosedEvent {
    public int a;
    public String b;

    public WebClosedEvent(int a, String b) {
        this.a = a;
        this.b = b;
    }

    public int getA() {
        return a;
    }

    public String getB() {
        return b;
    }
}
