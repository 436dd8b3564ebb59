/*
 * Carries a pushed video's two cover strings, one plain and one vertical, plus a vertical flag.
 * Each field is read and written through a matching getter and setter with no checks.
 */
package tv.douyu.model.bean;

/**
 * Bean: holds the fields the callers and the JSON parsers use.
 */
public class PushVideoInfoBean implements java.io.Serializable {
    private String videoVerticalCover;

    private String videoCover;

    /**
     * Stored as text, and nothing here parses it, so null or any other value passes through
     * unchanged.
     */
    private String isVertical;

    public PushVideoInfoBean() {
    }

    public String getIsVertical() {
        return isVertical;
    }

    public String getVideoCover() {
        return videoCover;
    }

    public String getVideoVerticalCover() {
        return videoVerticalCover;
    }

    public void setVideoVerticalCover(String videoVerticalCover) {
        this.videoVerticalCover = videoVerticalCover;
    }

    public void setVideoCover(String videoCover) {
        this.videoCover = videoCover;
    }

    public void setIsVertical(String isVertical) {
        this.isVertical = isVertical;
    }
}
