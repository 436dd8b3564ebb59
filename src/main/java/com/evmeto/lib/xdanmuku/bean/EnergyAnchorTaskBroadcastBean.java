/*
 * Holds a message tagged Type.CGBC with three String fields, each with a getter and a setter; the
 * map constructor forwards the raw map to Response and then to
 * MessagePack.fillEnergyAnchorTaskBroadcastBean, and the empty one only sets the tag.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;
import java.io.Serializable;
import java.util.HashMap;

public class EnergyAnchorTaskBroadcastBean extends Response implements Serializable {

    public EnergyAnchorTaskBroadcastBean() {
        mType = Type.CGBC;
    }

    public EnergyAnchorTaskBroadcastBean(HashMap<String, String> data) {
        super(data);
        mType = Type.CGBC;
        MessagePack.fillEnergyAnchorTaskBroadcastBean(this, data);
    }
    private String dn;
    private String tn;
    /**
     * The capitalised field name gives the accessors getDRid and setDRid.
     */
    private String DRid;

    public String getDn() {
        return dn;
    }

    public void setDn(String dn) {
        this.dn = dn;
    }

    public String getTn() {
        return tn;
    }

    public void setTn(String tn) {
        this.tn = tn;
    }

    public String getDRid() {
        return DRid;
    }

    public void setDRid(String DRid) {
        this.DRid = DRid;
    }
}
