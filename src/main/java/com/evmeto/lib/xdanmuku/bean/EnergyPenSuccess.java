/*
 * Holds a message tagged Type.TASK_PPRS with four String fields; the map constructor forwards the
 * raw map to Response, tags the bean, then calls MessagePack.fillEnergyPenSuccess, and the empty
 * constructor only sets the tag.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;
import java.io.Serializable;
import java.util.HashMap;

public class EnergyPenSuccess extends Response implements Serializable {

    public EnergyPenSuccess() {
        mType = Type.TASK_PPRS;
    }

    public EnergyPenSuccess(HashMap<String, String> data) {
        super(data);
        mType = Type.TASK_PPRS;
        MessagePack.fillEnergyPenSuccess(this, data);
    }
    private String rid;
    private String tfid;
    private String tid;
    private String ftype;

    public void setRid(String rid) {
        this.rid = rid;
    }

    public void setTfid(String tfid) {
        this.tfid = tfid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public void setFtype(String ftype) {
        this.ftype = ftype;
    }

    /**
     * Of the four fields, only rid is exposed through a getter.
     */
    public String getRid() {
        return rid;
    }
}
