/*
 * Holds three music settings parsed by fastjson under snake-case keys. All stay raw Strings with
 * no helper interpreting them, and each is null when its key is absent.
 */
package com.evmeto.live.common.beans;

import com.alibaba.fastjson.annotation.JSONField;
import java.io.Serializable;

/**
 * QQ music settings of the room: play type, user mode and where the player shows.
 */
public class QQmusicSettingBean implements Serializable {
    /**
     * The raw code is passed on as received; compare it with equals, since it may be null.
     */
    @JSONField(name = "play_type")
    private String playType;
    @JSONField(name = "user_mode")
    private String userMode;
    @JSONField(name = "show_position")
    private String showPosition;

    public String getPlayType() {
        return playType;
    }

    public void setPlayType(String playType) {
        this.playType = playType;
    }

    public String getUserMode() {
        return userMode;
    }

    public void setUserMode(String userMode) {
        this.userMode = userMode;
    }

    public String getShowPosition() {
        return showPosition;
    }

    public void setShowPosition(String showPosition) {
        this.showPosition = showPosition;
    }

}
