// Working replacement for Tencent IM SDK (old com.tencent.TIM*): a pending group request.
package com.tencent;

public class TIMGroupPendencyItem {
    private String groupId = "", identifer = "";

    public String getGroupId() { return groupId; }
    public String getIdentifer() { return identifer; }
}
