/*
 * Plain serializable holder of one noble entry with seven string fields (icon, pg, sahf, uid, rg,
 * nn and ne), each with a getter and setter. It does not extend Response, and NobleListBean keeps
 * a list of these in its nl field. The implicit no-argument constructor leaves every field null,
 * so callers must check each value they read.
 */
package com.evmeto.lib.xdanmuku.bean;

import java.util.*;

import java.io.Serializable;

public class NobleBean implements Serializable {
    private String icon;
    private String pg;
    private String sahf;
    private String uid;
    private String rg;
    private String nn;
    private String ne;

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getPg() {
        return pg;
    }

    public void setPg(String pg) {
        this.pg = pg;
    }

    public String getSahf() {
        return sahf;
    }

    public void setSahf(String sahf) {
        this.sahf = sahf;
    }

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

    public String getNn() {
        return nn;
    }

    public void setNn(String nn) {
        this.nn = nn;
    }

    public String getNe() {
        return ne;
    }

    public void setNe(String ne) {
        this.ne = ne;
    }
}
