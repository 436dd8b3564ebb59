package com.evmeto.module.base.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * The server's answer to an order: the order id and ext, the channel-specific pay data handed to
 * the payment SDK.
 */
public class NoblePayInfoBean implements Serializable {
    @JSONField(name = "order_id")
    private String orderId;
    private String ext;

    public String getOrderId() { return orderId; }
    public void setOrderId(String orderId) { this.orderId = orderId; }
    public String getExt() { return ext; }
    public void setExt(String ext) { this.ext = ext; }
}
