// Stand-in for Tencent IM SDK (old com.tencent.TIM*, not rebuilt): a user's profile.
package com.tencent;

public class TIMUserProfile {
    private String identifier = "", nickName = "", remark = "", faceUrl = "";
    private long level, role;
    private TIMFriendGenderType gender = TIMFriendGenderType.Unknow;

    public String getIdentifier() { return identifier; }
    public String getNickName() { return nickName; }
    public String getRemark() { return remark; }
    public String getFaceUrl() { return faceUrl; }
    public long getLevel() { return level; }
    public long getRole() { return role; }
    public TIMFriendGenderType getGender() { return gender; }
}
