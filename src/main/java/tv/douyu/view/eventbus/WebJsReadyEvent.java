package tv.douyu.view.eventbus;

/**
 * The JS of a web page is ready: a is the web view's id, b its name, c the data.
 */
public class WebJsReadyEvent {
    public int a;
    public String b;
    public String c;

    public WebJsReadyEvent(int a, String b, String c) {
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

    public String getC() {
        return c;
    }
}
