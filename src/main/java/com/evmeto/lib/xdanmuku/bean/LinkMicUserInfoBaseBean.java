package com.evmeto.lib.xdanmuku.bean;

import java.util.*;

import java.io.Serializable;

public class LinkMicUserInfoBaseBean implements Serializable {
    private String icon;
    private String lv;
    private String uid;
    private String nn;

    public String getIcon() {
        return icon;
    }

    public String getLv() {
        return lv;
    }

    public String getUid() {
        return uid;
    }

    public String getNn() {
        return nn;
    }
}
