package com.evmeto.module.base.provider.callback;

/**
 * Result of sharing to Yuba.
 */
public interface YBShareCallBack {
    void onShareSuccess(int type);

    void onShareFail(int type, String msg);
}
