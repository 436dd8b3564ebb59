/*
 * Describes one entry module: a display name, a horizontal and a vertical cover url, a vertical
 * flag, and a link given as a type plus a value. Parsed data fills it through the setters, and
 * callers read it back through the getters.
 */
package tv.douyu.model.bean;

/**
 * Bean: holds the fields the callers and the JSON parsers use.
 */
public class EntryModule implements java.io.Serializable {
    private String entryName;

    private String videoCover;

    private String videoVerticalCover;

    /**
     * This is a primitive boolean, so it is false unless set. Its accessors are getIsVertical and
     * setIsVertical rather than the usual is-getter, so a bean mapper sees the property name
     * isVertical.
     */
    private boolean isVertical;

    /**
     * linkValue is read together with linkType, and this class does not check that the two agree.
     */
    private String linkValue;

    private String linkType;

    public EntryModule() {
    }

    public String getLinkType() {
        return linkType;
    }

    public String getLinkValue() {
        return linkValue;
    }

    public boolean getIsVertical() {
        return isVertical;
    }

    public String getVideoVerticalCover() {
        return videoVerticalCover;
    }

    public String getVideoCover() {
        return videoCover;
    }

    public String getEntryName() {
        return entryName;
    }

    public void setEntryName(String entryName) {
        this.entryName = entryName;
    }

    public void setVideoCover(String videoCover) {
        this.videoCover = videoCover;
    }

    public void setVideoVerticalCover(String videoVerticalCover) {
        this.videoVerticalCover = videoVerticalCover;
    }

    public void setIsVertical(boolean isVertical) {
        this.isVertical = isVertical;
    }

    public void setLinkValue(String linkValue) {
        this.linkValue = linkValue;
    }

    public void setLinkType(String linkType) {
        this.linkType = linkType;
    }
}
