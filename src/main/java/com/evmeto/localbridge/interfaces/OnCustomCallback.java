/*
 * Lets the host report, as a string, the switch state of a CustomDYBridge.DyCustomEnum feature.
 */
package com.evmeto.localbridge.interfaces;

import com.evmeto.localbridge.CustomDYBridge;

/**
 * 自定义回调
 */
public interface OnCustomCallback {

    String getFeaturedSwitchState(CustomDYBridge.DyCustomEnum customEnum);
}
