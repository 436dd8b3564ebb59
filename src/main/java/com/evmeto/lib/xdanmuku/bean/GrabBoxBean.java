/*
 * Records one GGBB box grab as eleven string fields and classifies it by gt. The map constructor
 * runs Response's constructor, sets the type, then calls MessagePack.fillGrabBox. The knock and
 * luck checks compare gt to exact literals, so at most one of isKnock1 to isKnock4 and isLuckKing
 * is true, and isKnocking is true exactly when one of the four knock checks is.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;
import java.io.Serializable;
import java.util.HashMap;

public class GrabBoxBean extends Response implements Serializable {

    public GrabBoxBean() {
        mType = Type.GGBB;
    }

    public GrabBoxBean(HashMap<String, String> data) {
        super(data);
        mType = Type.GGBB;
        MessagePack.fillGrabBox(this, data);
    }
    private String dct;
    private String sid;
    private String dcl;
    private String sl;
    private String snk;
    private String rid;
    private String dnk;
    private String rpt;
    private String df;
    private String gt;
    private String did;

    public String getDct() {
        return dct;
    }

    public void setDct(String dct) {
        this.dct = dct;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getDcl() {
        return dcl;
    }

    public void setDcl(String dcl) {
        this.dcl = dcl;
    }

    public String getSl() {
        return sl;
    }

    public void setSl(String sl) {
        this.sl = sl;
    }

    public String getSnk() {
        return snk;
    }

    public void setSnk(String snk) {
        this.snk = snk;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public String getDnk() {
        return dnk;
    }

    public void setDnk(String dnk) {
        this.dnk = dnk;
    }

    public void setRpt(String rpt) {
        this.rpt = rpt;
    }

    public String getDf() {
        return df;
    }

    public void setDf(String df) {
        this.df = df;
    }

    public String getGt() {
        return gt;
    }

    public void setGt(String gt) {
        this.gt = gt;
    }

    public void setDid(String did) {
        this.did = did;
    }

    /** gt "1" to "4": the knock (crit) level of the box; gt "5": the luck king; "0" a plain grab */
    public boolean isKnock1() { return "1".equals(gt); }

    /**
     * Exact match only: "02" or " 2" gives false, and a null gt makes this and every other check
     * false.
     */
    public boolean isKnock2() { return "2".equals(gt); }

    public boolean isKnock3() { return "3".equals(gt); }

    public boolean isKnock4() { return "4".equals(gt); }

    /**
     * Worked case: gt "3" gives isKnock3 and isKnocking true and isLuckKing false; gt "5" or "0"
     * gives isKnocking false.
     */
    public boolean isKnocking() { return isKnock1() || isKnock2() || isKnock3() || isKnock4(); }

    /**
     * Checked apart from isKnocking, so a luck king grab never counts as knocking.
     */
    public boolean isLuckKing() { return "5".equals(gt); }
}
