package tv.douyu.model.bean;

/**
 * Bean: holds the fields the callers and the JSON parsers use.
 */
public class PromotionPriceBean implements java.io.Serializable {
    private int defaultPrice;

    private int minPrice;

    public PromotionPriceBean() {
    }

    public int getMinPrice() {
        return minPrice;
    }

    public int getDefaultPrice() {
        return defaultPrice;
    }

    public void setDefaultPrice(int defaultPrice) {
        this.defaultPrice = defaultPrice;
    }

    public void setMinPrice(int minPrice) {
        this.minPrice = minPrice;
    }
}
