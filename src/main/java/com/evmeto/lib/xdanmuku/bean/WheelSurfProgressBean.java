/*
 * Holds four string values of a message of type Type.WSP. The map constructor passes the data to
 * Response, sets the type, then calls MessagePack.fillWheelSurfProgressBean with this bean and the
 * map. The empty constructor leaves every field null.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;
import java.io.Serializable;
import java.util.HashMap;

public class WheelSurfProgressBean extends Response implements Serializable {

    public WheelSurfProgressBean() {
        mType = Type.WSP;
    }

    public WheelSurfProgressBean(HashMap<String, String> data) {
        super(data);
        mType = Type.WSP;
        MessagePack.fillWheelSurfProgressBean(this, data);
    }
    private String rid;
    private String gfc;
    private String tid;
    private String gid;

    public void setRid(String rid) {
        this.rid = rid;
    }

    public void setGfc(String gfc) {
        this.gfc = gfc;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }
}
