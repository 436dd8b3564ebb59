package tv.douyu.model.bean;

/**
 * Bean: holds the fields the callers and the JSON parsers use.
 */
public class FishPubTopicBean implements java.io.Serializable {
    private int showType;

    private boolean videoUrl;

    private java.util.List cover;

    public FishPubTopicBean() {
    }

    public java.util.List getCover() {
        return cover;
    }

    public boolean getVideoUrl() {
        return videoUrl;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }
}
