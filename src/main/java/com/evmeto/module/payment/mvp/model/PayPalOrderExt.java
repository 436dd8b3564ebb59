package com.evmeto.module.payment.mvp.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * The ext of a PayPal order: amount, currency and description of the payment, and the url the
 * result is reported to.
 */
public class PayPalOrderExt implements Serializable {
    private String amount;
    private String currency;
    private String description;
    @JSONField(name = "notify_url")
    private String notifyUrl;

    public String getAmount() { return amount; }
    public void setAmount(String amount) { this.amount = amount; }
    public String getCurrency() { return currency; }
    public void setCurrency(String currency) { this.currency = currency; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
    public String getNotifyUrl() { return notifyUrl; }
    public void setNotifyUrl(String notifyUrl) { this.notifyUrl = notifyUrl; }
}
