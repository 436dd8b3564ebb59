/*
 * Represents an IEG_FQHB_FC message of five string fields, set by MessagePack.fillRedRainNotify
 * from the decoded map. The no-arg constructor builds an empty instance of the same type.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;
import java.io.Serializable;
import java.util.HashMap;

public class RedRainNotifyBean extends Response implements Serializable {

    public RedRainNotifyBean() {
        mType = Type.IEG_FQHB_FC;
    }

    public RedRainNotifyBean(HashMap<String, String> data) {
        super(data);
        // Reassigned after super(data) so IEG_FQHB_FC holds no matter what the superclass
        // constructor set.
        mType = Type.IEG_FQHB_FC;
        MessagePack.fillRedRainNotify(this, data);
    }
    private String nh;
    private String tuid;
    private String ftype;
    private String ntotal;
    private String rid;

    public String getNh() {
        return nh;
    }

    public void setNh(String nh) {
        this.nh = nh;
    }

    public void setTuid(String tuid) {
        this.tuid = tuid;
    }

    public void setFtype(String ftype) {
        this.ftype = ftype;
    }

    public String getNtotal() {
        return ntotal;
    }

    /**
     * The count is kept as text; a reader that needs a number must parse it and allow for null.
     */
    public void setNtotal(String ntotal) {
        this.ntotal = ntotal;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }
}
