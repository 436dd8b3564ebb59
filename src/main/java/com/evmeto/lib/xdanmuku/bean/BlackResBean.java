/*
 * Holds a NEWBLACKRES reply of fourteen string values, which MessagePack.parseBlackRes parses out
 * of the raw map. The map constructor sets the type before the parse. All values stay strings:
 * endtime, level, ret and gt get no numeric conversion or range check here, so callers do that
 * work. rid and did have setters but no getters.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;
import java.io.Serializable;
import java.util.HashMap;

public class BlackResBean extends Response implements Serializable {

    public BlackResBean() {
        mType = Type.NEWBLACKRES;
    }

    /**
     * Type is fixed before parseBlackRes runs; the no-arg form sets the same tag, so both kinds of
     * bean are dispatched alike.
     */
    public BlackResBean(HashMap<String, String> data) {
        super(data);
        mType = Type.NEWBLACKRES;
        MessagePack.parseBlackRes(this, data);
    }
    private String pg;
    private String rid;
    private String rg;
    private String endtime;
    private String icon;
    private String otype;
    private String sid;
    private String dUid;
    private String level;
    /**
     * ret is raw text; any test of success against it is a string comparison left to the caller.
     */
    private String ret;
    private String snic;
    private String dnic;
    private String gt;
    private String did;

    public String getPg() {
        return pg;
    }

    public void setPg(String pg) {
        this.pg = pg;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public String getRg() {
        return rg;
    }

    public void setRg(String rg) {
        this.rg = rg;
    }

    public String getEndtime() {
        return endtime;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getOtype() {
        return otype;
    }

    public void setOtype(String otype) {
        this.otype = otype;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    /**
     * Named getdUid rather than getDUid. Under the JavaBeans naming rules, only this form maps
     * back to a property called dUid. Tools that find properties by accessor name therefore match
     * it to the field, and renaming it changes that mapping.
     */
    public String getdUid() {
        return dUid;
    }

    /**
     * Pairs with getdUid and keeps the same lower-case d, so the property name stays dUid.
     */
    public void setdUid(String dUid) {
        this.dUid = dUid;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getRet() {
        return ret;
    }

    public void setRet(String ret) {
        this.ret = ret;
    }

    public String getSnic() {
        return snic;
    }

    public void setSnic(String snic) {
        this.snic = snic;
    }

    public String getDnic() {
        return dnic;
    }

    public void setDnic(String dnic) {
        this.dnic = dnic;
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
}
