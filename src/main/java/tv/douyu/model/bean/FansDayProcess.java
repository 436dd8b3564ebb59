package tv.douyu.model.bean;

/**
 * Bean: holds the fields the callers and the JSON parsers use.
 */
public class FansDayProcess implements java.io.Serializable {
    private int pct;

    private long giftCount;

    private long giftTotal;

    public FansDayProcess() {
    }

    public long getGiftTotal() {
        return giftTotal;
    }

    public long getGiftCount() {
        return giftCount;
    }

    public int getPct() {
        return pct;
    }
}
