package com.evmeto.localbridge.interfaces;

/**
 * The host gives the value of one sdk config.
 */
public interface OnSDKConfigCallback {
    String onSDKConfig(String configName);
}
