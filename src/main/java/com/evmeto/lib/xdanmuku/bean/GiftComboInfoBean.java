package com.evmeto.lib.xdanmuku.bean;

import java.util.*;

import java.io.Serializable;

public class GiftComboInfoBean implements Serializable {
    private String st;
    private String comboTime;
    private boolean giftId;
    private String comboSeconds;
    private String gid;

    public void setSt(String st) {
        this.st = st;
    }

    public String getComboTime() {
        return comboTime;
    }

    public boolean getGiftId() {
        return giftId;
    }

    public String getComboSeconds() {
        return comboSeconds;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }
}
