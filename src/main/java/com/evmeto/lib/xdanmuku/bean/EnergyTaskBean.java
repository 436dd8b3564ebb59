/*
 * Holds one task entry tagged Type.CTP with seven String fields. The map constructor passes the
 * raw map to Response, sets the tag and calls MessagePack.fillEnergyTaskBean, while the empty
 * constructor only sets the tag. EnergyTaskListBean keeps these beans in a list.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;
import java.io.Serializable;
import java.util.HashMap;

public class EnergyTaskBean extends Response implements Serializable {

    public EnergyTaskBean() {
        mType = Type.CTP;
    }

    public EnergyTaskBean(HashMap<String, String> data) {
        super(data);
        mType = Type.CTP;
        MessagePack.fillEnergyTaskBean(this, data);
    }
    private String fu;
    private String rgfc;
    private String gfid;
    private String tn;
    private String tfid;
    private String cgfc;
    private String mt;

    public void setFu(String fu) {
        this.fu = fu;
    }

    public void setRgfc(String rgfc) {
        this.rgfc = rgfc;
    }

    public String getGfid() {
        return gfid;
    }

    public void setGfid(String gfid) {
        this.gfid = gfid;
    }

    public void setTn(String tn) {
        this.tn = tn;
    }

    public String getTfid() {
        return tfid;
    }

    public void setTfid(String tfid) {
        this.tfid = tfid;
    }

    public String getCgfc() {
        return cgfc;
    }

    public void setCgfc(String cgfc) {
        this.cgfc = cgfc;
    }

    public void setMt(String mt) {
        this.mt = mt;
    }

    public String getRgfc() {
        return rgfc;
    }

    public String getMt() {
        return mt;
    }

    /** Tasks are told apart by their task id (tfid): list entries built from this bean hash the same. */
    @Override
    public int hashCode() {
        // For example, two beans with tfid "12" both hash to "12".hashCode() whatever their other
        // fields hold, and a null tfid gives 0. Calling setTfid changes the hash, so a bean
        // already stored in a hash-based collection would then sit under its old hash.
        return tfid == null ? 0 : tfid.hashCode();
    }
}
