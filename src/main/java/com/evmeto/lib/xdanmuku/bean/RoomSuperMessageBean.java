/*
 * Holds an RSM message as fifteen string fields filled by MessagePack.parseRoomSuperMessage. The
 * message-kind string lives in mtypeStr and is reached through getmType and setmType. Those two
 * accessors are separate from the inherited mType field that the constructors set to RSM.
 * isNotiType tests the mtypeStr string.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;
import java.io.Serializable;
import java.util.HashMap;

public class RoomSuperMessageBean extends Response implements Serializable {

    public RoomSuperMessageBean() {
        mType = Type.RSM;
    }

    public RoomSuperMessageBean(HashMap<String, String> data) {
        super(data);
        // Set after super(data) so the inherited type is RSM whatever the superclass constructor
        // assigned.
        mType = Type.RSM;
        // Fills the fields, mtypeStr among them, after the type is fixed; the no-arg constructor
        // leaves them all null.
        MessagePack.parseRoomSuperMessage(this, data);
    }
    private String c;
    private String rid;
    private String distm;
    private String bt;
    private String url;
    private String vt;
    private String mis;
    private String mtypeStr;
    private String clitp;
    private String gid;
    private String h5url;
    private String wis;
    private String id;
    private String t;
    private String jmptp;

    public String getC() {
        return c;
    }

    public void setC(String c) {
        this.c = c;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public String getDistm() {
        return distm;
    }

    public void setDistm(String distm) {
        this.distm = distm;
    }

    public void setBt(String bt) {
        this.bt = bt;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVt(String vt) {
        this.vt = vt;
    }

    public String getMis() {
        return mis;
    }

    public void setMis(String mis) {
        this.mis = mis;
    }

    /**
     * Returns the String mtypeStr, not the inherited mType set in the constructors; the two hold
     * distinct values.
     */
    public String getmType() {
        return mtypeStr;
    }

    /**
     * Writes only mtypeStr; the inherited mType stays RSM.
     */
    public void setmType(String mtypeStr) {
        this.mtypeStr = mtypeStr;
    }

    /** A message of type "1" is a notification; the others are plain super messages. */
    public boolean isNotiType() {
        // With the literal first, a null mtypeStr gives false rather than an exception, and values
        // such as "01" or " 1" also give false because the match is exact.
        return "1".equals(mtypeStr);
    }

    public String getClitp() {
        return clitp;
    }

    public void setClitp(String clitp) {
        this.clitp = clitp;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public void setH5url(String h5url) {
        this.h5url = h5url;
    }

    public void setWis(String wis) {
        this.wis = wis;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getT() {
        return t;
    }

    public void setT(String t) {
        this.t = t;
    }

    public String getJmptp() {
        return jmptp;
    }

    public void setJmptp(String jmptp) {
        this.jmptp = jmptp;
    }
}
