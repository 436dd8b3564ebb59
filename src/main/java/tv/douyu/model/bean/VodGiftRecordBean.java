package tv.douyu.model.bean;

/**
 * Bean: holds the fields the callers and the JSON parsers use.
 */
public class VodGiftRecordBean implements java.io.Serializable {
    private boolean giftIcon;

    private boolean avatar;

    private String giftName;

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

    public boolean getAvatar() {
        return avatar;
    }

    public boolean getGiftIcon() {
        return giftIcon;
    }
}
