package tv.douyu.model.bean;

/**
 * Bean: holds the fields the callers and the JSON parsers use.
 */
public class LiveBannerBean implements java.io.Serializable {
    private boolean littleGift;

    private String unk;

    private boolean level;

    private boolean uid;

    private long time;

    private long price;

    private boolean giftId;

    private boolean giftBanner;

    public static String BANNER_TYPE_GIFT;

    public static String BANNER_TYPE_NOBLE;

    public LiveBannerBean() {
    }

    public LiveBannerBean(long l0, long l1, String s2, String s3, String s4, String s5, String s6, String s7) {
    }

    public boolean isGiftBanner() {
        return giftBanner;
    }

    public boolean getGiftId() {
        return giftId;
    }

    public long getPrice() {
        return price;
    }

    public long getTime() {
        return time;
    }

    public boolean getUid() {
        return uid;
    }

    public boolean getLevel() {
        return level;
    }

    public String getUnk() {
        return unk;
    }

    public boolean isLittleGift() {
        return littleGift;
    }
}
