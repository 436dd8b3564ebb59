/*
 * User info for a PK partner, extending LinkMicUserInfoBaseBean. Unlike LinkMicUserInfoBean, it
 * declares no fields of its own for icon, lv and nn. Its setters therefore write the inherited
 * protected fields that the base getters read. It adds clt, roomId, nl, id and cb, with clt tested
 * by the two client-type checks.
 */
package com.evmeto.lib.xdanmuku.bean;

import java.util.*;

import java.io.Serializable;

public class LinkPkUserInfo extends LinkMicUserInfoBaseBean implements Serializable {
    private String clt;
    private String roomId;
    private String nl;
    private String id;
    private String cb;

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getClt() {
        return clt;
    }

    public void setClt(String clt) {
        this.clt = clt;
    }

    public void setLv(String lv) {
        this.lv = lv;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setNl(String nl) {
        this.nl = nl;
    }

    public String getNn() {
        return nn;
    }

    public void setNn(String nn) {
        this.nn = nn;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCb() {
        return cb;
    }

    public void setCb(String cb) {
        this.cb = cb;
    }

    /**
     * Client type "1" is the PC client.
     */
    public boolean isCltPc() {
        // Putting the constant first means the check returns false, rather than throwing, when clt
        // is null.
        return "1".equals(clt);
    }

    /** Client type "2" is the mobile client streaming in portrait (vertical). */
    public boolean isCltVertical() {
        return "2".equals(clt);
    }
}
