/*
 * Type.GPM message holding app_url, app_name and nickname, each with a getter and setter. The map
 * constructor passes data to Response, sets the tag, then calls MessagePack.parsePromotionGameMsg
 * with this object and the map.
 */
package com.evmeto.lib.xdanmuku.bean;

import com.evmeto.lib.xdanmuku.utils.MessagePack;
import com.evmeto.lib.xdanmuku.utils.Response;
import java.io.Serializable;
import java.util.HashMap;

public class PromotionGameMsgBean extends Response implements Serializable {

    public PromotionGameMsgBean() {
        mType = Type.GPM;
    }

    public PromotionGameMsgBean(HashMap<String, String> data) {
        super(data);
        mType = Type.GPM;
        MessagePack.parsePromotionGameMsg(this, data);
    }
    /**
     * Underscored names are kept as they are; the accessors mirror them exactly, as in getApp_url,
     * and the stored strings are not checked, so an empty or malformed URL passes through
     * unchanged.
     */
    private String app_url;
    private String app_name;
    private String nickname;

    public String getApp_url() {
        return app_url;
    }

    public void setApp_url(String app_url) {
        this.app_url = app_url;
    }

    public String getApp_name() {
        return app_name;
    }

    public void setApp_name(String app_name) {
        this.app_name = app_name;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
}
