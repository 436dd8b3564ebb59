/*
 * Holds a CTHN message of nine strings, including the chatmsg text, which
 * MessagePack.fillCategoryHornBean fills from the raw map. rid, gid and nl have setters only; the
 * other six can be read back through getters.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;
import java.io.Serializable;
import java.util.HashMap;

public class CategoryHornBean extends Response implements Serializable {

    public CategoryHornBean() {
        mType = Type.CTHN;
    }

    /**
     * The CTHN tag is assigned after super(data) and before the fill, so it holds whatever the map
     * contains.
     */
    public CategoryHornBean(HashMap<String, String> data) {
        super(data);
        mType = Type.CTHN;
        MessagePack.fillCategoryHornBean(this, data);
    }
    /**
     * Kept exactly as received; this class does no length check or escaping on the text.
     */
    private String chatmsg;
    private String rid;
    private String unk;
    private String onk;
    private String gid;
    private String uid;
    private String nl;
    /**
     * ts stays a string; any numeric use needs the caller to parse it and to handle null.
     */
    private String ts;
    private String drid;

    public String getChatmsg() {
        return chatmsg;
    }

    public void setChatmsg(String chatmsg) {
        this.chatmsg = chatmsg;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public String getUnk() {
        return unk;
    }

    public void setUnk(String unk) {
        this.unk = unk;
    }

    public String getOnk() {
        return onk;
    }

    public void setOnk(String onk) {
        this.onk = onk;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setNl(String nl) {
        this.nl = nl;
    }

    public String getTs() {
        return ts;
    }

    public void setTs(String ts) {
        this.ts = ts;
    }

    public String getDrid() {
        return drid;
    }

    public void setDrid(String drid) {
        this.drid = drid;
    }
}
