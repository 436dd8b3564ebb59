package tv.douyu.model.bean;

/**
 * Bean: holds the fields the callers and the JSON parsers use.
 */
public class GiftWeekRankBean implements java.io.Serializable {
    private java.util.List<GiftWeekRankInfoBean> giftRankList;

    public GiftWeekRankBean() {
    }

    public java.util.List<GiftWeekRankInfoBean> getGiftRankList() {
        return giftRankList;
    }

    public void setGiftRankList(java.util.List<GiftWeekRankInfoBean> giftRankList) {
        this.giftRankList = giftRankList;
    }
}
