package com.evmeto.message.bean;

import java.io.Serializable;

/**
 * An IM user as the lists show it: uid, nickname, remark and avatar.
 */
public class ImUserInfo implements Serializable {
    public String uid;
    public String nickname;
    public String remark;
    public String avatar;
}
