// Working replacement for Tencent IM SDK (old com.tencent.TIM*): a group's public facts (id, name and member numbers from the IM service).
package com.tencent;

import java.util.HashMap;
import java.util.Map;

public class TIMGroupDetailInfo {
    private String groupId = "", groupName = "", groupType = "", faceUrl = "", groupOwner = "", groupIntroduction = "", groupNotification = "";
    private long memberNum, maxMemberNum, onlineMemberNum, createTime;
    private TIMGroupAddOpt groupAddOpt = TIMGroupAddOpt.TIM_GROUP_ADD_AUTH;
    private final Map<String, byte[]> custom = new HashMap<>();

    /**
     * Only id, name, member count and maximum are set; other getters give fixed empty strings, 0
     * or TIM_GROUP_ADD_AUTH, where the Tencent SDK gives the group's values.
     */
    TIMGroupDetailInfo(com.alibaba.fastjson.JSONObject group) {
        this.groupId = group.getString("id");
        this.groupName = group.getString("name");
        this.memberNum = group.getJSONArray("members").size();
        this.maxMemberNum = group.getLongValue("max_member_count");
    }

    public String getGroupId() { return groupId; }
    public String getGroupName() { return groupName; }
    public String getGroupType() { return groupType; }
    public String getFaceUrl() { return faceUrl; }
    public String getGroupOwner() { return groupOwner; }
    public String getGroupIntroduction() { return groupIntroduction; }
    public String getGroupNotification() { return groupNotification; }
    public long getMemberNum() { return memberNum; }
    public long getMaxMemberNum() { return maxMemberNum; }
    public long getOnlineMemberNum() { return onlineMemberNum; }
    public long getCreateTime() { return createTime; }
    public TIMGroupAddOpt getGroupAddOpt() { return groupAddOpt; }
    public Map<String, byte[]> getCustom() { return custom; }
}
