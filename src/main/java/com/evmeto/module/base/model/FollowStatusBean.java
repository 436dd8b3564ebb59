package com.evmeto.module.base.model;

import java.io.Serializable;

/**
 * Follow status of one room: rid and fs ("1" followed, "0" not).
 */
public class FollowStatusBean implements Serializable {
    private String rid;
    private String fs;

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public String getFs() {
        return fs;
    }

    public void setFs(String fs) {
        this.fs = fs;
    }
}
