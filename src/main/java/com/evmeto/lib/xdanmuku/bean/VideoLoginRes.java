/*
 * Holds one VLOGINRES reply as fourteen strings, among them sid, ssid, uid and nn. The map
 * constructor passes the data to Response, sets the type tag, then calls
 * MessagePack.fillVideoLoginRes to fill them. Only mtd and mt can be read back through getters.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;
import java.io.Serializable;
import java.util.HashMap;

public class VideoLoginRes extends Response implements Serializable {

    public VideoLoginRes() {
        mType = Type.VLOGINRES;
    }

    public VideoLoginRes(HashMap<String, String> data) {
        super(data);
        mType = Type.VLOGINRES;
        // Runs after the type tag is set as the last step of construction, so no later constructor
        // code overwrites what it fills.
        MessagePack.fillVideoLoginRes(this, data);
    }
    private String vg;
    private String sid;
    private String pg;
    private String cgi;
    private String ic;
    private String es;
    private String npv;
    private String mtd;
    private String uid;
    private String ps;
    private String ssid;
    private String nn;
    private String sts;
    private String mt;

    public void setVg(String vg) {
        this.vg = vg;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public void setPg(String pg) {
        this.pg = pg;
    }

    public void setCgi(String cgi) {
        this.cgi = cgi;
    }

    public void setIc(String ic) {
        this.ic = ic;
    }

    public void setEs(String es) {
        this.es = es;
    }

    public void setNpv(String npv) {
        this.npv = npv;
    }

    /**
     * mtd and mt are separate fields with similar names. getMtd and getMt each return their own
     * field as stored, or null.
     */
    public String getMtd() {
        return mtd;
    }

    public void setMtd(String mtd) {
        this.mtd = mtd;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setPs(String ps) {
        this.ps = ps;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public void setNn(String nn) {
        this.nn = nn;
    }

    public void setSts(String sts) {
        this.sts = sts;
    }

    public String getMt() {
        return mt;
    }

    public void setMt(String mt) {
        this.mt = mt;
    }
}
