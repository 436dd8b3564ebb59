package com.evmeto.message.event;

import com.evmeto.message.bean.RxBus;

import java.util.Observable;

/**
 * Asks the IM lists to reload: post hands an RxBus whose rType says what to refresh.
 */
public class RefreshEvent extends Observable {
    private static final RefreshEvent instance = new RefreshEvent();

    public enum Type {
        SYNC_REFRESH_ALL
    }

    public static RefreshEvent getInstance() {
        return instance;
    }

    public void post(RxBus bus) {
        setChanged();
        notifyObservers(bus);
    }
}
