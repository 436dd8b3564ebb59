// Stand-in for Tencent IM SDK (old com.tencent.TIM*, not rebuilt): an IM message.
package com.tencent;

public class TIMMessage {
    private String sender = "";
    private long timestamp;
    private final long rand = new java.util.Random().nextLong();

    public String getSender() { return sender; }
    public long timestamp() { return timestamp; }
    public long getRand() { return rand; }
}
