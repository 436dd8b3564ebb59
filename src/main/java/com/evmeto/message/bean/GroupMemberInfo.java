/*
 * Wraps one IM SDK group member record and reads the user id, name card and role from it on every
 * call; the wrapper keeps no copies of those values.
 */
package com.evmeto.message.bean;

import com.tencent.TIMGroupMemberInfo;
import com.tencent.TIMGroupMemberRoleType;

/**
 * 群成员信息（包装{@link TIMGroupMemberInfo}）
 */
public class GroupMemberInfo {
    private final TIMGroupMemberInfo info;

    public GroupMemberInfo(TIMGroupMemberInfo info) {
        this.info = info;
    }

    public TIMGroupMemberInfo getTIMGroupMemberInfo() { return info; }
    public String getUid() { return info.getUser(); }
    public String getNameCard() { return info.getNameCard(); }
    public TIMGroupMemberRoleType getRole() { return info.getRole(); }
}
