package tv.douyu.nf.core.service;

/**
 * A request header that a ServiceAdapter adds to each request.
 */
public class Header {

    public final String name;
    public final String value;

    public Header(String name, String value) {
        this.name = name;
        this.value = value;
    }
}
