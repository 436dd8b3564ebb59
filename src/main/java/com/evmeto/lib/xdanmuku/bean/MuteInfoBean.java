/*
 * Type.MUTEINFO message with otype, mtype, met and npv strings. The map constructor hands the map
 * to Response, sets mType, then MessagePack.parseMuteInfo fills this object.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;
import java.io.Serializable;
import java.util.HashMap;

public class MuteInfoBean extends Response implements Serializable {

    public MuteInfoBean() {
        mType = Type.MUTEINFO;
    }

    public MuteInfoBean(HashMap<String, String> data) {
        super(data);
        mType = Type.MUTEINFO;
        MessagePack.parseMuteInfo(this, data);
    }
    private String otype;
    private String mtype;
    private String met;
    private String npv;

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
        // Returns met unparsed, so a caller needing a number or a time must convert it and allow
        // for null.
        return met;
    }

    public void setMet(String met) {
        this.met = met;
    }

    public void setNpv(String npv) {
        this.npv = npv;
    }
}
