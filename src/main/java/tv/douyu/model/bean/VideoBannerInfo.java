package tv.douyu.model.bean;

/**
 * Bean: holds the fields the callers and the JSON parsers use.
 */
public class VideoBannerInfo implements java.io.Serializable {
    private String cover;

    private String isVertical;

    private boolean jumpUrl;

    private String roomType;

    private String jumpType;

    private boolean bannerPicUrl;

    private boolean legal;

    public VideoBannerInfo() {
    }

    public boolean isLegal() {
        return legal;
    }

    public boolean getBannerPicUrl() {
        return bannerPicUrl;
    }

    public String getJumpType() {
        return jumpType;
    }

    public String getRoomType() {
        return roomType;
    }

    public boolean getJumpUrl() {
        return jumpUrl;
    }

    public String getIsVertical() {
        return isVertical;
    }

    public String getCover() {
        return cover;
    }
}
