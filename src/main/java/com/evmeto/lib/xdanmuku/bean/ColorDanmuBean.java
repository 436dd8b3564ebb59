/*
 * Represents a CDCP response holding four String fields, pid, cnt, hcnt and hpid, each with a
 * getter and a setter. Building from a map runs super(data), sets mType, then passes the map to
 * MessagePack.fillColorDanmu. The empty constructor gives a typed object with all four fields
 * null.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;
import java.io.Serializable;
import java.util.HashMap;

public class ColorDanmuBean extends Response implements Serializable {

    public ColorDanmuBean() {
        mType = Type.CDCP;
    }

    public ColorDanmuBean(HashMap<String, String> data) {
        super(data);
        mType = Type.CDCP;
        MessagePack.fillColorDanmu(this, data);
    }
    /**
     * Values stay raw strings, so any numeric use of cnt or hcnt must parse them at the caller and
     * handle null.
     */
    private String pid;
    private String cnt;
    private String hcnt;
    private String hpid;

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getCnt() {
        return cnt;
    }

    public void setCnt(String cnt) {
        this.cnt = cnt;
    }

    public String getHcnt() {
        return hcnt;
    }

    public void setHcnt(String hcnt) {
        this.hcnt = hcnt;
    }

    public String getHpid() {
        return hpid;
    }

    public void setHpid(String hpid) {
        this.hpid = hpid;
    }
}
