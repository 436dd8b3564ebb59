package com.evmeto.message.event;

import com.tencent.TIMMessage;

import java.util.Observable;

/**
 * New IM messages: onNewMessage hands each TIMMessage to every observer.
 */
public class MessageEvent extends Observable {
    private static final MessageEvent instance = new MessageEvent();

    public static MessageEvent getInstance() {
        return instance;
    }

    public void onNewMessage(TIMMessage message) {
        setChanged();
        notifyObservers(message);
    }
}
