/*
 * Holds one VCHATMSG broadcast as fifteen strings, such as uid, ctt, nn, tl and col. The map
 * constructor passes the data to Response, tags the type and calls
 * MessagePack.parseVideoChatMsgBroadcast to fill the fields. Getters exist for uid, ctt, tl and
 * col only.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;
import java.io.Serializable;
import java.util.HashMap;

public class VideoChatMsgBroadcast extends Response implements Serializable {

    public VideoChatMsgBroadcast() {
        mType = Type.VCHATMSG;
    }

    public VideoChatMsgBroadcast(HashMap<String, String> data) {
        super(data);
        mType = Type.VCHATMSG;
        // Called last, once the bean is tagged VCHATMSG, so the values it sets are the ones the
        // getters later return.
        MessagePack.parseVideoChatMsgBroadcast(this, data);
    }
    private String vg;
    private String pg;
    /**
     * This mtype string is a field of its own, separate from the inherited mType tag. The two
     * names differ only in letter case, so writing one where the other is meant changes a
     * different value.
     */
    private String mtype;
    private String mid;
    private String uid;
    private String ctt;
    private String ct;
    private String vid;
    private String ft;
    private String rl;
    private String gids;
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

    public void setMtype(String mtype) {
        this.mtype = mtype;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getCtt() {
        return ctt;
    }

    public void setCtt(String ctt) {
        this.ctt = ctt;
    }

    public void setCt(String ct) {
        this.ct = ct;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public void setFt(String ft) {
        this.ft = ft;
    }

    public void setRl(String rl) {
        this.rl = rl;
    }

    public void setGids(String gids) {
        this.gids = gids;
    }

    public void setNn(String nn) {
        this.nn = nn;
    }

    public void setSts(String sts) {
        this.sts = sts;
    }

    public String getTl() {
        return tl;
    }

    public void setTl(String tl) {
        this.tl = tl;
    }

    public String getCol() {
        return col;
    }

    public void setCol(String col) {
        this.col = col;
    }
}
