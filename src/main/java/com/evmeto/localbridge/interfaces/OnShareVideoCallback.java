package com.evmeto.localbridge.interfaces;

/**
 * Told when a video share to yuba ends, with the share type.
 */
public interface OnShareVideoCallback {
    void onVideoShareFinish(int type);
}
