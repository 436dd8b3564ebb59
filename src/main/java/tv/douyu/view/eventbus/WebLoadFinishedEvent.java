package tv.douyu.view.eventbus;

/**
 * A web page finished loading: a is the web view's id, b its URL or name.
 */
public class WebLoadFinishedEvent {
    public int a;
    public String b;
    public boolean c;

    public WebLoadFinishedEvent(int a, String b) {
        this.a = a;
        this.b = b;
    }

    public WebLoadFinishedEvent(int a, String b, boolean c) {
        this.a = a;
        this.b = b;
        this.c = c;
    }

    public int getA() {
        return a;
    }

    public String getB() {
        return b;
    }

    public boolean isC() {
        return c;
    }
}
