/*
 * Lets a message item fill a type-specific view with a message's content and pick its
 * side-dependent background.
 */
package com.evmeto.message.widget.msgview;

import com.evmeto.message.bean.msg.IMMessage;

/**
 * 聊天/系统消息条目中按消息类型展示内容的视图
 */
public interface IMessageView {

    void setContent(IMMessage message);

    /**
     * @param direction -1: 自己的消息，1: 对方的消息
     */
    void setBackground(int direction);
}
