/*
 * Holds one TASK_QMYQ task status message as twelve strings. It shares gfc, sn, rid, uid, type,
 * ftype, gfid, tn, aid and fid with InteractAnchorAcceptBean and adds tuid and ktfid. The map
 * constructor hands the map to Response, sets the type, then calls
 * MessagePack.parseInteractTaskStatus. rid, uid, type and ftype have setters only.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;
import java.io.Serializable;
import java.util.HashMap;

public class InteractTaskStatusBean extends Response implements Serializable {

    /**
     * Only the type tag is set; the twelve fields stay null.
     */
    public InteractTaskStatusBean() {
        mType = Type.TASK_QMYQ;
    }

    public InteractTaskStatusBean(HashMap<String, String> data) {
        super(data);
        mType = Type.TASK_QMYQ;
        MessagePack.parseInteractTaskStatus(this, data);
    }
    private String gfc;
    private String sn;
    private String rid;
    private String tuid;
    private String uid;
    private String type;
    private String ftype;
    private String gfid;
    private String ktfid;
    private String tn;
    private String aid;
    private String fid;

    public String getGfc() {
        return gfc;
    }

    public void setGfc(String gfc) {
        this.gfc = gfc;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public String getTuid() {
        return tuid;
    }

    public void setTuid(String tuid) {
        this.tuid = tuid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setFtype(String ftype) {
        this.ftype = ftype;
    }

    public String getGfid() {
        return gfid;
    }

    public void setGfid(String gfid) {
        this.gfid = gfid;
    }

    /**
     * ktfid is a separate field from the tfid kept by InteractAnchorAcceptBean; neither class
     * converts one to the other.
     */
    public String getKtfid() {
        return ktfid;
    }

    public void setKtfid(String ktfid) {
        this.ktfid = ktfid;
    }

    public String getTn() {
        return tn;
    }

    public void setTn(String tn) {
        this.tn = tn;
    }

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public String getFid() {
        return fid;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }
}
