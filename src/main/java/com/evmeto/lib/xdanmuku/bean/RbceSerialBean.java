/*
 * Stores an RBCE message as ten strings, among them giftUrl and gn. MessagePack.fillRbceSerial
 * fills them from a decoded key-value map after the type is set. Each setter is a plain assignment
 * with no checks, so a null or empty value passed in is kept exactly as given.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;
import java.io.Serializable;
import java.util.HashMap;

public class RbceSerialBean extends Response implements Serializable {

    public RbceSerialBean() {
        mType = Type.RBCE;
    }

    public RbceSerialBean(HashMap<String, String> data) {
        super(data);
        // Placed after super(data) so the type is RBCE before fillRbceSerial runs and whatever the
        // superclass constructor assigned is overwritten.
        mType = Type.RBCE;
        // Reads the map only here; the no-arg constructor leaves all ten fields null.
        MessagePack.fillRbceSerial(this, data);
    }
    private String dn;
    private String gs;
    private String drid;
    private String sn;
    private String bgl;
    private String ceid;
    /**
     * Kept as a plain string; nothing in this class checks that it is a well-formed address before
     * a caller uses it.
     */
    private String giftUrl;
    private String gn;
    private String gfid;
    private String hc;

    public String getDn() {
        return dn;
    }

    public void setDn(String dn) {
        this.dn = dn;
    }

    public void setGs(String gs) {
        this.gs = gs;
    }

    public void setDrid(String drid) {
        this.drid = drid;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getBgl() {
        return bgl;
    }

    public void setBgl(String bgl) {
        this.bgl = bgl;
    }

    public String getCeid() {
        return ceid;
    }

    public void setCeid(String ceid) {
        this.ceid = ceid;
    }

    public String getGiftUrl() {
        return giftUrl;
    }

    public String getGn() {
        return gn;
    }

    public void setGfid(String gfid) {
        this.gfid = gfid;
    }

    public String getHc() {
        return hc;
    }

    public void setHc(String hc) {
        this.hc = hc;
    }

    public void setGiftUrl(String giftUrl) {
        this.giftUrl = giftUrl;
    }

    public void setGn(String gn) {
        this.gn = gn;
    }
}
