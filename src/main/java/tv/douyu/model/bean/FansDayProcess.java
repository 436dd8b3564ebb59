/*
 * Carries a progress record of three strings: pct, a gift count and a gift total. All three stay
 * strings and are null until set, so any arithmetic or percentage display means the caller must
 * parse them first.
 */
package tv.douyu.model.bean;

/**
 * Bean: holds the fields the callers and the JSON parsers use.
 */
public class FansDayProcess implements java.io.Serializable {
    private String pct;

    private String giftCount;

    private String giftTotal;

    public FansDayProcess() {
    }

    public String getGiftTotal() {
        return giftTotal;
    }

    public String getGiftCount() {
        return giftCount;
    }

    public String getPct() {
        return pct;
    }

    public void setPct(String pct) {
        this.pct = pct;
    }

    public void setGiftCount(String giftCount) {
        this.giftCount = giftCount;
    }

    public void setGiftTotal(String giftTotal) {
        this.giftTotal = giftTotal;
    }
}
