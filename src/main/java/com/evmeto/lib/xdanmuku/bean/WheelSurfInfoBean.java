/*
 * Holds six string values of a message of type Type.WSI. The map constructor passes the data to
 * Response, sets the type, and then hands this bean and the same map to
 * MessagePack.fillWheelSurfInfoBean. The empty constructor only sets the type.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;
import java.io.Serializable;
import java.util.HashMap;

public class WheelSurfInfoBean extends Response implements Serializable {

    public WheelSurfInfoBean() {
        mType = Type.WSI;
    }

    public WheelSurfInfoBean(HashMap<String, String> data) {
        super(data);
        // The type is set after super(data) and before the fill call, so the bean already carries
        // Type.WSI when MessagePack fills it.
        mType = Type.WSI;
        MessagePack.fillWheelSurfInfoBean(this, data);
    }
    private String stat;
    private String gfc;
    private String dt;
    private String mp;
    private String tid;
    private String et;

    public void setStat(String stat) {
        this.stat = stat;
    }

    public void setGfc(String gfc) {
        this.gfc = gfc;
    }

    public void setDt(String dt) {
        this.dt = dt;
    }

    public void setMp(String mp) {
        this.mp = mp;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public void setEt(String et) {
        this.et = et;
    }
}
