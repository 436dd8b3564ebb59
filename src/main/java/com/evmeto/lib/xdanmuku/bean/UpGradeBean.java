/*
 * Holds one UPGRADE message as nine strings, including uid, level, icon and nn, and each of them
 * except rid can be read back. The map constructor hands the raw data to Response, fixes the type
 * tag and then calls MessagePack.parseUpGrade to fill the fields.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;
import java.io.Serializable;
import java.util.HashMap;

public class UpGradeBean extends Response implements Serializable {

    public UpGradeBean() {
        mType = Type.UPGRADE;
    }

    /**
     * super(data) runs first as Java requires, then mType is set, so the parser is called on a
     * bean already tagged UPGRADE.
     */
    public UpGradeBean(HashMap<String, String> data) {
        super(data);
        mType = Type.UPGRADE;
        MessagePack.parseUpGrade(this, data);
    }
    /**
     * Every field keeps Java's default null until its setter runs, so a no-arg bean returns null
     * from all eight getters.
     */
    private String icon;
    private String pg;
    private String sahf;
    private String rid;
    private String level;
    private String uid;
    private String rg;
    private String nn;
    private String gt;

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getPg() {
        return pg;
    }

    public void setPg(String pg) {
        this.pg = pg;
    }

    public String getSahf() {
        return sahf;
    }

    public void setSahf(String sahf) {
        this.sahf = sahf;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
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

    public String getNn() {
        return nn;
    }

    public void setNn(String nn) {
        this.nn = nn;
    }

    public String getGt() {
        return gt;
    }

    public void setGt(String gt) {
        this.gt = gt;
    }
}
