/*
 * Type.RTMP60 message with topicName, share and nickname strings. After Response takes the map and
 * mType is set, MessagePack.fillMomentPrevMsg fills this object. Only nickname has a getter;
 * topicName and share are set only.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;
import java.io.Serializable;
import java.util.HashMap;

public class MomentPrevMsg extends Response implements Serializable {

    /**
     * Leaves all three fields null.
     */
    public MomentPrevMsg() {
        mType = Type.RTMP60;
    }

    public MomentPrevMsg(HashMap<String, String> data) {
        super(data);
        mType = Type.RTMP60;
        MessagePack.fillMomentPrevMsg(this, data);
    }
    private String topicName;
    private String share;
    private String nickname;

    public void setTopicName(String topicName) {
        this.topicName = topicName;
    }

    public void setShare(String share) {
        this.share = share;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
}
