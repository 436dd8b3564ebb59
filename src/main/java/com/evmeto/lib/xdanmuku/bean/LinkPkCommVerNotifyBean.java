/*
 * Notification of type NU holding hd, msg and ver strings, which
 * MessagePack.fillLinkPkCommVerNotify fills from the decoded map. None of the three can be read
 * through this class's methods.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;
import java.io.Serializable;
import java.util.HashMap;

public class LinkPkCommVerNotifyBean extends Response implements Serializable {

    public LinkPkCommVerNotifyBean() {
        mType = Type.NU;
    }

    public LinkPkCommVerNotifyBean(HashMap<String, String> data) {
        super(data);
        mType = Type.NU;
        MessagePack.fillLinkPkCommVerNotify(this, data);
    }
    private String hd;
    private String msg;
    private String ver;

    public void setHd(String hd) {
        this.hd = hd;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setVer(String ver) {
        this.ver = ver;
    }
}
