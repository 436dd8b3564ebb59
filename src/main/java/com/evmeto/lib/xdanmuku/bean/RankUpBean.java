/*
 * Holds a RANKUP message as seventeen string fields. MessagePack.parseRankUp sets them from a
 * decoded key-value map after the type is fixed. The bean stores whatever strings it is given,
 * with no parsing or range checks, so fields that look numeric must be converted and null-checked
 * by whoever reads them.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;
import java.io.Serializable;
import java.util.HashMap;

public class RankUpBean extends Response implements Serializable {

    /**
     * Sets only the type; every field starts null until a setter is called.
     */
    public RankUpBean() {
        mType = Type.RANKUP;
    }

    public RankUpBean(HashMap<String, String> data) {
        super(data);
        // Reassigned after super(data) so RANKUP holds regardless of what the superclass
        // constructor did.
        mType = Type.RANKUP;
        // Which map keys end up in which fields is decided inside parseRankUp; this class only
        // provides the storage it writes into.
        MessagePack.parseRankUp(this, data);
    }
    /**
     * Any field that parseRankUp or a setter never assigns keeps Java's default of null.
     */
    private String pg;
    private String ri;
    private String rid;
    private String uid;
    private String rg;
    private String gt;
    private String drid;
    private String bt;
    private String nk;
    private String icon;
    private String sz;
    private String rn;
    private String ct;
    private String typeName;
    private String level;
    private String rt;
    private String rkt;

    public String getPg() {
        return pg;
    }

    public void setPg(String pg) {
        this.pg = pg;
    }

    public void setRi(String ri) {
        this.ri = ri;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getRg() {
        return rg;
    }

    public void setRg(String rg) {
        this.rg = rg;
    }

    public String getGt() {
        return gt;
    }

    public void setGt(String gt) {
        this.gt = gt;
    }

    public String getDrid() {
        return drid;
    }

    public void setDrid(String drid) {
        this.drid = drid;
    }

    public void setBt(String bt) {
        this.bt = bt;
    }

    public String getNk() {
        return nk;
    }

    public void setNk(String nk) {
        this.nk = nk;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setSz(String sz) {
        this.sz = sz;
    }

    public String getRn() {
        return rn;
    }

    public void setRn(String rn) {
        this.rn = rn;
    }

    public void setCt(String ct) {
        this.ct = ct;
    }

    public String getTypeName() {
        return typeName;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setRt(String rt) {
        this.rt = rt;
    }

    public String getRkt() {
        return rkt;
    }

    public void setRkt(String rkt) {
        this.rkt = rkt;
    }
}
