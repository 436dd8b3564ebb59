/*
 * User entry for a mic-link list. It declares private icon, lv, uid and nn fields with the same
 * names as the protected ones in LinkMicUserInfoBaseBean. Its getters and setters work on these
 * own copies, so this class never touches the inherited fields. It adds cpt, ver and is_leave, all
 * kept as strings.
 */
package com.evmeto.lib.xdanmuku.bean;

import java.util.*;

import java.io.Serializable;

public class LinkMicUserInfoBean extends LinkMicUserInfoBaseBean implements Serializable {
    private String icon;
    private String lv;
    private String cpt;
    private String ver;
    private String uid;
    private String nn;
    private String is_leave;

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getLv() {
        return lv;
    }

    public void setLv(String lv) {
        this.lv = lv;
    }

    public void setCpt(String cpt) {
        this.cpt = cpt;
    }

    public void setVer(String ver) {
        this.ver = ver;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getNn() {
        return nn;
    }

    public void setNn(String nn) {
        this.nn = nn;
    }

    public void setIs_leave(String is_leave) {
        this.is_leave = is_leave;
    }

    public String getCpt() {
        return cpt;
    }

    public String getIs_leave() {
        return is_leave;
    }
}
