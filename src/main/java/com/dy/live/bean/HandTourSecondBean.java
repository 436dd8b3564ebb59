/*
 * Pairs a second-level mobile-game category id (cid2) with its display name (cname2); both are
 * null until set.
 */
package com.dy.live.bean;

import java.io.Serializable;

/**
 * A second-level mobile-game (hand tour) category.
 */
public class HandTourSecondBean implements Serializable {
    private String cid2;
    private String cname2;

    public String getCid2() {
        return cid2;
    }

    public void setCid2(String cid2) {
        this.cid2 = cid2;
    }

    public String getCname2() {
        return cname2;
    }

    public void setCname2(String cname2) {
        this.cname2 = cname2;
    }
}
