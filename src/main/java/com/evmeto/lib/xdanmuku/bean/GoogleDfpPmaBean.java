/*
 * Holds one PMA2 message as three strings, rid, sid and ftype, each with a setter only. The map
 * constructor hands the map to Response, sets the type, then calls MessagePack.fillGoogleDfpPma.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;
import java.io.Serializable;
import java.util.HashMap;

public class GoogleDfpPmaBean extends Response implements Serializable {

    public GoogleDfpPmaBean() {
        mType = Type.PMA2;
    }

    public GoogleDfpPmaBean(HashMap<String, String> data) {
        super(data);
        mType = Type.PMA2;
        MessagePack.fillGoogleDfpPma(this, data);
    }
    private String rid;
    private String sid;
    private String ftype;

    public void setRid(String rid) {
        this.rid = rid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public void setFtype(String ftype) {
        this.ftype = ftype;
    }
}
