/*
 * Holds one GPBC box grab message as eleven strings: it shares dct, sid, dcl, snk, rid, dnk, rpt,
 * df and did with GrabBoxBean, adds cnt and pnm, and lacks sl and gt, so it has no knock or luck
 * checks. The map constructor passes the map to Response, sets the type, then calls
 * MessagePack.fillGrabBoxDanmu.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;
import java.io.Serializable;
import java.util.HashMap;

public class GrabBoxDanmuBean extends Response implements Serializable {

    /**
     * Only the type is set; every field stays null.
     */
    public GrabBoxDanmuBean() {
        mType = Type.GPBC;
    }

    public GrabBoxDanmuBean(HashMap<String, String> data) {
        super(data);
        mType = Type.GPBC;
        MessagePack.fillGrabBoxDanmu(this, data);
    }
    private String dct;
    private String sid;
    private String dcl;
    private String snk;
    private String rid;
    private String cnt;
    private String dnk;
    private String rpt;
    private String df;
    private String pnm;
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

    public String getSnk() {
        return snk;
    }

    public void setSnk(String snk) {
        this.snk = snk;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    /**
     * cnt is kept as text; any count arithmetic needs the caller to parse it and handle null.
     */
    public String getCnt() {
        return cnt;
    }

    public void setCnt(String cnt) {
        this.cnt = cnt;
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

    public String getPnm() {
        return pnm;
    }

    public void setPnm(String pnm) {
        this.pnm = pnm;
    }

    public void setDid(String did) {
        this.did = did;
    }
}
