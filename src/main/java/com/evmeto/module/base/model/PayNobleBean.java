package com.evmeto.module.base.model;

import java.io.Serializable;

/**
 * The uid and noble level of a noble bought for oneself, stored after payment.
 */
public class PayNobleBean implements Serializable {
    private String uid;
    private String level;

    public PayNobleBean() {
    }

    public PayNobleBean(String uid, String level) {
        this.uid = uid;
        this.level = level;
    }

    public String getUid() { return uid; }
    public void setUid(String uid) { this.uid = uid; }
    public String getLevel() { return level; }
    public void setLevel(String level) { this.level = level; }
}
