/*
 * Holds one TASK_QMII message as eighteen raw string fields with no parsing or validation. The map
 * constructor passes the map to Response, sets the type, then calls
 * MessagePack.parseInteractAnchorAccept with the bean. Every field has a setter, but only gfc, sn,
 * qmtid, at, gfid, tn, fid and is_pass can be read back here.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;
import java.io.Serializable;
import java.util.HashMap;

public class InteractAnchorAcceptBean extends Response implements Serializable {

    /**
     * Only the type tag is set; all eighteen fields stay null.
     */
    public InteractAnchorAcceptBean() {
        mType = Type.TASK_QMII;
    }

    /**
     * The type is assigned before parseInteractAnchorAccept runs, so the bean is already tagged
     * during that call.
     */
    public InteractAnchorAcceptBean(HashMap<String, String> data) {
        super(data);
        mType = Type.TASK_QMII;
        MessagePack.parseInteractAnchorAccept(this, data);
    }
    private String gfc;
    private String cdt;
    private String sn;
    private String qmtid;
    private String rid;
    private String snp;
    private String uid;
    private String is_pass;
    /**
     * This type field is message data, separate from the mType tag set in the constructors.
     */
    private String type;
    private String ftype;
    private String tfid;
    private String at;
    private String gfid;
    private String itype;
    private String etype;
    private String tn;
    private String aid;
    private String fid;

    public String getGfc() {
        return gfc;
    }

    public void setGfc(String gfc) {
        this.gfc = gfc;
    }

    public void setCdt(String cdt) {
        this.cdt = cdt;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getQmtid() {
        return qmtid;
    }

    public void setQmtid(String qmtid) {
        this.qmtid = qmtid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public void setSnp(String snp) {
        this.snp = snp;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setIs_pass(String is_pass) {
        this.is_pass = is_pass;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setFtype(String ftype) {
        this.ftype = ftype;
    }

    public void setTfid(String tfid) {
        this.tfid = tfid;
    }

    public String getAt() {
        return at;
    }

    public void setAt(String at) {
        this.at = at;
    }

    public String getGfid() {
        return gfid;
    }

    public void setGfid(String gfid) {
        this.gfid = gfid;
    }

    public void setItype(String itype) {
        this.itype = itype;
    }

    public void setEtype(String etype) {
        this.etype = etype;
    }

    public String getTn() {
        return tn;
    }

    public void setTn(String tn) {
        this.tn = tn;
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

    public String getIs_pass() {
        // Returns is_pass exactly as stored, so a caller testing it must handle null and compare
        // the string itself; InteractAnchorAuditBean exposes its own is_pass the same way.
        return is_pass;
    }
}
