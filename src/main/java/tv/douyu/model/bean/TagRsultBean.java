package tv.douyu.model.bean;

/**
 * Bean: holds the fields the callers and the JSON parsers use.
 */
public class TagRsultBean implements java.io.Serializable {
    private String tags;

    private String status;

    public TagRsultBean() {
    }

    public String getStatus() {
        return status;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
