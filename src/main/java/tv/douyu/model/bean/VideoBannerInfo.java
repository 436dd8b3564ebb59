/*
 * Holds six strings (cover, isVertical, jumpUrl, roomType, jumpType, bannerPicUrl) and a boolean
 * legal flag, storing each as given without checks.
 */
package tv.douyu.model.bean;

/**
 * Bean: holds the fields the callers and the JSON parsers use.
 */
public class VideoBannerInfo implements java.io.Serializable {
    private String cover;

    /**
     * Text, not a boolean, so callers must compare it against the value they expect and treat null
     * as unset.
     */
    private String isVertical;

    private String jumpUrl;

    private String roomType;

    /**
     * Kept apart from jumpUrl; how jumpUrl is used for a given jumpType is decided by callers, not
     * here.
     */
    private String jumpType;

    private String bannerPicUrl;

    /**
     * Primitive, so it reads false until setLegal is called; nothing in the bean derives it from
     * the other fields.
     */
    private boolean legal;

    public VideoBannerInfo() {
    }

    public boolean isLegal() {
        return legal;
    }

    public String getBannerPicUrl() {
        return bannerPicUrl;
    }

    public String getJumpType() {
        return jumpType;
    }

    public String getRoomType() {
        return roomType;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public String getIsVertical() {
        return isVertical;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setIsVertical(String isVertical) {
        this.isVertical = isVertical;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public void setRoomType(String roomType) {
        this.roomType = roomType;
    }

    public void setJumpType(String jumpType) {
        this.jumpType = jumpType;
    }

    public void setBannerPicUrl(String bannerPicUrl) {
        this.bannerPicUrl = bannerPicUrl;
    }

    public void setLegal(boolean legal) {
        this.legal = legal;
    }
}
