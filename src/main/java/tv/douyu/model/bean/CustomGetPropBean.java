/*
 * Holds the parts of a custom prop-received message: a content text, an anchor text, a time string
 * and two int layout values. Setters fill them and getters return them, and no method here checks
 * or converts any value.
 */
package tv.douyu.model.bean;

/**
 * Bean: holds the fields the callers and the JSON parsers use.
 */
public class CustomGetPropBean implements java.io.Serializable {
    private String time;

    /**
     * Both layout fields are plain ints, so a value missing from the parsed input reads as 0
     * rather than null.
     */
    private int centerLayout;

    private int rightLayout;

    private String content;

    private String contentAnchor;

    public CustomGetPropBean() {
    }

    public String getContentAnchor() {
        return contentAnchor;
    }

    public String getContent() {
        return content;
    }

    public int getRightLayout() {
        return rightLayout;
    }

    public int getCenterLayout() {
        return centerLayout;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setCenterLayout(int centerLayout) {
        this.centerLayout = centerLayout;
    }

    public void setRightLayout(int rightLayout) {
        this.rightLayout = rightLayout;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setContentAnchor(String contentAnchor) {
        this.contentAnchor = contentAnchor;
    }
}
