package com.evmeto.localbridge.interfaces;

/**
 * Gets each event the modules send to the host, as json {"type":..,"extra":..}.
 */
public interface OnSDKEventListener {
    void onEvent(String data);
}
