package com.evmeto.module.payment.bean;

import java.io.Serializable;

/**
 * A user looked up for recharging on their behalf: uid and nickname, kept for autocompletion.
 */
public class QueriedIdBean implements Serializable {
    private String uid;
    private String nickname;

    public QueriedIdBean() {
    }

    public QueriedIdBean(String uid, String nickname) {
        this.uid = uid;
        this.nickname = nickname;
    }

    public String getUid() { return uid; }
    public void setUid(String uid) { this.uid = uid; }
    public String getNickname() { return nickname; }
    public void setNickname(String nickname) { this.nickname = nickname; }

    @Override
    public String toString() {
        return nickname;
    }
}
