package tv.douyu.model.bean;

/**
 * Bean: holds the fields the callers and the JSON parsers use.
 */
public class CustomGetPropBean implements java.io.Serializable {
    private long time;

    private String centerLayout;

    private String rightLayout;

    private boolean content;

    private boolean contentAnchor;

    public CustomGetPropBean() {
    }

    public boolean getContentAnchor() {
        return contentAnchor;
    }

    public boolean getContent() {
        return content;
    }

    public String getRightLayout() {
        return rightLayout;
    }

    public String getCenterLayout() {
        return centerLayout;
    }

    public long getTime() {
        return time;
    }
}
