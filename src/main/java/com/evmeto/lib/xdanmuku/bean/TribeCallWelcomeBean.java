/*
 * Holds one CLUBCALL message. It extends RoomWelcomeMsgBean rather than Response directly and adds
 * icon, userId, clubId and nickname, which MessagePack.fillTribeCallWelcome fills after the parent
 * constructor has handled the raw map.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;
import java.io.Serializable;
import java.util.HashMap;

public class TribeCallWelcomeBean extends RoomWelcomeMsgBean implements Serializable {

    public TribeCallWelcomeBean() {
        mType = Type.CLUBCALL;
    }

    public TribeCallWelcomeBean(HashMap<String, String> data) {
        super(data);
        // Set after super(data), so CLUBCALL replaces any type tag the parent constructor
        // assigned.
        mType = Type.CLUBCALL;
        MessagePack.fillTribeCallWelcome(this, data);
    }
    private String icon;
    private String userId;
    private String clubId;
    private String nickname;

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getClubId() {
        return clubId;
    }

    public void setClubId(String clubId) {
        this.clubId = clubId;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
}
