package com.evmeto.localbridge.utils;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

/**
 * The event bus between the host and the yuba/message modules: post sends an object to every
 * subscriber of its class.
 */
public class BridgeRxBus {
    private static volatile BridgeRxBus instance;
    private final Subject<Object, Object> bus = new SerializedSubject<>(PublishSubject.create());

    public static BridgeRxBus getInstance() {
        if (instance == null) {
            synchronized (BridgeRxBus.class) {
                if (instance == null) {
                    instance = new BridgeRxBus();
                }
            }
        }
        return instance;
    }

    public void post(Object o) {
        bus.onNext(o);
    }

    public <T> Observable<T> toObservable(Class<T> type) {
        return bus.ofType(type);
    }

    public boolean hasObservers() {
        return bus.hasObservers();
    }
}
