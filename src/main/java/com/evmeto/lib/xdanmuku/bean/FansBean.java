/*
 * Serializable holder for one entry of a fan list with twelve String fields; it does not extend
 * Response, carries no type tag, and FansRankBean keeps these entries in its fansList.
 */
package com.evmeto.lib.xdanmuku.bean;

import java.util.*;

import java.io.Serializable;

public class FansBean implements Serializable {
    /**
     * Every field is plain text and null until its setter runs; nothing is parsed or checked, so
     * numeric-looking values stay Strings.
     */
    private String pg;
    private String ri;
    private String bl;
    private String fim;
    private String ic;
    private String uid;
    private String rg;
    private String nl;
    private String hd;
    private String lev;
    private String sahf;
    private String nn;

    public String getPg() {
        return pg;
    }

    public void setPg(String pg) {
        this.pg = pg;
    }

    public String getRi() {
        return ri;
    }

    public void setRi(String ri) {
        this.ri = ri;
    }

    public String getBl() {
        return bl;
    }

    public void setBl(String bl) {
        this.bl = bl;
    }

    public void setFim(String fim) {
        this.fim = fim;
    }

    public String getIc() {
        return ic;
    }

    public void setIc(String ic) {
        this.ic = ic;
    }

    /**
     * Returns the stored String as is, so comparing two fans' ids needs equals rather than ==.
     */
    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getRg() {
        return rg;
    }

    public void setRg(String rg) {
        this.rg = rg;
    }

    public String getNl() {
        return nl;
    }

    public void setNl(String nl) {
        this.nl = nl;
    }

    public String getHd() {
        return hd;
    }

    public void setHd(String hd) {
        this.hd = hd;
    }

    public String getLev() {
        return lev;
    }

    public void setLev(String lev) {
        this.lev = lev;
    }

    public String getSahf() {
        return sahf;
    }

    public void setSahf(String sahf) {
        this.sahf = sahf;
    }

    /**
     * Returns null when setNn has not been called.
     */
    public String getNn() {
        return nn;
    }

    public void setNn(String nn) {
        this.nn = nn;
    }
}
