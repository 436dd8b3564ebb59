package tv.douyu.model.bean;

/**
 * Bean: holds the fields the callers and the JSON parsers use.
 */
public class LiveBannerBean implements java.io.Serializable {
    private boolean littleGift;

    private String unk;

    private String level;

    private String uid;

    private long time;

    private long price;

    private String giftId;

    private boolean giftBanner;

    public static final String BANNER_TYPE_GIFT = "gift";

    public static final String BANNER_TYPE_NOBLE = "noble";

    public LiveBannerBean() {
    }

    /**
     * A banner's tag: price and show time, the sender's uid, the gift id, the (noble) level, the
     * banner type (BANNER_TYPE_GIFT or BANNER_TYPE_NOBLE), the sender's nickname and the broadcast's
     * big-gift flag bg ("1" a big gift; a gift without it is a small one).
     */
    public LiveBannerBean(long price, long time, String uid, String giftId, String level, String type, String unk, String bg) {
        this.price = price;
        this.time = time;
        this.uid = uid;
        this.giftId = giftId;
        this.level = level;
        this.unk = unk;
        this.giftBanner = BANNER_TYPE_GIFT.equals(type);
        this.littleGift = giftBanner && !"1".equals(bg);
    }

    public LiveBannerBean(long price, long time, String uid, String giftId, String level, String type, String unk) {
        this(price, time, uid, giftId, level, type, unk, null);
    }

    public boolean isGiftBanner() {
        return giftBanner;
    }

    public String getGiftId() {
        return giftId;
    }

    public long getPrice() {
        return price;
    }

    public long getTime() {
        return time;
    }

    public String getUid() {
        return uid;
    }

    public String getLevel() {
        return level;
    }

    public String getUnk() {
        return unk;
    }

    public boolean isLittleGift() {
        return littleGift;
    }

    public void setLittleGift(boolean littleGift) {
        this.littleGift = littleGift;
    }

    public void setUnk(String unk) {
        this.unk = unk;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setPrice(long price) {
        this.price = price;
    }

    public void setGiftId(String giftId) {
        this.giftId = giftId;
    }

    public void setGiftBanner(boolean giftBanner) {
        this.giftBanner = giftBanner;
    }
}
