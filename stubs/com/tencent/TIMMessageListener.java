// Working replacement for Tencent IM SDK (old com.tencent.TIM*): receives new messages.
package com.tencent;

import java.util.List;

public interface TIMMessageListener {
    boolean onNewMessages(List<TIMMessage> messages);
}
