/*
 * Holds one badge record as eleven plain strings. Unlike the message beans beside it, it does not
 * extend Response and carries no type tag. Two checks are derived from the raw values: isTopFan
 * compares vipfan with "1", and isOwned parses the level in bl.
 */
package com.evmeto.lib.xdanmuku.bean;

import java.util.*;

import java.io.Serializable;

public class BadgeBean implements Serializable {
    /**
     * Has a setter but no getter; it is read only through isTopFan.
     */
    private String vipfan;
    private String fim;
    private String bl;
    private String rid;
    private String bnn;
    private String mafim;
    private String afim;
    private String hc;
    private String rnn;
    private String pos;
    private String nfim;

    public void setVipfan(String vipfan) {
        this.vipfan = vipfan;
    }

    public String getFim() {
        return fim;
    }

    public void setFim(String fim) {
        this.fim = fim;
    }

    public String getBl() {
        return bl;
    }

    public void setBl(String bl) {
        this.bl = bl;
    }

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public String getBnn() {
        return bnn;
    }

    public void setBnn(String bnn) {
        this.bnn = bnn;
    }

    public String getMafim() {
        return mafim;
    }

    public void setMafim(String mafim) {
        this.mafim = mafim;
    }

    public String getAfim() {
        return afim;
    }

    public void setAfim(String afim) {
        this.afim = afim;
    }

    public void setHc(String hc) {
        this.hc = hc;
    }

    public void setRnn(String rnn) {
        this.rnn = rnn;
    }

    public String getPos() {
        return pos;
    }

    public void setPos(String pos) {
        this.pos = pos;
    }

    public String getNfim() {
        return nfim;
    }

    public void setNfim(String nfim) {
        this.nfim = nfim;
    }

    /** vipfan "1": the user is the top fan of this badge's room */
    public boolean isTopFan() {
        // An exact string match with no trimming. Null, "01" and " 1" all give false, and the call
        // cannot throw because the constant is the receiver.
        return "1".equals(vipfan);
    }

    /** A badge is owned once it has a level (bl above 0), as UserBadgeManager.isBadgeOwned reads it. */
    public boolean isOwned() {
        // Worked cases: bl " 3 " trims to "3" and gives true. "0" or "-2" give false. A null bl
        // returns false before any parse. Text such as "abc" or "2.5" throws
        // NumberFormatException, which the catch turns into false.
        try {
            return bl != null && Integer.parseInt(bl.trim()) > 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
