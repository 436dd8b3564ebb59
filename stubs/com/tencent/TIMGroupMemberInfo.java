// Working replacement for Tencent IM SDK (old com.tencent.TIM*): one member of a group.
package com.tencent;

public class TIMGroupMemberInfo {
    private String user = "", nameCard = "";
    private TIMGroupMemberRoleType role = TIMGroupMemberRoleType.NotMember;
    private TIMGroupReceiveMessageOpt recvOpt = TIMGroupReceiveMessageOpt.ReceiveAndNotify;

    public String getUser() { return user; }
    public String getNameCard() { return nameCard; }
    public TIMGroupMemberRoleType getRole() { return role; }
    public TIMGroupReceiveMessageOpt getRecvOpt() { return recvOpt; }
}
