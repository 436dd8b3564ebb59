// Working replacement for Tencent IM SDK (old com.tencent.TIM*): a user's profile (identifier and nickname from the IM service).
package com.tencent;

public class TIMUserProfile {
    private String identifier = "", nickName = "", remark = "", faceUrl = "";
    private long level, role;
    private TIMFriendGenderType gender = TIMFriendGenderType.Unknow;

    TIMUserProfile(String identifier, String nickName) {
        this.identifier = identifier;
        this.nickName = nickName;
    }

    public String getIdentifier() { return identifier; }
    public String getNickName() { return nickName; }
    public String getRemark() { return remark; }
    public String getFaceUrl() { return faceUrl; }
    public long getLevel() { return level; }
    public long getRole() { return role; }
    public TIMFriendGenderType getGender() { return gender; }
}
