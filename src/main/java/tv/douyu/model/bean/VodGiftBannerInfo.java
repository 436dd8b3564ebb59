/*
 * Stores six strings: giftName, giftCount, authorName, nickName, giftIcon and avatar, each as
 * given and null until set.
 */
package tv.douyu.model.bean;

/**
 * Bean: holds the fields the callers and the JSON parsers use.
 */
public class VodGiftBannerInfo implements java.io.Serializable {
    private String giftName;

    /**
     * A count held as text, so arithmetic or comparison needs parsing and a fallback for null or
     * non-numeric values.
     */
    private String giftCount;

    /**
     * authorName and nickName are separate fields; the bean never fills one from the other, so
     * each must be set where it is shown.
     */
    private String authorName;

    private String nickName;

    private String giftIcon;

    private String avatar;

    public VodGiftBannerInfo() {
    }

    public String getAvatar() {
        return avatar;
    }

    public String getGiftIcon() {
        return giftIcon;
    }

    public String getNickName() {
        return nickName;
    }

    public String getAuthorName() {
        return authorName;
    }

    public String getGiftCount() {
        return giftCount;
    }

    public String getGiftName() {
        return giftName;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public void setGiftCount(String giftCount) {
        this.giftCount = giftCount;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setGiftIcon(String giftIcon) {
        this.giftIcon = giftIcon;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
