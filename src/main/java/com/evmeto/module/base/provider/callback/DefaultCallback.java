package com.evmeto.module.base.provider.callback;

/**
 * Result of a provider request that yields data. Override what you need; the defaults do nothing.
 */
public class DefaultCallback<T> {

    public void onSuccess(T data) {
    }

    public void onFailure(String code, String msg) {
    }
}
