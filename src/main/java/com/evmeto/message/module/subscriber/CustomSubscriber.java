package com.evmeto.message.module.subscriber;

import com.evmeto.message.data.http.ApiException;

import rx.Subscriber;

/**
 * Ends a server call made through TransformerUtil.defaultScheduler: its data goes to onSuccess; a
 * server failure to onFail(status, message); a failed request to onFail(-1000, its message).
 */
public abstract class CustomSubscriber<T> extends Subscriber<T> {
    public static final int NETWORK_ERROR = -1000;

    public abstract void onSuccess(T data);

    public abstract void onFail(int code, String message);

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        if (e instanceof ApiException) {
            onFail(((ApiException) e).code, e.getMessage());
        } else {
            onFail(NETWORK_ERROR, e.getMessage());
        }
    }

    @Override
    public void onNext(T data) {
        onSuccess(data);
    }
}
