/*
 * Type.NCRMC message with gm, mrd, mul and rid strings; the class defines setters for them but no
 * getters. The map constructor passes the map to Response, sets mType after super(data), then lets
 * MessagePack.parseNcrmc fill this object.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;
import java.io.Serializable;
import java.util.HashMap;

public class NcrmcBean extends Response implements Serializable {

    public NcrmcBean() {
        mType = Type.NCRMC;
    }

    public NcrmcBean(HashMap<String, String> data) {
        super(data);
        mType = Type.NCRMC;
        MessagePack.parseNcrmc(this, data);
    }
    private String gm;
    private String mrd;
    private String mul;
    private String rid;

    public void setGm(String gm) {
        this.gm = gm;
    }

    public void setMrd(String mrd) {
        this.mrd = mrd;
    }

    public void setMul(String mul) {
        this.mul = mul;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }
}
