/*
 * Holds one recommended collection: an id, a title and a cover url.
 */
package tv.douyu.model.bean;

/**
 * Bean: holds the fields the callers and the JSON parsers use.
 */
public class FeatureRecommendListBean implements java.io.Serializable {
    private String id;
    /**
     * fastjson reads and writes title under the JSON key omnibus_title instead of the field name.
     */
    @com.alibaba.fastjson.annotation.JSONField(name = "omnibus_title")
    private String title;
    /**
     * In the same way, cover maps to omnibus_cover, so renaming the field leaves the JSON key
     * unchanged.
     */
    @com.alibaba.fastjson.annotation.JSONField(name = "omnibus_cover")
    private String cover;

    public FeatureRecommendListBean() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }
}
