// Working replacement for Tencent IM SDK (old com.tencent.TIM*): a message as the IM service delivers it, or one
// the app makes to send (its element added).
package com.tencent;

public class TIMMessage {
    private final String sender;
    private final long timestamp;
    private final long rand = new java.util.Random().nextLong();
    private final TIMUserProfile senderProfile;
    private TIMElem element;

    public TIMMessage() {
        this(new TIMUserProfile("", ""), 0, null);
    }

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
    public int addElement(TIMElem element) { this.element = element; return 0; }
}
