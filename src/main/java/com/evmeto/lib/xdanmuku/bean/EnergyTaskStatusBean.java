/*
 * Holds a message tagged Type.CTS with tst and tfid strings; the map constructor passes the raw
 * map to Response, sets the tag and calls MessagePack.fillEnergyTaskStatusBean, and the empty
 * constructor only sets the tag.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;
import java.io.Serializable;
import java.util.HashMap;

public class EnergyTaskStatusBean extends Response implements Serializable {

    public EnergyTaskStatusBean() {
        mType = Type.CTS;
    }

    public EnergyTaskStatusBean(HashMap<String, String> data) {
        super(data);
        mType = Type.CTS;
        MessagePack.fillEnergyTaskStatusBean(this, data);
    }
    private String tst;
    private String tfid;

    public void setTst(String tst) {
        this.tst = tst;
    }

    public void setTfid(String tfid) {
        this.tfid = tfid;
    }

    public String getTst() {
        return tst;
    }

    public String getTfid() {
        return tfid;
    }

    /** Tasks are told apart by their task id (tfid): list entries of the same task hash the same. */
    @Override
    public int hashCode() {
        // Same scheme as EnergyTaskBean: a tfid of "12" gives "12".hashCode(), a null tfid gives
        // 0, and tst has no effect on the hash.
        return tfid == null ? 0 : tfid.hashCode();
    }
}
