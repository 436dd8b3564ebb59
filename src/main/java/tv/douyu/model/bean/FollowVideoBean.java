/*
 * Holds a followed video's cover url, its author name and a vertical flag that is kept as a
 * string.
 */
package tv.douyu.model.bean;

/**
 * Bean: holds the fields the callers and the JSON parsers use.
 */
public class FollowVideoBean implements java.io.Serializable {
    private String coverUrl;

    /**
     * Unlike a boolean, this flag can be null or any text. Nothing here converts it, so callers
     * compare its value themselves.
     */
    private String isVertical;

    private String authorName;

    public FollowVideoBean() {
    }

    public String getAuthorName() {
        return authorName;
    }

    public String getIsVertical() {
        return isVertical;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setIsVertical(String isVertical) {
        this.isVertical = isVertical;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }
}
