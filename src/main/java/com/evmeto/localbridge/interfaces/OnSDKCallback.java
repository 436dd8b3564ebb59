package com.evmeto.localbridge.interfaces;

/**
 * Result of a request the yuba/message modules make through the host.
 */
public interface OnSDKCallback<T> {
    void onSuccess(T t);

    void onFail(int errorCode);
}
