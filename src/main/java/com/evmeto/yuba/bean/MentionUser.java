package com.evmeto.yuba.bean;

import java.io.Serializable;

/**
 * A user that can be mentioned: uid, nickname and avatar.
 */
public class MentionUser implements Serializable {
    public String uid;
    public String nickname;
    public String avatar;
}
