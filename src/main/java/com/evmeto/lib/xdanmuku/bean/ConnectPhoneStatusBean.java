/*
 * Groups three String values, hp, iccp and icpo, with a LinkMicUserInfoBean and a
 * LinkMicWindowInfoBean into one serializable value with getters and setters. It is not a
 * Response, sets no message type and has no map constructor, so it is filled only through its
 * setters.
 */
package com.evmeto.lib.xdanmuku.bean;

import java.util.*;

import java.io.Serializable;

public class ConnectPhoneStatusBean implements Serializable {
    private String hp;
    /**
     * Both nested beans start null and the getters return them by reference, so a caller may get
     * null and any change it makes reaches this object.
     */
    private LinkMicUserInfoBean userInfoBean;
    private String iccp;
    private LinkMicWindowInfoBean windowInfoBean;
    private String icpo;

    public void setHp(String hp) {
        this.hp = hp;
    }

    public void setUserInfoBean(LinkMicUserInfoBean userInfoBean) {
        this.userInfoBean = userInfoBean;
    }

    public void setIccp(String iccp) {
        this.iccp = iccp;
    }

    public void setWindowInfoBean(LinkMicWindowInfoBean windowInfoBean) {
        this.windowInfoBean = windowInfoBean;
    }

    public void setIcpo(String icpo) {
        this.icpo = icpo;
    }

    public String getHp() {
        return hp;
    }

    public String getIccp() {
        return iccp;
    }

    public String getIcpo() {
        return icpo;
    }

    public LinkMicUserInfoBean getUserInfoBean() {
        return userInfoBean;
    }

    public LinkMicWindowInfoBean getWindowInfoBean() {
        return windowInfoBean;
    }
}
