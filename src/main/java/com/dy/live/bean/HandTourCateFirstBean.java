/*
 * Pairs a first-level mobile-game category id (cid1) with its display name (cname1); both are null
 * until set.
 */
package com.dy.live.bean;

import java.io.Serializable;

/**
 * A first-level mobile-game (hand tour) category.
 */
public class HandTourCateFirstBean implements Serializable {
    private String cid1;
    private String cname1;

    public String getCid1() {
        return cid1;
    }

    public void setCid1(String cid1) {
        this.cid1 = cid1;
    }

    public String getCname1() {
        return cname1;
    }

    public void setCname1(String cname1) {
        this.cname1 = cname1;
    }
}
