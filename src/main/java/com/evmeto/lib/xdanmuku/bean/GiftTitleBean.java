/*
 * Stores one GIFT_TITLE message as nine string fields with no parsing or checks. The map
 * constructor lets Response take the map first, sets the type, then calls
 * MessagePack.parseGiftTitle with the bean. rid and rnn can be set but have no getter here; the
 * other seven have both.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;
import java.io.Serializable;
import java.util.HashMap;

public class GiftTitleBean extends Response implements Serializable {

    /**
     * An empty title: the type is set and all nine fields are null.
     */
    public GiftTitleBean() {
        mType = Type.GIFT_TITLE;
    }

    public GiftTitleBean(HashMap<String, String> data) {
        super(data);
        mType = Type.GIFT_TITLE;
        MessagePack.parseGiftTitle(this, data);
    }
    private String icon;
    private String pg;
    private String rid;
    private String level;
    private String rnn;
    private String uid;
    private String rg;
    private String unn;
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

    public void setRid(String rid) {
        this.rid = rid;
    }

    /**
     * Returned as the raw string, so comparing levels needs the caller to convert it and handle
     * null.
     */
    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setRnn(String rnn) {
        this.rnn = rnn;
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

    public String getUnn() {
        return unn;
    }

    public void setUnn(String unn) {
        this.unn = unn;
    }

    public String getGt() {
        return gt;
    }

    public void setGt(String gt) {
        this.gt = gt;
    }
}
