/*
 * Plain holder for a PK broadcast with six string fields. Unlike the message beans it does not
 * extend Response and has no map constructor, so another class must fill it through its setters.
 * Only an, bn and drid can be read back.
 */
package com.evmeto.lib.xdanmuku.bean;

import java.util.*;

import java.io.Serializable;

public class LinkPkAllBroadcastBean implements Serializable {
    private String an;
    private String cmd;
    private String arid;
    private String bn;
    private String drid;
    private String brid;

    public String getAn() {
        return an;
    }

    public void setAn(String an) {
        this.an = an;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public void setArid(String arid) {
        this.arid = arid;
    }

    public String getBn() {
        return bn;
    }

    public void setBn(String bn) {
        this.bn = bn;
    }

    public String getDrid() {
        return drid;
    }

    public void setDrid(String drid) {
        this.drid = drid;
    }

    public void setBrid(String brid) {
        this.brid = brid;
    }
}
