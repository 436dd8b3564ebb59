/*
 * Holds one VCHATMSGRES reply as fourteen strings. They are close to the VideoChatMsgBroadcast
 * fields but have cd, res and nl instead of mid, uid, vid and gids.
 * MessagePack.parseVideoChatMsgRes fills them after Response takes the raw map.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;
import java.io.Serializable;
import java.util.HashMap;

public class VideoChatMsgRes extends Response implements Serializable {

    public VideoChatMsgRes() {
        mType = Type.VCHATMSGRES;
    }

    public VideoChatMsgRes(HashMap<String, String> data) {
        super(data);
        mType = Type.VCHATMSGRES;
        MessagePack.parseVideoChatMsgRes(this, data);
    }
    /**
     * Getters exist for mtype, cd and nl only; the other fields are written through their setters
     * alone.
     */
    private String vg;
    private String pg;
    /**
     * This mtype string is distinct from the inherited mType tag that the constructors set to
     * VCHATMSGRES, and getMtype returns this field.
     */
    private String mtype;
    private String ctt;
    private String cd;
    private String ct;
    private String res;
    private String nl;
    private String ft;
    private String rl;
    private String nn;
    private String sts;
    private String tl;
    private String col;

    public void setVg(String vg) {
        this.vg = vg;
    }

    public void setPg(String pg) {
        this.pg = pg;
    }

    public String getMtype() {
        return mtype;
    }

    public void setMtype(String mtype) {
        this.mtype = mtype;
    }

    public void setCtt(String ctt) {
        this.ctt = ctt;
    }

    /**
     * Returns cd as stored, or null when it was never set.
     */
    public String getCd() {
        return cd;
    }

    public void setCd(String cd) {
        this.cd = cd;
    }

    public void setCt(String ct) {
        this.ct = ct;
    }

    public void setRes(String res) {
        this.res = res;
    }

    public String getNl() {
        return nl;
    }

    public void setNl(String nl) {
        this.nl = nl;
    }

    public void setFt(String ft) {
        this.ft = ft;
    }

    public void setRl(String rl) {
        this.rl = rl;
    }

    public void setNn(String nn) {
        this.nn = nn;
    }

    public void setSts(String sts) {
        this.sts = sts;
    }

    public void setTl(String tl) {
        this.tl = tl;
    }

    public void setCol(String col) {
        this.col = col;
    }
}
