/*
 * Notification of type CPN, filled from a decoded map by MessagePack.fillLinkMicNotifyBean. It
 * holds LinkMicUserInfoBean entries in clist, a ConnectPhoneStatusBean in cps, a switchWindow flag
 * and several string fields. Only cpt, cps, clist and the flag have getters; the rest can only be
 * set.
 */
package com.evmeto.lib.xdanmuku.bean;

import java.util.*;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;
import java.io.Serializable;
import java.util.HashMap;

public class LinkMicNotifyBean extends Response implements Serializable {

    public LinkMicNotifyBean() {
        mType = Type.CPN;
    }

    public LinkMicNotifyBean(HashMap<String, String> data) {
        super(data);
        mType = Type.CPN;
        MessagePack.fillLinkMicNotifyBean(this, data);
    }
    private String cmd;
    /**
     * Primitive boolean that defaults to false, while the reference fields default to null.
     */
    private boolean switchWindow;
    private String vc;
    private String cpt;
    private ConnectPhoneStatusBean cps;
    private String dtype;
    private String ver;
    private String type;
    private ArrayList<LinkMicUserInfoBean> clist;
    private String ilf;

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public void setSwitchWindow(boolean switchWindow) {
        this.switchWindow = switchWindow;
    }

    public void setVc(String vc) {
        this.vc = vc;
    }

    public String getCpt() {
        return cpt;
    }

    public void setCpt(String cpt) {
        this.cpt = cpt;
    }

    public ConnectPhoneStatusBean getCps() {
        return cps;
    }

    public void setCps(ConnectPhoneStatusBean cps) {
        this.cps = cps;
    }

    public void setDtype(String dtype) {
        this.dtype = dtype;
    }

    public void setVer(String ver) {
        this.ver = ver;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Returns the stored list itself, so changes the caller makes are seen by this bean. Returns
     * null if no list was ever set.
     */
    public ArrayList<LinkMicUserInfoBean> getClist() {
        return clist;
    }

    public void setClist(ArrayList<LinkMicUserInfoBean> clist) {
        this.clist = clist;
    }

    public void setIlf(String ilf) {
        this.ilf = ilf;
    }

    public boolean isSwitchWindow() {
        return switchWindow;
    }
}
