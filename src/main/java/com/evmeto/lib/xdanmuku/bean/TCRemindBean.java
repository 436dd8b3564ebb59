/*
 * Holds one TCREMIND message as msg, rid and tc strings, each with a getter and setter. The map
 * constructor gives the data to Response, sets the type tag and calls MessagePack.fillTCRemind.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;
import java.io.Serializable;
import java.util.HashMap;

public class TCRemindBean extends Response implements Serializable {

    public TCRemindBean() {
        mType = Type.TCREMIND;
    }

    public TCRemindBean(HashMap<String, String> data) {
        super(data);
        mType = Type.TCREMIND;
        MessagePack.fillTCRemind(this, data);
    }
    /**
     * All three read null until they are set.
     */
    private String msg;
    private String rid;
    private String tc;

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public void setTc(String tc) {
        this.tc = tc;
    }

    public String getMsg() {
        return msg;
    }

    public String getRid() {
        return rid;
    }

    public String getTc() {
        return tc;
    }
}
