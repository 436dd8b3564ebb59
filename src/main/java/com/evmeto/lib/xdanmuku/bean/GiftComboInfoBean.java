/*
 * One combo entry pairing a gift id gid with its st value; unlike the message beans it does not
 * extend Response and carries no type tag, and getComboTime and getComboSeconds both return st
 * unchanged.
 */
package com.evmeto.lib.xdanmuku.bean;

import java.util.*;

import java.io.Serializable;

public class GiftComboInfoBean implements Serializable {
    /** The combo seconds left (st) of the gift gid. */
    private String st;
    private String gid;

    public void setSt(String st) {
        this.st = st;
    }

    public String getComboTime() {
        return st;
    }

    public String getGiftId() {
        return gid;
    }

    public String getComboSeconds() {
        return st;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }
}
