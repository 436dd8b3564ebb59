package tv.douyu.model.bean;

/**
 * Bean: holds the fields the callers and the JSON parsers use.
 */
public class HornConfigBean implements java.io.Serializable {
    private String length;

    private String cd;

    public HornConfigBean() {
    }

    public String getCd() {
        return cd;
    }

    public String getLength() {
        return length;
    }

    public void setLength(String length) {
        this.length = length;
    }

    public void setCd(String cd) {
        this.cd = cd;
    }
}
