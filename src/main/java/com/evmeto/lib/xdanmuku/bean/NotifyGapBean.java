/*
 * Type.NOTIFY_CGAP message built from a string map. The map goes first to the Response
 * constructor, then the tag is set and MessagePack.parseNotifyGap receives this object and the
 * same map. Seven string fields hold the values; cg and rt have both accessors, urn, rid, nz and
 * uid are write-only here.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;
import java.io.Serializable;
import java.util.HashMap;

public class NotifyGapBean extends Response implements Serializable {

    public NotifyGapBean() {
        mType = Type.NOTIFY_CGAP;
    }

    public NotifyGapBean(HashMap<String, String> data) {
        super(data);
        mType = Type.NOTIFY_CGAP;
        MessagePack.parseNotifyGap(this, data);
    }
    private String cg;
    private String urn;
    private String rid;
    private String nz;
    private String uid;
    private String nl;
    private String rt;

    public String getCg() {
        return cg;
    }

    public void setCg(String cg) {
        this.cg = cg;
    }

    public void setUrn(String urn) {
        this.urn = urn;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public void setNz(String nz) {
        this.nz = nz;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * nl has no setter in this class, so a new instance returns null here until the field is
     * written some other way.
     */
    public String getNl() {
        return nl;
    }

    public String getRt() {
        return rt;
    }

    public void setRt(String rt) {
        this.rt = rt;
    }
}
