package com.evmeto.localbridge.interfaces.iminterfaces;

import java.util.List;

/**
 * Names the activities (class names) on which the message float ball stays hidden.
 */
public interface OnHideFloatBallCallback {
    List<String> getHideFloatBallClass();
}
