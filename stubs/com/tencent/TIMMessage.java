// Working replacement for Tencent IM SDK (old com.tencent.TIM*): a message as the IM service delivers it.
package com.tencent;

public class TIMMessage {
    private final String sender;
    private final long timestamp;
    private final long rand = new java.util.Random().nextLong();
    private final TIMUserProfile senderProfile;
    private final TIMElem element;

    TIMMessage(TIMUserProfile senderProfile, long timestamp, TIMElem element) {
        this.sender = senderProfile.getIdentifier();
        this.senderProfile = senderProfile;
        this.timestamp = timestamp;
        this.element = element;
    }

    public String getSender() { return sender; }
    public long timestamp() { return timestamp; }
    public long getRand() { return rand; }
    public TIMUserProfile getSenderProfile() { return senderProfile; }
    public TIMElem getElement(int i) { return element; }
}
