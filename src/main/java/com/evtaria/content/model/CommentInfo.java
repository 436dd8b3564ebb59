package com.evtaria.content.model;

import java.io.Serializable;

/**
 * The author of a comment and the comment's id: uid, avatar, nickname and cid.
 */
public class CommentInfo implements Serializable {
    public String uid;
    public String avatar;
    public String nickname;
    public String cid;
}
