/*
 * Broadcast message of type CPB, built from a decoded map by MessagePack.fillLinkMicBroadcastBean.
 * Besides flat string fields it nests a LinkMicUserInfoBean in uinfo, a LinkMicWindowInfoBean for
 * window geometry, and a switchWindow flag. Only the two nested beans and the flag can be read
 * back; the other fields have setters only.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;
import java.io.Serializable;
import java.util.HashMap;

public class LinkMicBroadcastBean extends Response implements Serializable {

    public LinkMicBroadcastBean() {
        mType = Type.CPB;
    }

    public LinkMicBroadcastBean(HashMap<String, String> data) {
        super(data);
        mType = Type.CPB;
        MessagePack.fillLinkMicBroadcastBean(this, data);
    }
    private LinkMicUserInfoBean uinfo;
    private String cmd;
    /**
     * Primitive boolean, so it reads false until setSwitchWindow is called.
     */
    private boolean switchWindow;
    private String rid;
    private String cpt;
    private String gid;
    private String type;
    private LinkMicWindowInfoBean linkMicWindowInfoBean;

    public LinkMicUserInfoBean getUinfo() {
        return uinfo;
    }

    public void setUinfo(LinkMicUserInfoBean uinfo) {
        this.uinfo = uinfo;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public void setSwitchWindow(boolean switchWindow) {
        this.switchWindow = switchWindow;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public void setCpt(String cpt) {
        this.cpt = cpt;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Null when no window info has been set.
     */
    public LinkMicWindowInfoBean getLinkMicWindowInfoBean() {
        return linkMicWindowInfoBean;
    }

    public void setLinkMicWindowInfoBean(LinkMicWindowInfoBean linkMicWindowInfoBean) {
        this.linkMicWindowInfoBean = linkMicWindowInfoBean;
    }

    public boolean isSwitchWindow() {
        return switchWindow;
    }
}
