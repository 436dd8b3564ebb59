// Stand-in for Tencent IM SDK (old com.tencent.TIM*, not rebuilt): enum.
package com.tencent;

public enum TIMGroupMemberRoleType {
    NotMember, Normal, Admin, Owner
}
