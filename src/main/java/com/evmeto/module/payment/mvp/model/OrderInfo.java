/*
 * Holds one order on its way to payment: the server's order id and the ext string that a channel's
 * pay method parses, plus the page's choices of quantity, channel, price and recipient. It is
 * built from a NoblePayInfoBean or filled through setters, and can be passed in
 * BasePayFin.RequestValues.
 */
package com.evmeto.module.payment.mvp.model;

import com.evmeto.module.base.model.NoblePayInfoBean;

import java.io.Serializable;

/**
 * An order ready for payment: the server's order id and pay data (ext), plus what the page
 * ordered: quantity, channel, price and whom it is for.
 */
public class OrderInfo implements Serializable {
    private String orderId;
    private String ext;
    private String finNum;
    /**
     * Starts true, so an order is for the user's own account unless set false.
     */
    private boolean rechargeForSelf = true;
    private String rechargeId;
    private String price;
    private String paymentChannel;

    public OrderInfo() {
    }

    /**
     * Copies only orderId and ext; a null payInfo leaves both null, and every other field keeps
     * its default.
     */
    public OrderInfo(NoblePayInfoBean payInfo) {
        if (payInfo != null) {
            this.orderId = payInfo.getOrderId();
            this.ext = payInfo.getExt();
        }
    }

    public String getOrderId() { return orderId; }
    public void setOrderId(String orderId) { this.orderId = orderId; }
    public String getExt() { return ext; }
    public void setExt(String ext) { this.ext = ext; }
    public String getFinNum() { return finNum; }
    public void setFinNum(String finNum) { this.finNum = finNum; }
    public boolean isRechargeForSelf() { return rechargeForSelf; }
    public void setRechargeForSelf(boolean rechargeForSelf) { this.rechargeForSelf = rechargeForSelf; }
    public String getRechargeId() { return rechargeId; }
    public void setRechargeId(String rechargeId) { this.rechargeId = rechargeId; }
    public String getPrice() { return price; }
    public void setPrice(String price) { this.price = price; }
    public String getPaymentChannel() { return paymentChannel; }
    public void setPaymentChannel(String paymentChannel) { this.paymentChannel = paymentChannel; }

    @Override
    public String toString() {
        // Leaves ext out of the text, unlike every other field.
        return "OrderInfo{orderId=" + orderId + ", finNum=" + finNum + ", rechargeForSelf=" + rechargeForSelf
                + ", rechargeId=" + rechargeId + ", price=" + price + ", paymentChannel=" + paymentChannel + "}";
    }
}
