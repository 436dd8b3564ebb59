package com.evmeto.localbridge.data.database;

import rx.Subscriber;

/**
 * Gets the result of a database task; a failure is logged and handed to onFail.
 */
public abstract class DBSubscriber<T> extends Subscriber<T> {
    public abstract void onSuccess(T t);

    @Override
    public void onNext(T t) {
        onSuccess(t);
    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
        onFail();
    }

    /** Called when the task failed; does nothing unless overridden. */
    public void onFail() {
    }

    @Override
    public void onCompleted() {
    }
}
