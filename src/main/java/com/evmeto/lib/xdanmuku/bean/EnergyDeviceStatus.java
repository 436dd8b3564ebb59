/*
 * Holds a message tagged Type.DEVICE_SS with rid, ftype, status and detail strings; the map
 * constructor passes the raw map to Response, sets the tag and then calls
 * MessagePack.fillEnergyDeviceStatus, while the empty constructor only sets the tag.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;
import java.io.Serializable;
import java.util.HashMap;

public class EnergyDeviceStatus extends Response implements Serializable {

    public EnergyDeviceStatus() {
        mType = Type.DEVICE_SS;
    }

    public EnergyDeviceStatus(HashMap<String, String> data) {
        super(data);
        mType = Type.DEVICE_SS;
        MessagePack.fillEnergyDeviceStatus(this, data);
    }
    private String rid;
    private String ftype;
    /**
     * status and detail are raw Strings with no validation here; both are null until set.
     */
    private String status;
    private String detail;

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public void setFtype(String ftype) {
        this.ftype = ftype;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }
}
