package tv.douyu.model.bean;

/**
 * Bean: holds the fields the callers and the JSON parsers use.
 */
public class PromoteProductInfo implements java.io.Serializable {
    private String quantity;

    private boolean productId;

    private int amount;

    public PromoteProductInfo() {
    }

    public int getAmount() {
        return amount;
    }

    public boolean getProductId() {
        return productId;
    }

    public String getQuantity() {
        return quantity;
    }
}
