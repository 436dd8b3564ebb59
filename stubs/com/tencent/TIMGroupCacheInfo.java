// Working replacement for Tencent IM SDK (old com.tencent.TIM*): a cached group and the user's own membership.
package com.tencent;

public class TIMGroupCacheInfo {
    private final TIMGroupDetailInfo groupInfo;
    private final TIMGroupMemberInfo selfInfo;

    public TIMGroupCacheInfo(TIMGroupDetailInfo groupInfo, TIMGroupMemberInfo selfInfo) {
        this.groupInfo = groupInfo;
        this.selfInfo = selfInfo;
    }

    public TIMGroupDetailInfo getGroupInfo() { return groupInfo; }
    public TIMGroupMemberInfo getSelfInfo() { return selfInfo; }
}
