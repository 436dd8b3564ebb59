/*
 * Holds a product id and a quantity as strings and an amount as an int. The amount is a primitive
 * that reads 0 when unset, while the strings stay null. Nothing here multiplies quantity by amount
 * or checks one against the other.
 */
package tv.douyu.model.bean;

/**
 * Bean: holds the fields the callers and the JSON parsers use.
 */
public class PromoteProductInfo implements java.io.Serializable {
    private String quantity;

    private String productId;

    private int amount;

    public PromoteProductInfo() {
    }

    public int getAmount() {
        return amount;
    }

    public String getProductId() {
        return productId;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }
}
