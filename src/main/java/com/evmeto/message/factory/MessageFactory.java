/*
 * Picks the wrapper type from the first element only. A custom first element becomes a
 * CustomMessage with its bytes decoded as UTF-8 JSON; anything else becomes a plain IMMessage.
 */
package com.evmeto.message.factory;

import com.evmeto.message.bean.msg.CustomMessage;
import com.evmeto.message.bean.msg.IMMessage;
import com.tencent.TIMCustomElem;
import com.tencent.TIMElemType;
import com.tencent.TIMMessage;

import java.nio.charset.StandardCharsets;

/**
 * 按会话消息的内容创建{@link IMMessage}
 */
public class MessageFactory {

    /**
     * 会话中的消息：自定义元素的数据（json）为自定义消息，其余为普通消息
     */
    public static IMMessage getConversationMessage(TIMMessage message) {
        // The message must have at least one element. Later elements never affect the choice.
        if (message.getElement(0).getType() == TIMElemType.Custom) {
            return new CustomMessage(message, new String(((TIMCustomElem) message.getElement(0)).getData(), StandardCharsets.UTF_8));
        }
        return new IMMessage(message);
    }
}
