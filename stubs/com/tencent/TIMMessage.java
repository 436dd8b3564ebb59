// Stand-in for Tencent IM SDK (old com.tencent.TIM*, not rebuilt): an IM message.
package com.tencent;

public class TIMMessage {
    private String sender = "";
    private long timestamp;

    public String getSender() { return sender; }
    public long timestamp() { return timestamp; }
}
