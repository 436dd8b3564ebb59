/*
 * Mutable holder for a room manager's id, avatar, nickname and level, filled through setters with
 * no checks.
 */
package com.evmeto.message.bean;

/**
 * 房管（{@link IMUserInfoProxy}的第三种来源）
 */
public class RoomManager {
    private String uid;
    private String avatar;
    private String nickname;
    /**
     * Level stays 0 until it is set, and the string fields stay null.
     */
    private int level;

    public String getUid() { return uid; }
    public void setUid(String uid) { this.uid = uid; }
    public String getAvatar() { return avatar; }
    public void setAvatar(String avatar) { this.avatar = avatar; }
    public String getNickname() { return nickname; }
    public void setNickname(String nickname) { this.nickname = nickname; }
    public int getLevel() { return level; }
    public void setLevel(int level) { this.level = level; }
}
