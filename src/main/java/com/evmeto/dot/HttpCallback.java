package com.evmeto.dot;

/**
 * Result of a dot request.
 */
public interface HttpCallback {
    void onSuccess();

    void onFailure(int code, String msg);
}
