/*
 * Carries one FRS message as five string fields, onn, oid, bl, eid and bnn, which have setters but
 * no getters in this class. The map constructor passes the map to Response first, then sets the
 * type and passes itself and the map to MessagePack.parseFirst6RmbSuc.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;
import java.io.Serializable;
import java.util.HashMap;

public class First6RmbSucBean extends Response implements Serializable {

    /**
     * Builds an empty bean: only the type is set and all five fields stay null.
     */
    public First6RmbSucBean() {
        mType = Type.FRS;
    }

    public First6RmbSucBean(HashMap<String, String> data) {
        super(data);
        mType = Type.FRS;
        MessagePack.parseFirst6RmbSuc(this, data);
    }
    private String onn;
    private String oid;
    private String bl;
    private String eid;
    private String bnn;

    public void setOnn(String onn) {
        this.onn = onn;
    }

    public void setOid(String oid) {
        this.oid = oid;
    }

    public void setBl(String bl) {
        this.bl = bl;
    }

    public void setEid(String eid) {
        this.eid = eid;
    }

    public void setBnn(String bnn) {
        this.bnn = bnn;
    }
}
