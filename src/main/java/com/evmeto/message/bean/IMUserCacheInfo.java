/*
 * Mutable holder for a user's locally cached profile. Every field is set and read through a plain
 * accessor with no checks. A field that is never set keeps Java's default: null for strings and 0
 * for ints.
 */
package com.evmeto.message.bean;

/**
 * 本地缓存的用户信息（{@link IMUserInfoProxy}的第二种来源）
 */
public class IMUserCacheInfo {
    private String uid;
    private String avatar;
    private String nickname;
    private String remarkName;
    /**
     * Sex is kept as an int code, and it is 0 until setSex is called.
     */
    private int sex;
    private int level;
    private int anchorLevel;
    /**
     * An int flag rather than a boolean. The getter's comment marks 1 as an anchor, and a fresh
     * instance holds 0.
     */
    private int isAnchor;

    public String getUid() { return uid; }
    public void setUid(String uid) { this.uid = uid; }
    public String getAvatar() { return avatar; }
    public void setAvatar(String avatar) { this.avatar = avatar; }
    public String getNickname() { return nickname; }
    public void setNickname(String nickname) { this.nickname = nickname; }
    public String getRemarkName() { return remarkName; }
    public void setRemarkName(String remarkName) { this.remarkName = remarkName; }
    public int getSex() { return sex; }
    public void setSex(int sex) { this.sex = sex; }
    public int getLevel() { return level; }
    public void setLevel(int level) { this.level = level; }
    public int getAnchorLevel() { return anchorLevel; }
    public void setAnchorLevel(int anchorLevel) { this.anchorLevel = anchorLevel; }
    /** 1: 主播 */
    public int getIsAnchor() { return isAnchor; }
    public void setIsAnchor(int isAnchor) { this.isAnchor = isAnchor; }
}
