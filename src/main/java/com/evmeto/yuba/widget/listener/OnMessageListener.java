package com.evmeto.yuba.widget.listener;

/**
 * Receives the messages of a StaticHandler.
 */
public interface OnMessageListener {
    void onMessageListener(int what, int arg1, int arg2, Object obj);
}
