/*
 * Holds one weekly gift-rank row: a gift id, its rank and its sum, all as strings.
 */
package tv.douyu.model.bean;

/**
 * Bean: holds the fields the callers and the JSON parsers use.
 */
public class GiftWeekRankInfoBean implements java.io.Serializable {
    private String giftSum;

    /**
     * rank and giftSum are strings, so sorting or summing needs parsing first; plain string order
     * would put "10" before "9".
     */
    private String rank;

    private String giftId;

    public GiftWeekRankInfoBean() {
    }

    public String getGiftId() {
        return giftId;
    }

    public String getRank() {
        return rank;
    }

    public String getGiftSum() {
        return giftSum;
    }

    public void setGiftSum(String giftSum) {
        this.giftSum = giftSum;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public void setGiftId(String giftId) {
        this.giftId = giftId;
    }
}
