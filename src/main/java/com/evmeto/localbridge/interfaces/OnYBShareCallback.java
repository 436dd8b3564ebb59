package com.evmeto.localbridge.interfaces;

/**
 * Result of a share to yuba.
 */
public interface OnYBShareCallback {
    void onSuccess(int appId);

    void onFail(int errCode, String errMsg);
}
