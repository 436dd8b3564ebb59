/*
 * Generic IM SDK result callback: onSuccess receives a value, onFail receives a code and a
 * message.
 */
package com.evmeto.localbridge.interfaces.iminterfaces;

/**
 * 给到IM SDK的回调通用接口
 */
public interface OnIMSdkCallback<T> {

    void onSuccess(T t);

    void onFail(int errorCode, String errMsg);
}
