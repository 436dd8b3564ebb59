package tv.douyu.model.bean;

/**
 * Bean: holds the fields the callers and the JSON parsers use.
 */
public class EntryModule implements java.io.Serializable {
    private String entryName;

    private String videoCover;

    private String videoVerticalCover;

    private String isVertical;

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

    public String getIsVertical() {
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
}
