/*
 * Type.ONLINEGIFT message with thirteen string fields describing a gift event. The map constructor
 * passes data to Response, sets the tag, then calls MessagePack.parseOnlineGift with this object
 * and the same map; the no-argument constructor sets only the tag and leaves every field null. All
 * fields except rid and ct have a getter and a setter; those two can be written but not read back
 * here. No accessor validates or converts its value, so numeric-looking fields such as level or
 * boxlevel stay strings and any parsing falls to the caller.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;
import java.io.Serializable;
import java.util.HashMap;

public class OnlineGiftBean extends Response implements Serializable {

    public OnlineGiftBean() {
        mType = Type.ONLINEGIFT;
    }

    public OnlineGiftBean(HashMap<String, String> data) {
        super(data);
        mType = Type.ONLINEGIFT;
        MessagePack.parseOnlineGift(this, data);
    }
    /**
     * The fields are independent: setting one never changes another, and a getter returns null for
     * any field never set.
     */
    private String pg;
    private String rid;
    private String uid;
    private String rg;
    private String boxlevel;
    private String icon;
    private String ct;
    private String level;
    private String ur;
    private String btype;
    private String sil;
    private String nn;
    private String gt;

    public String getPg() {
        return pg;
    }

    public void setPg(String pg) {
        this.pg = pg;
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

    public String getBoxlevel() {
        return boxlevel;
    }

    public void setBoxlevel(String boxlevel) {
        this.boxlevel = boxlevel;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setCt(String ct) {
        this.ct = ct;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getUr() {
        return ur;
    }

    public void setUr(String ur) {
        this.ur = ur;
    }

    public String getBtype() {
        return btype;
    }

    public void setBtype(String btype) {
        this.btype = btype;
    }

    public String getSil() {
        return sil;
    }

    public void setSil(String sil) {
        this.sil = sil;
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
