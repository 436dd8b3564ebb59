/*
 * One entry of the ranking list carried by VodRankUpdateInfoBean: five strings filled through
 * setters. Unlike the message beans it has no Response parent and no type. Score and index stay
 * strings, so any ordering or arithmetic needs the reader to parse them.
 */
package com.evmeto.lib.xdanmuku.bean;

import java.util.*;

import java.io.Serializable;

public class VodRankUserInfo implements Serializable {
    private String icon;
    private String nickName;
    private String uid;
    private String score;
    private String index;

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getIndex() {
        return index;
    }

    public void setIndex(String index) {
        this.index = index;
    }
}
