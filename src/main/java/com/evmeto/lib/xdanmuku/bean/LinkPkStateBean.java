/*
 * Holds one PK state message: room ids, scores and a state string st for sides A and B, plus three
 * LinkPkUserInfo objects, all null until filled. The map constructor tags the bean Type.APKT and
 * passes itself and the map to MessagePack.fillFields; the no-arg constructor sets only the tag.
 * Apart from the accessors, the one computed value is isPcLinkMic, the same check as in
 * LinkPkBroadcastBean.
 */
package com.evmeto.lib.xdanmuku.bean;

import android.text.TextUtils;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

public class LinkPkStateBean extends Response implements Serializable {
    private String arid;
    private String brid;
    private String st;
    private LinkPkUserInfo ai;
    private LinkPkUserInfo bi;
    private String ac;
    private String bc;
    private String pt;
    private String lt;
    private String rt;
    private String ct;
    /**
     * ui is a third LinkPkUserInfo alongside ai and bi; nothing in this class ties it to either
     * side.
     */
    private LinkPkUserInfo ui;
    private String bg;
    private String aclt;
    private String bclt;

    /**
     * mType is set after super(data) and before fillFields, matching the other map-built beans in
     * this package.
     */
    public LinkPkStateBean(HashMap<String, String> data) {
        super(data);
        mType = Type.APKT;
        MessagePack.fillFields(this, data);
    }


    public LinkPkStateBean() {
        this.mType = Type.APKT;
    }

    public String getArid() {
        return arid;
    }

    public void setArid(String arid) {
        this.arid = arid;
    }

    public String getBrid() {
        return brid;
    }

    public void setBrid(String brid) {
        this.brid = brid;
    }

    public String getSt() {
        return st;
    }

    public void setSt(String st) {
        this.st = st;
    }

    public LinkPkUserInfo getAi() {
        return ai;
    }

    public void setAi(LinkPkUserInfo ai) {
        this.ai = ai;
    }

    public String getAc() {
        return ac;
    }

    public void setAc(String ac) {
        this.ac = ac;
    }

    public String getBc() {
        return bc;
    }

    public void setBc(String bc) {
        this.bc = bc;
    }

    public String getPt() {
        return pt;
    }

    public void setPt(String pt) {
        this.pt = pt;
    }

    public String getLt() {
        return lt;
    }

    public void setLt(String lt) {
        this.lt = lt;
    }

    public String getRt() {
        return rt;
    }

    public void setRt(String rt) {
        this.rt = rt;
    }

    public String getCt() {
        return ct;
    }

    public void setCt(String ct) {
        this.ct = ct;
    }

    public LinkPkUserInfo getUi() {
        return ui;
    }

    public void setUi(LinkPkUserInfo ui) {
        this.ui = ui;
    }

    public LinkPkUserInfo getBi() {
        return bi;
    }

    public void setBi(LinkPkUserInfo bi) {
        this.bi = bi;
    }


    public String getBg() {
        return bg;
    }

    public void setBg(String bg) {
        this.bg = bg;
    }

    public String getAclt() {
        return aclt;
    }

    public void setAclt(String aclt) {
        this.aclt = aclt;
    }

    public String getBclt() {
        return bclt;
    }

    public void setBclt(String bclt) {
        this.bclt = bclt;
    }

    public boolean isPcLinkMic() {
        // True only when aclt and bclt are both exactly "1". A null on either side gives false
        // without throwing, since TextUtils.equals accepts null.
        return TextUtils.equals("1", aclt) && TextUtils.equals("1", bclt);
    }

    @Override
    public String toString() {
        // Covers every field in declaration order; the LinkPkUserInfo fields print through their
        // own toString, or as null.
        return "LinkPkStateBean{" +
                "arid='" + arid + '\'' +
                ", brid='" + brid + '\'' +
                ", st='" + st + '\'' +
                ", ai=" + ai +
                ", bi=" + bi +
                ", ac='" + ac + '\'' +
                ", bc='" + bc + '\'' +
                ", pt='" + pt + '\'' +
                ", lt='" + lt + '\'' +
                ", rt='" + rt + '\'' +
                ", ct='" + ct + '\'' +
                ", ui=" + ui +
                ", bg='" + bg + '\'' +
                ", aclt='" + aclt + '\'' +
                ", bclt='" + bclt + '\'' +
                '}';
    }
}
