/*
 * Holds a topic's show type as an int, a video url and a raw cover list. All three are filled
 * through setters.
 */
package tv.douyu.model.bean;

/**
 * Bean: holds the fields the callers and the JSON parsers use.
 */
public class FishPubTopicBean implements java.io.Serializable {
    private int showType;

    private String videoUrl;

    /**
     * This is a raw List, so element types are never checked and callers must cast each element.
     */
    private java.util.List cover;

    public FishPubTopicBean() {
    }

    public java.util.List getCover() {
        return cover;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public void setCover(java.util.List cover) {
        this.cover = cover;
    }
}
