/*
 * Holds two string values of a received message whose type is Type.VMUTE. The map constructor
 * passes the raw key/value data to the Response superclass, sets the type, and then calls
 * MessagePack.fillVideoMuteBean with this bean and the same map.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;
import java.io.Serializable;
import java.util.HashMap;

public class VideoMuteBean extends Response implements Serializable {

    public VideoMuteBean() {
        // The no-argument constructor only sets the type, so both fields stay null until their
        // setters are called.
        mType = Type.VMUTE;
    }

    public VideoMuteBean(HashMap<String, String> data) {
        super(data);
        mType = Type.VMUTE;
        MessagePack.fillVideoMuteBean(this, data);
    }
    private String mt;
    private String mtd;

    public String getMt() {
        return mt;
    }

    public void setMt(String mt) {
        this.mt = mt;
    }

    public String getMtd() {
        return mtd;
    }

    public void setMtd(String mtd) {
        this.mtd = mtd;
    }
}
