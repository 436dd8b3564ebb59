package com.evmeto.message.event;

import com.evmeto.message.bean.RxBus;

import java.util.Observable;

/**
 * Motorcade (fan car group) events: post hands an RxBus whose mcType says what happened to every
 * observer.
 */
public class MotorcadeEvent extends Observable {
    private static final MotorcadeEvent instance = new MotorcadeEvent();

    public enum Type {
        FINISH_MOTORCADE_MAIN_PAGE_ACTIVITY,
        REFRESH_ADD_WAY
    }

    public static MotorcadeEvent getInstance() {
        return instance;
    }

    public void post(RxBus bus) {
        setChanged();
        notifyObservers(bus);
    }
}
