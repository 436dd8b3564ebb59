package com.evmeto.module.payment.data;

/**
 * Values of the exchange-rate (PayPal) recharge page kept from the recharge info: the FAQ url and
 * the product id used to price a custom quantity.
 */
public enum PayPalCache {
    INSTANCE;

    private String payPalFaqUrl;
    private String customFinProductId;

    public String getPayPalFaqUrl() { return payPalFaqUrl; }
    public void setPayPalFaqUrl(String payPalFaqUrl) { this.payPalFaqUrl = payPalFaqUrl; }
    public String getCustomFinProductId() { return customFinProductId; }
    public void setCustomFinProductId(String customFinProductId) { this.customFinProductId = customFinProductId; }
}
