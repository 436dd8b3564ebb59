/*
 * Holds one PK notification: room ids and scores for sides A and B, several LinkPkUserInfo
 * objects, device fields and a peer size. The values are kept as received strings, and all fields
 * start as null. The map constructor tags the bean Type.APKN and hands the map to
 * MessagePack.fillLinkPkNotify rather than the fillFields used by the sibling beans. getPinfo
 * resolves pinfo lazily by matching prid against arid and brid to choose ai or bi, and it caches a
 * non-null choice.
 */
package com.evmeto.lib.xdanmuku.bean;

import android.text.TextUtils;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;

import java.io.Serializable;
import java.util.HashMap;

public class LinkPkNotifyBean extends Response implements Serializable {
    private String cmd;
    private String prid;
    private String arid;
    private String brid;
    private String ac;
    private String bc;
    private String pt;
    private String lt;
    private String rt;
    private LinkPkUserInfo ai;
    private LinkPkUserInfo bi;
    private LinkPkUserInfo ua;
    private LinkPkUserInfo ub;
    private LinkPkUserInfo pinfo;
    private String aclt;
    private String bclt;
    private String peerWidth;
    private String peerHeight;

    /**
     * Parsing goes through fillLinkPkNotify, a separate method from the fillFields the other beans
     * use, so changes to fillFields do not reach this class.
     */
    public LinkPkNotifyBean(HashMap<String, String> data) {
        super(data);
        mType = Type.APKN;
        MessagePack.fillLinkPkNotify(this, data);
    }


    public LinkPkNotifyBean() {
        mType = Type.APKN;
    }

    public String getCmd() {
        return cmd;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public String getPrid() {
        return prid;
    }

    public void setPrid(String prid) {
        this.prid = prid;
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

    public LinkPkUserInfo getAi() {
        return ai;
    }

    public void setAi(LinkPkUserInfo ai) {
        this.ai = ai;
    }

    public LinkPkUserInfo getBi() {
        return bi;
    }

    public void setBi(LinkPkUserInfo bi) {
        this.bi = bi;
    }

    public LinkPkUserInfo getUa() {
        return ua;
    }

    public void setUa(LinkPkUserInfo ua) {
        this.ua = ua;
    }

    public LinkPkUserInfo getUb() {
        return ub;
    }

    public void setUb(LinkPkUserInfo ub) {
        this.ub = ub;
    }

    public LinkPkUserInfo getPinfo() {
        // A pinfo that is already set, through setPinfo or earlier, is returned as is and prid is
        // not consulted.
        if (pinfo == null) {
            // A null or empty prid returns null without storing anything.
            if (TextUtils.isEmpty(prid)) {
                return null;
            } else {
                // arid is checked first, so if arid and brid are equal, side A wins. For example,
                // with arid "12" and brid "34", prid "12" gives ai, prid "34" gives bi, and prid
                // "56" matches neither and leaves pinfo null.
                if (prid.equals(arid)) {
                    pinfo = ai;
                } else if (prid.equals(brid)) {
                    pinfo = bi;
                }
            }
        }
        // Once a non-null result is stored, later changes to prid, ai or bi do not affect it until
        // setPinfo(null) is called. A null result, from no match or from a null ai or bi, is
        // recomputed on every call.
        return pinfo;
    }

    public void setPinfo(LinkPkUserInfo pinfo) {
        this.pinfo = pinfo;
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

    public String getPeerWidth() {
        return peerWidth;
    }

    public void setPeerWidth(String peerWidth) {
        this.peerWidth = peerWidth;
    }

    public String getPeerHeight() {
        return peerHeight;
    }

    public void setPeerHeight(String peerHeight) {
        this.peerHeight = peerHeight;
    }

    @Override
    public String toString() {
        // Prints the pinfo field directly, not getPinfo, so it shows null until the lazy lookup or
        // setPinfo has stored a value.
        return "LinkPkNotifyBean{" +
                "cmd='" + cmd + '\'' +
                ", prid='" + prid + '\'' +
                ", arid='" + arid + '\'' +
                ", brid='" + brid + '\'' +
                ", ac='" + ac + '\'' +
                ", bc='" + bc + '\'' +
                ", pt='" + pt + '\'' +
                ", lt='" + lt + '\'' +
                ", rt='" + rt + '\'' +
                ", ai=" + ai +
                ", bi=" + bi +
                ", ua=" + ua +
                ", ub=" + ub +
                ", pinfo=" + pinfo +
                ", aclt='" + aclt + '\'' +
                ", bclt='" + bclt + '\'' +
                ", peerWidth='" + peerWidth + '\'' +
                ", peerHeight='" + peerHeight + '\'' +
                '}';
    }
}
