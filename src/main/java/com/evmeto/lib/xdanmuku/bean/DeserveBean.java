/*
 * Represents a BC_BUY_DESERVE broadcast with nine fields: eight strings plus a UserInfoBean. The
 * map constructor sets the type after super(data) and passes the map to MessagePack.fillDeserve.
 * The empty constructor leaves all fields null.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;
import java.io.Serializable;
import java.util.HashMap;

public class DeserveBean extends Response implements Serializable {

    public DeserveBean() {
        mType = Type.BC_BUY_DESERVE;
    }

    public DeserveBean(HashMap<String, String> data) {
        super(data);
        mType = Type.BC_BUY_DESERVE;
        MessagePack.fillDeserve(this, data);
    }
    /**
     * lev and level are two distinct fields, each with its own getter and setter, and reading one
     * never falls back to the other.
     */
    private String lev;
    private String deserveName;
    private String roomID;
    private String level;
    private String groupID;
    private String cnt;
    private String uid;
    /**
     * Held by reference and null until set, so callers of getUserInfo need a null check before
     * reading from it.
     */
    private UserInfoBean userInfo;
    /**
     * hits stays text, so a caller that counts with it must parse it and handle null.
     */
    private String hits;

    public String getLev() {
        return lev;
    }

    public void setLev(String lev) {
        this.lev = lev;
    }

    public String getDeserveName() {
        return deserveName;
    }

    public void setRoomID(String roomID) {
        this.roomID = roomID;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setGroupID(String groupID) {
        this.groupID = groupID;
    }

    public void setCnt(String cnt) {
        this.cnt = cnt;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public UserInfoBean getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfoBean userInfo) {
        this.userInfo = userInfo;
    }

    public String getHits() {
        return hits;
    }

    public void setHits(String hits) {
        this.hits = hits;
    }
}
