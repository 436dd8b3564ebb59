/*
 * Maps one prank message onto eight String fields through fastjson, with no checks or derived
 * values. A key missing from the message leaves its field null, and every value keeps its raw
 * text, including the room ids.
 */
package com.evmeto.live.common.beans;

import com.alibaba.fastjson.annotation.JSONField;
import java.io.Serializable;

/**
 * A fools-day prank attack between two rooms (danmu message).
 */
public class FoolPrankAttackBean implements Serializable {
    @JSONField(name = "rid")
    private String rid;
    /**
     * Only this key differs in spelling from its field. Parsing follows the JSONField name, so
     * renaming the Java field is harmless while the annotation stays.
     */
    @JSONField(name = "curr_rid")
    private String currRid;
    @JSONField(name = "srid")
    private String srid;
    @JSONField(name = "sname")
    private String sname;
    @JSONField(name = "drid")
    private String drid;
    @JSONField(name = "dname")
    private String dname;
    /**
     * No method here interprets ab or np; they pass through as received text.
     */
    @JSONField(name = "ab")
    private String ab;
    @JSONField(name = "np")
    private String np;

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public String getCurrRid() {
        return currRid;
    }

    public void setCurrRid(String currRid) {
        this.currRid = currRid;
    }

    public String getSrid() {
        return srid;
    }

    public void setSrid(String srid) {
        this.srid = srid;
    }

    public String getSname() {
        return sname;
    }

    public void setSname(String sname) {
        this.sname = sname;
    }

    public String getDrid() {
        return drid;
    }

    public void setDrid(String drid) {
        this.drid = drid;
    }

    public String getDname() {
        return dname;
    }

    public void setDname(String dname) {
        this.dname = dname;
    }

    public String getAb() {
        return ab;
    }

    public void setAb(String ab) {
        this.ab = ab;
    }

    public String getNp() {
        return np;
    }

    public void setNp(String np) {
        this.np = np;
    }

}
