/*
 * Holds the maximum amount for each channel as a string, one field per channel, with plain getters
 * and setters.
 */
package com.evmeto.module.payment.bean;

import java.io.Serializable;

/**
 * The largest amount each payment channel accepts, as the server sends it.
 */
public class PayMaxLimitBean implements Serializable {
    /**
     * Kept as text as received, so callers must parse it before comparing it with an amount; it
     * stays null when never set.
     */
    private String aliPay;
    private String weixinPay;
    private String unionPay;
    private String qqWalletPay;
    private String paypalPay;

    public String getAliPay() { return aliPay; }
    public void setAliPay(String aliPay) { this.aliPay = aliPay; }
    public String getWeixinPay() { return weixinPay; }
    public void setWeixinPay(String weixinPay) { this.weixinPay = weixinPay; }
    public String getUnionPay() { return unionPay; }
    public void setUnionPay(String unionPay) { this.unionPay = unionPay; }
    public String getQqWalletPay() { return qqWalletPay; }
    public void setQqWalletPay(String qqWalletPay) { this.qqWalletPay = qqWalletPay; }
    public String getPaypalPay() { return paypalPay; }
    public void setPaypalPay(String paypalPay) { this.paypalPay = paypalPay; }
}
