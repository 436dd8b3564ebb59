package tv.douyu.model.bean;

/**
 * Bean: holds the fields the callers and the JSON parsers use.
 */
public class GiftWeekRankBean implements java.io.Serializable {
    private String giftRankList;

    public GiftWeekRankBean() {
    }

    public String getGiftRankList() {
        return giftRankList;
    }
}
