package com.evmeto.message.module.subscriber;

/**
 * Like CustomSubscriber, for callers that need only the failure code.
 */
public abstract class DefaultSubscriber<T> extends CustomSubscriber<T> {

    public abstract void onFail(int code);

    @Override
    public final void onFail(int code, String message) {
        onFail(code);
    }
}
