/*
 * Holds one THIRDBLACKRES reply as nine strings, among them ret, type and endtime. The map
 * constructor passes the data to Response, tags the type and lets
 * MessagePack.fillThirdBlackResBean fill the fields. Only ret has a getter.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;
import java.io.Serializable;
import java.util.HashMap;

public class ThirdBlackResBean extends Response implements Serializable {

    public ThirdBlackResBean() {
        mType = Type.THIRDBLACKRES;
    }

    public ThirdBlackResBean(HashMap<String, String> data) {
        super(data);
        mType = Type.THIRDBLACKRES;
        MessagePack.fillThirdBlackResBean(this, data);
    }
    private String otype;
    private String sid;
    private String rid;
    private String ret;
    private String snic;
    private String type;
    private String endtime;
    private String dnic;
    private String did;

    public void setOtype(String otype) {
        this.otype = otype;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    /**
     * Returns ret exactly as stored, or null when no value was set.
     */
    public String getRet() {
        return ret;
    }

    public void setRet(String ret) {
        this.ret = ret;
    }

    public void setSnic(String snic) {
        this.snic = snic;
    }

    /**
     * This type field is separate from the inherited mType tag, which the constructors fix to
     * THIRDBLACKRES.
     */
    public void setType(String type) {
        this.type = type;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    public void setDnic(String dnic) {
        this.dnic = dnic;
    }

    public void setDid(String did) {
        this.did = did;
    }
}
