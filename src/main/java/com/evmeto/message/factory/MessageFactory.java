package com.evmeto.message.factory;

import com.evmeto.message.bean.msg.IMMessage;
import com.tencent.TIMMessage;

/**
 * 按会话消息的内容创建{@link IMMessage}
 */
public class MessageFactory {

    /**
     * 会话中的消息。IM服务的替身消息不带元素（无自定义数据），所以都按普通消息处理
     */
    public static IMMessage getConversationMessage(TIMMessage message) {
        return new IMMessage(message);
    }
}
