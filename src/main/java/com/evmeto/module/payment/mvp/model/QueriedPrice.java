package com.evmeto.module.payment.mvp.model;

import java.io.Serializable;

/**
 * The price the server computed for a custom quantity.
 */
public class QueriedPrice implements Serializable {
    private String price;

    public String getPrice() { return price; }
    public void setPrice(String price) { this.price = price; }
}
