package com.evmeto.message.module;

import com.evmeto.message.MessageHelper;
import com.evmeto.message.event.MessageEvent;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;

import java.util.HashMap;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

/**
 * 会话列表：按会话对方记录收到的未读消息数与最后一条消息，未读数变化时通知宿主
 */
public class ConversationModule implements Observer {

    private static volatile ConversationModule mInstance;

    private final Map<String, Long> mUnread = new HashMap<>();
    private final Map<String, TIMMessage> mLast = new HashMap<>();

    private ConversationModule() {
        MessageEvent.getInstance().addObserver(this);
    }

    public static ConversationModule getInstance() {
        if (mInstance == null) {
            synchronized (ConversationModule.class) {
                if (mInstance == null) {
                    mInstance = new ConversationModule();
                }
            }
        }
        return mInstance;
    }

    @Override
    public void update(Observable o, Object arg) {
        if (arg instanceof TIMMessage) {
            String sender = ((TIMMessage) arg).getSender();
            if (!sender.equals(TIMManager.getInstance().getIdentification())) {
                synchronized (mUnread) {
                    Long n = mUnread.get(sender);
                    mUnread.put(sender, n == null ? 1 : n + 1);
                    mLast.put(sender, (TIMMessage) arg);
                }
                MessageHelper.postMsgRefresh();
            }
        }
    }

    /**
     * 会话列表：每个会话对方与其未读数
     */
    public Map<String, Long> getConversations() {
        synchronized (mUnread) {
            return new HashMap<>(mUnread);
        }
    }

    /**
     * 会话对方的最后一条消息
     */
    public TIMMessage getLastMessage(String peer) {
        synchronized (mUnread) {
            return mLast.get(peer);
        }
    }

    /**
     * 打开会话：其消息已读，通知宿主新的未读总数
     */
    public void setReadMessage(String peer) {
        synchronized (mUnread) {
            mUnread.put(peer, 0L);
        }
        MessageHelper.postMsgRefresh();
    }

    /**
     * 退出登录：会话清空
     */
    public void clear() {
        synchronized (mUnread) {
            mUnread.clear();
            mLast.clear();
        }
    }

    /**
     * 全部会话的未读总数
     */
    public long getTotalUnreadNum() {
        long total = 0;
        synchronized (mUnread) {
            for (Long n : mUnread.values()) {
                total += n;
            }
        }
        return total;
    }
}
