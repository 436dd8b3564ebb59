package com.evtaria.content.model;

/**
 * The author or addressee of a reply: uid, nickname, whether it is the thread's host, and the
 * colour its name is drawn in.
 */
public class ReplyUser {
    public String uid;
    public String nickName;
    public boolean isHost;
    public int nameColor;
}
