/*
 * Holds a BLAB message of seven strings, filled from the raw map by MessagePack.fillBlab once the
 * type is set. Five of them can be read back; uid and lbl have setters only.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;
import java.io.Serializable;
import java.util.HashMap;

public class BlabBean extends Response implements Serializable {

    public BlabBean() {
        mType = Type.BLAB;
    }

    /**
     * The BLAB tag is assigned after super(data) and before the fill call.
     */
    public BlabBean(HashMap<String, String> data) {
        super(data);
        mType = Type.BLAB;
        MessagePack.fillBlab(this, data);
    }
    /**
     * bl stays text here; unlike BadgeBean.isOwned, nothing in this class parses it, so callers
     * convert it themselves.
     */
    private String bl;
    private String rid;
    private String bnn;
    private String uid;
    private String lbl;
    private String nn;
    private String ba;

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

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setLbl(String lbl) {
        this.lbl = lbl;
    }

    public String getNn() {
        return nn;
    }

    public void setNn(String nn) {
        this.nn = nn;
    }

    public String getBa() {
        return ba;
    }

    public void setBa(String ba) {
        this.ba = ba;
    }
}
