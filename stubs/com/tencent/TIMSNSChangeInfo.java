// Working replacement for Tencent IM SDK (old com.tencent.TIM*): a friend-list change (a request: who, from which source).
package com.tencent;

public class TIMSNSChangeInfo {
    private final String identifier, source;

    TIMSNSChangeInfo(String identifier, String source) {
        this.identifier = identifier;
        this.source = source;
    }

    public String getIdentifier() { return identifier; }
    public String getSource() { return source; }
}
