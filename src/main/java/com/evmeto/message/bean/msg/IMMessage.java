/*
 * Base wrapper for one IM SDK message. It exposes the raw message, its sender, and whether the
 * logged-in account sent it, plus a filter hook that subclasses override to hide the message.
 */
package com.evmeto.message.bean.msg;

import com.tencent.TIMManager;
import com.tencent.TIMMessage;

/**
 * 聊天消息：包装一条{@link TIMMessage}，由{@link com.evmeto.message.factory.MessageFactory}按消息内容创建
 */
public class IMMessage {

    protected final TIMMessage message;

    public IMMessage(TIMMessage message) {
        this.message = message;
    }

    public TIMMessage getMessage() {
        return message;
    }

    /**
     * 发送者
     */
    public String getSender() {
        return message.getSender();
    }

    /**
     * 是否是自己发出的消息（发送者为当前登录账号）
     */
    public boolean isSelf() {
        // Reads the current login identity on each call, so the answer follows an account switch.
        // getSender must not return null here.
        return getSender().equals(TIMManager.getInstance().getIdentification());
    }

    /**
     * 是否不展示、不处理该消息；子类按内容决定
     */
    public boolean filterMessage() {
        return false;
    }
}
