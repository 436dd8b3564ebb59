/*
 * A plain serializable record of a customer service login result as twelve String fields, each
 * written through its own setter. CustomerServiceLoginResBean holds one. Nothing here parses,
 * checks or links the values, so a field that is never set stays null.
 */
package com.evmeto.lib.xdanmuku.bean;

import java.util.*;

import java.io.Serializable;

public class CustomerServiceLoginBean implements Serializable {
    private String icon;
    private String phoneStatus;
    private String nicName;
    private String gateServerId;
    private String roomGroup;
    private String sessionId;
    /**
     * level and nobleLevel are separate strings, and nothing here turns them into numbers or
     * compares them.
     */
    private String level;
    private String uid;
    private String emailStatus;
    /**
     * serverTimestamp is stored as text exactly as passed in, with no conversion to a time value.
     */
    private String serverTimestamp;
    private String platformGroup;
    private String nobleLevel;

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setPhoneStatus(String phoneStatus) {
        this.phoneStatus = phoneStatus;
    }

    public void setNicName(String nicName) {
        this.nicName = nicName;
    }

    public void setGateServerId(String gateServerId) {
        this.gateServerId = gateServerId;
    }

    public void setRoomGroup(String roomGroup) {
        this.roomGroup = roomGroup;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setEmailStatus(String emailStatus) {
        this.emailStatus = emailStatus;
    }

    public void setServerTimestamp(String serverTimestamp) {
        this.serverTimestamp = serverTimestamp;
    }

    public void setPlatformGroup(String platformGroup) {
        this.platformGroup = platformGroup;
    }

    public void setNobleLevel(String nobleLevel) {
        this.nobleLevel = nobleLevel;
    }
}
