/*
 * Base for user-info beans, with protected icon, lv, uid and nn fields read through getters. It
 * has no setters, so subclasses must assign these fields themselves.
 */
package com.evmeto.lib.xdanmuku.bean;

import java.util.*;

import java.io.Serializable;

public class LinkMicUserInfoBaseBean implements Serializable {
    protected String icon;
    protected String lv;
    protected String uid;
    protected String nn;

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
