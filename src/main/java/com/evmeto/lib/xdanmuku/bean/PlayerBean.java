/*
 * Serializable record of one user's display and status values, held inside NotSpeakNotifyBean
 * through its setPlayerBean. It has eight string fields and setters only, no getters, so values
 * can be written here but read back only in other ways such as Java serialization.
 */
package com.evmeto.lib.xdanmuku.bean;

import java.util.*;

import java.io.Serializable;

public class PlayerBean implements Serializable {
    private String icon;
    private String nickName;
    private String level;
    private String audioId;
    private String uid;
    /**
     * isMute and roomOwner are strings, not booleans, and are stored exactly as given with no
     * check of their content.
     */
    private String isMute;
    private String roomOwner;
    private String nobleLevel;

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setAudioId(String audioId) {
        this.audioId = audioId;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setIsMute(String isMute) {
        this.isMute = isMute;
    }

    public void setRoomOwner(String roomOwner) {
        this.roomOwner = roomOwner;
    }

    public void setNobleLevel(String nobleLevel) {
        this.nobleLevel = nobleLevel;
    }
}
