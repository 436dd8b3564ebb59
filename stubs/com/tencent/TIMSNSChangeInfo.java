// Stand-in for Tencent IM SDK (old com.tencent.TIM*, not rebuilt): a friend-list change.
package com.tencent;

public class TIMSNSChangeInfo {
    private String identifier = "", source = "";

    public String getIdentifier() { return identifier; }
    public String getSource() { return source; }
}
