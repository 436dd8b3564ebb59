/*
 * Holds one SWS message as five strings: dt, rid, et, tid and gid. The map constructor passes the
 * data to Response, sets the type tag and fills the fields through
 * MessagePack.fillStartWheelSurfBean.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;
import java.io.Serializable;
import java.util.HashMap;

public class StartWheelSurfBean extends Response implements Serializable {

    public StartWheelSurfBean() {
        mType = Type.SWS;
    }

    public StartWheelSurfBean(HashMap<String, String> data) {
        super(data);
        mType = Type.SWS;
        MessagePack.fillStartWheelSurfBean(this, data);
    }
    /**
     * All five fields start null, and within this class only their setters write them.
     */
    private String dt;
    private String rid;
    private String et;
    private String tid;
    private String gid;

    public void setDt(String dt) {
        this.dt = dt;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public void setEt(String et) {
        this.et = et;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }
}
