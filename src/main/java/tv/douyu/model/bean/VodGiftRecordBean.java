/*
 * A plain serializable record of one gift entry: the sender's nickname and avatar, and the gift's
 * name, icon and count. Each field stays null, or 0 for the count, until its setter runs. The
 * getters return the stored value with no checks or conversion.
 */
package tv.douyu.model.bean;

/**
 * Bean: holds the fields the callers and the JSON parsers use.
 */
public class VodGiftRecordBean implements java.io.Serializable {
    private String giftIcon;

    private String avatar;

    private String giftName;

    /**
     * The only numeric field here. An unset count reads as 0, so a record that never got a count
     * looks the same as one with a count of zero.
     */
    private int giftCount;

    private String nickname;

    public VodGiftRecordBean() {
    }

    public String getNickname() {
        return nickname;
    }

    public int getGiftCount() {
        return giftCount;
    }

    public String getGiftName() {
        return giftName;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getGiftIcon() {
        return giftIcon;
    }

    public void setGiftIcon(String giftIcon) {
        this.giftIcon = giftIcon;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public void setGiftCount(int giftCount) {
        this.giftCount = giftCount;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
}
