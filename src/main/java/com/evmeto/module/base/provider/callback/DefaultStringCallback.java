package com.evmeto.module.base.provider.callback;

/**
 * Result of a provider request that yields a plain string. Override what you need; the defaults do
 * nothing.
 */
public class DefaultStringCallback {

    public void onSuccess(String data) {
    }

    public void onFailure(String code, String msg) {
    }
}
