/*
 * Type.NTMET message holding otype, mtype and met as strings. Its map constructor passes the data
 * to Response, sets the tag, then gives this object and the map to MessagePack.parseNtmet; the
 * no-argument form sets only the tag.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;
import java.io.Serializable;
import java.util.HashMap;

public class NtmetBean extends Response implements Serializable {

    public NtmetBean() {
        mType = Type.NTMET;
    }

    public NtmetBean(HashMap<String, String> data) {
        super(data);
        mType = Type.NTMET;
        MessagePack.parseNtmet(this, data);
    }
    private String otype;
    private String mtype;
    private String met;

    /**
     * otype has a setter but no getter in this class, so callers can write it but not read it back
     * here.
     */
    public void setOtype(String otype) {
        this.otype = otype;
    }

    public String getMtype() {
        return mtype;
    }

    public void setMtype(String mtype) {
        this.mtype = mtype;
    }

    public String getMet() {
        return met;
    }

    public void setMet(String met) {
        this.met = met;
    }
}
