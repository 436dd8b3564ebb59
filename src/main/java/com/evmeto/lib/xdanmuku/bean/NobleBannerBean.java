/*
 * Plain serializable holder of one banner entry with five string fields. It does not extend
 * Response and is built either empty and then filled by setters, or in one step by the
 * five-argument constructor.
 */
package com.evmeto.lib.xdanmuku.bean;

import java.util.*;

import java.io.Serializable;

public class NobleBannerBean implements Serializable {
    private String unk;
    private String uic;
    private String uid;
    private String nl;
    private String ltc;

    public NobleBannerBean() {
    }

    /** a noble-open banner: the user's uid, nickname and avatar, noble level and the stay time */
    public NobleBannerBean(String uid, String unk, String uic, String nl, String ltc) {
        // The argument order is uid, unk, uic, nl, ltc, not the field declaration order unk, uic,
        // uid. Swapping two arguments still compiles, because all five are strings.
        this.uid = uid;
        this.unk = unk;
        this.uic = uic;
        this.nl = nl;
        this.ltc = ltc;
    }

    public String getUnk() {
        return unk;
    }

    public void setUnk(String unk) {
        this.unk = unk;
    }

    public String getUic() {
        return uic;
    }

    public void setUic(String uic) {
        this.uic = uic;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getNl() {
        return nl;
    }

    public void setNl(String nl) {
        this.nl = nl;
    }

    public String getLtc() {
        return ltc;
    }

    public void setLtc(String ltc) {
        this.ltc = ltc;
    }
}
