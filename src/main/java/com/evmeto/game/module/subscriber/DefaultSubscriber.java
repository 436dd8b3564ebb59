package com.evmeto.game.module.subscriber;

import rx.Subscriber;

/**
 * Ends a game server call made through TransformerUtil.defaultScheduler: its data goes to
 * onSuccess; a server failure to onFail(status); a failed request to onFail(-1000).
 */
public abstract class DefaultSubscriber<T> extends Subscriber<T> {
    public static final int NETWORK_ERROR = -1000;

    public abstract void onSuccess(T data);

    public abstract void onFail(int code);

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        onFail(e instanceof ApiException ? ((ApiException) e).code : NETWORK_ERROR);
    }

    @Override
    public void onNext(T data) {
        onSuccess(data);
    }
}
