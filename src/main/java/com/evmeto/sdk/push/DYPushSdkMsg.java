package com.evmeto.sdk.push;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evmeto.push.model.Message;

/**
 * A pass-through push message read from its json: type ("msg_type"), jump target ("jump"),
 * action flag ("ac"), source ("vsrc"), title and content. Text that is no json gives an empty
 * message.
 */
public class DYPushSdkMsg {
    private final String raw;
    private String msgType;
    private String jump;
    private String ac;
    private String vsrc;
    private String title;
    private String content;

    public DYPushSdkMsg(Message message) {
        this.raw = message == null ? null : message.getContent();
        JSONObject json = null;
        try {
            json = raw == null ? null : JSON.parseObject(raw);
        } catch (Exception ignored) {
        }
        if (json != null) {
            msgType = json.getString("msg_type");
            jump = json.getString("jump");
            ac = json.getString("ac");
            vsrc = json.getString("vsrc");
            title = json.getString("title");
            content = json.getString("content");
        }
    }

    public String getMsgType() { return msgType; }
    public String getJump() { return jump; }
    public String getAc() { return ac; }
    public String getVsrc() { return vsrc; }
    public String getTitle() { return title; }
    public String getContent() { return content; }

    @Override
    public String toString() {
        return String.valueOf(raw);
    }
}
