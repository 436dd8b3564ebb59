/*
 * Holds one TASK_QMRA audit message with six string fields, of which only is_pass and remark have
 * getters. The map constructor gives the map to Response, sets the type, then calls
 * MessagePack.parseInteractAnchorAudit. Values are kept as given, with no conversion.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;
import java.io.Serializable;
import java.util.HashMap;

public class InteractAnchorAuditBean extends Response implements Serializable {

    public InteractAnchorAuditBean() {
        mType = Type.TASK_QMRA;
    }

    public InteractAnchorAuditBean(HashMap<String, String> data) {
        super(data);
        mType = Type.TASK_QMRA;
        MessagePack.parseInteractAnchorAudit(this, data);
    }
    private String tuid;
    private String is_pass;
    private String ftype;
    private String id;
    private String rid;
    private String remark;

    public void setTuid(String tuid) {
        this.tuid = tuid;
    }

    public void setIs_pass(String is_pass) {
        this.is_pass = is_pass;
    }

    public void setFtype(String ftype) {
        this.ftype = ftype;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getIs_pass() {
        return is_pass;
    }

    /**
     * remark is returned as stored and is null when no value was set.
     */
    public String getRemark() {
        return remark;
    }
}
