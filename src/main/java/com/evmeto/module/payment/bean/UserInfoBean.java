/*
 * Fastjson fills this bean from JSON; the annotations map the server's snake-case keys onto
 * camel-case fields, and uid and nickname keep their own names.
 */
package com.evmeto.module.payment.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * The user found for recharging on their behalf: id, nickname, avatar, level icon and noble state.
 */
public class UserInfoBean implements Serializable {
    private String uid;
    private String nickname;
    /**
     * The annotation sits on the field, so the JSON key "avatar" fills userIcon even though the
     * getter is named getUserIcon.
     */
    @JSONField(name = "avatar")
    private String userIcon;
    @JSONField(name = "level_icon")
    private String levelIcon;
    /**
     * A string, not a boolean, so callers compare its text; its getter is getIsNoble.
     */
    @JSONField(name = "is_noble")
    private String isNoble;
    @JSONField(name = "noble_icon")
    private String nobleIcon;

    public String getUid() { return uid; }
    public void setUid(String uid) { this.uid = uid; }
    public String getNickname() { return nickname; }
    public void setNickname(String nickname) { this.nickname = nickname; }
    public String getUserIcon() { return userIcon; }
    public void setUserIcon(String userIcon) { this.userIcon = userIcon; }
    public String getLevelIcon() { return levelIcon; }
    public void setLevelIcon(String levelIcon) { this.levelIcon = levelIcon; }
    public String getIsNoble() { return isNoble; }
    public void setIsNoble(String isNoble) { this.isNoble = isNoble; }
    public String getNobleIcon() { return nobleIcon; }
    public void setNobleIcon(String nobleIcon) { this.nobleIcon = nobleIcon; }
}
