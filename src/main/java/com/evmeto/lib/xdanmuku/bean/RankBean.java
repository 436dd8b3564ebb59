/*
 * Serializable row of a ranking list holding twenty-four string fields. Several getters are
 * aliases over one field: getHidden, getHide and getInvisible all return ih; getNickname and
 * getNickName share nickname; getAvatar returns icon, getRankLevel returns rg, getShowSuperIcon
 * returns sahf, getPageLevel returns pg, and getContribution with setContribution read and write
 * gold. Some fields have only a setter and others only a getter, so what can be read depends on
 * which accessor pair exists.
 */
package com.evmeto.lib.xdanmuku.bean;

import java.util.*;

import java.io.Serializable;

public class RankBean implements Serializable {
    private String name;
    private String uid;
    private String rg;
    private String nl;
    private String gold;
    private String icon;
    private String sahf;
    private String changeLevel;
    private String rl;
    private String strength;
    private String trend;
    private String nobleLevel;
    private String nickname;
    private String gt;
    private String pg;
    private String ih;
    private String rs;
    private String crk;
    /**
     * encryptedInfo, like name, nl, changeLevel, trend, nobleLevel, nobleKey, ct and medalIcon,
     * has no setter in this class, so a new instance returns null for it until it is written some
     * other way, such as Java deserialization.
     */
    private String encryptedInfo;
    private String nobleKey;
    private String ct;
    private String level;
    private String medalIcon;
    private String ne;

    /**
     * Reads the same ih field as getHide and getInvisible; setIh is the only setter for all three.
     */
    public String getHidden() {
        return ih;
    }

    public String getName() {
        return name;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setRg(String rg) {
        this.rg = rg;
    }

    public String getNl() {
        return nl;
    }

    public void setGold(String gold) {
        this.gold = gold;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setSahf(String sahf) {
        this.sahf = sahf;
    }

    public String getChangeLevel() {
        return changeLevel;
    }

    public void setRl(String rl) {
        this.rl = rl;
    }

    public void setStrength(String strength) {
        this.strength = strength;
    }

    public String getTrend() {
        return trend;
    }

    public String getNobleLevel() {
        return nobleLevel;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setGt(String gt) {
        this.gt = gt;
    }

    public void setPg(String pg) {
        this.pg = pg;
    }

    public void setIh(String ih) {
        this.ih = ih;
    }

    /**
     * Same field as getNickname; setNickname and setNickName both write it, so the last call of
     * either wins.
     */
    public String getNickName() {
        return nickname;
    }

    public void setNickName(String nickName) {
        this.nickname = nickName;
    }

    /**
     * Returns rg, the value written by setRg; there is no field named after the getter.
     */
    public String getRankLevel() {
        return rg;
    }

    public String getShowSuperIcon() {
        return sahf;
    }

    public String getAvatar() {
        return icon;
    }

    public String getHide() {
        return ih;
    }

    public void setRs(String rs) {
        this.rs = rs;
    }

    public void setCrk(String crk) {
        this.crk = crk;
    }

    public String getEncryptedInfo() {
        return encryptedInfo;
    }

    public String getNobleKey() {
        return nobleKey;
    }

    public String getCt() {
        return ct;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    /**
     * Returns gold, so setGold and setContribution write the value this reads; with setGold("5")
     * then setContribution("7") it returns "7".
     */
    public String getContribution() {
        return gold;
    }

    public String getPageLevel() {
        return pg;
    }

    public String getInvisible() {
        return ih;
    }

    public String getMedalIcon() {
        return medalIcon;
    }

    /**
     * ne has a setter but no getter in this class.
     */
    public void setNe(String ne) {
        this.ne = ne;
    }

    public void setContribution(String contribution) {
        this.gold = contribution;
    }
}
