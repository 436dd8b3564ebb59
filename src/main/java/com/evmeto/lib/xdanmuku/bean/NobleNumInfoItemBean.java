/*
 * Serializable holder for two strings, lev and num, each read and written through its own accessor
 * pair with no checks or conversion.
 */
package com.evmeto.lib.xdanmuku.bean;

import java.util.*;

import java.io.Serializable;

public class NobleNumInfoItemBean implements Serializable {
    private String lev;
    private String num;

    public String getLev() {
        return lev;
    }

    public void setLev(String lev) {
        this.lev = lev;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }
}
