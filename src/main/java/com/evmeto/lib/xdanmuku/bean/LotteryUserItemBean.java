/*
 * Plain serializable holder of one user's uid, level and nickname as strings. It does not extend
 * Response and has no map constructor, so code builds it through the setters.
 */
package com.evmeto.lib.xdanmuku.bean;

import java.util.*;

import java.io.Serializable;

public class LotteryUserItemBean implements Serializable {
    private String uid;
    private String level;
    private String nickname;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
}
