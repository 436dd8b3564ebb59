/*
 * Window placement for a linked mic view: h, w, x, y and swt. All are kept as the strings
 * received, with no parsing or range check, so any numeric use needs a conversion by the caller.
 */
package com.evmeto.lib.xdanmuku.bean;

import java.util.*;

import java.io.Serializable;

public class LinkMicWindowInfoBean implements Serializable {
    private String h;
    private String w;
    private String x;
    private String y;
    private String swt;

    public String getH() {
        return h;
    }

    public void setH(String h) {
        this.h = h;
    }

    public String getW() {
        return w;
    }

    public void setW(String w) {
        this.w = w;
    }

    public String getX() {
        return x;
    }

    public void setX(String x) {
        this.x = x;
    }

    public String getY() {
        return y;
    }

    public void setY(String y) {
        this.y = y;
    }

    public String getSwt() {
        return swt;
    }

    public void setSwt(String swt) {
        this.swt = swt;
    }
}
