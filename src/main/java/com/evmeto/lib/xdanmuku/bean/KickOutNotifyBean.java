/*
 * Kick-out notification of type KNOTIFY. The data constructor passes the decoded map to
 * MessagePack.fillKickOutNotifyBean, and the only payload field, nickname, has a setter but no
 * getter.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;
import java.io.Serializable;
import java.util.HashMap;

public class KickOutNotifyBean extends Response implements Serializable {

    public KickOutNotifyBean() {
        mType = Type.KNOTIFY;
    }

    public KickOutNotifyBean(HashMap<String, String> data) {
        super(data);
        mType = Type.KNOTIFY;
        MessagePack.fillKickOutNotifyBean(this, data);
    }
    private String nickname;

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
}
