package tv.douyu.model.bean;

/**
 * Bean: holds the fields the callers and the JSON parsers use.
 */
public class GamePartTwoLevelBean implements java.io.Serializable {
    private String tag_name;

    private String icon_url;

    public GamePartTwoLevelBean() {
    }

    public String getIcon_url() {
        return icon_url;
    }

    public String getTag_name() {
        return tag_name;
    }

    public void setTag_name(String tag_name) {
        this.tag_name = tag_name;
    }

    public void setIcon_url(String icon_url) {
        this.icon_url = icon_url;
    }
}
