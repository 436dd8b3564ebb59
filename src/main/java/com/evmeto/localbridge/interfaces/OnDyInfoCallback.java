package com.evmeto.localbridge.interfaces;

/**
 * The host gives one piece of user or device info, as json with the key of the asked info.
 */
public interface OnDyInfoCallback {
    String getDyInfo(com.evmeto.localbridge.DyInfoBridge.DyInfoEnum infoEnum);
}
