/*
 * Holds a message tagged Type.TASK_AUDIT; the map constructor passes the raw map to Response, sets
 * the tag, then calls MessagePack.fillEnergyAnchorTaskAuditBean with the bean and the map, and the
 * empty constructor only sets the tag.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;
import java.io.Serializable;
import java.util.HashMap;

public class EnergyAnchorTaskAuditBean extends Response implements Serializable {

    public EnergyAnchorTaskAuditBean() {
        mType = Type.TASK_AUDIT;
    }

    public EnergyAnchorTaskAuditBean(HashMap<String, String> data) {
        super(data);
        mType = Type.TASK_AUDIT;
        MessagePack.fillEnergyAnchorTaskAuditBean(this, data);
    }
    /**
     * Kept as the received String rather than a boolean, so callers compare its text themselves;
     * it is null until set.
     */
    private String is_pass;
    private String remark;
    private String ftype;
    private String rid;
    private String inst_id;

    public void setIs_pass(String is_pass) {
        this.is_pass = is_pass;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setFtype(String ftype) {
        this.ftype = ftype;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public void setInst_id(String inst_id) {
        this.inst_id = inst_id;
    }

    public String getIs_pass() {
        return is_pass;
    }

    public String getRemark() {
        return remark;
    }
}
