/*
 * Wraps a message whose custom element carries JSON. The JSON is parsed once, in the constructor.
 * If parsing fails, data stays null; the custom type then reads as 0 and filterMessage hides the
 * message.
 */
package com.evmeto.message.bean.msg;

import com.google.gson.Gson;
import com.tencent.TIMMessage;

/**
 * 自定义消息：数据为json，解析为{@link MessageBean}
 */
public class CustomMessage extends IMMessage {

    /** 车队召集 */
    public static final int TYPE_MC_CALL = 14;

    private MessageBean data;

    public CustomMessage(TIMMessage message, String json) {
        super(message);
        try {
            // A new Gson is made for each message; any parse exception is caught below rather than
            // thrown.
            data = new Gson().fromJson(json, MessageBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public MessageBean getData() {
        return data;
    }

    public int getCustomType() {
        // 0 matches none of the types listed in MessageBean.
        return data == null ? 0 : data.type;
    }

    public boolean isMCCall() {
        return getCustomType() == TYPE_MC_CALL;
    }

    /**
     * 无法解析的自定义消息不展示
     */
    @Override
    public boolean filterMessage() {
        return data == null;
    }
}
