/*
 * Holds a message tagged Type.EWS with five String fields; the map constructor forwards the raw
 * map to Response and then to MessagePack.fillEndWheelSurfBean, and the empty constructor only
 * sets the tag.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;
import java.io.Serializable;
import java.util.HashMap;

public class EndWheelSurfBean extends Response implements Serializable {

    public EndWheelSurfBean() {
        mType = Type.EWS;
    }

    public EndWheelSurfBean(HashMap<String, String> data) {
        super(data);
        mType = Type.EWS;
        MessagePack.fillEndWheelSurfBean(this, data);
    }
    /**
     * These fields have setters only here; their values stay raw Strings.
     */
    private String gfc;
    private String mp;
    private String rid;
    private String tid;
    private String gid;

    public void setGfc(String gfc) {
        this.gfc = gfc;
    }

    public void setMp(String mp) {
        this.mp = mp;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }
}
