/*
 * Forwards a request for the featured switcher state to a statically registered callback, and
 * returns null while none is registered.
 */
package com.evmeto.localbridge;

import com.evmeto.localbridge.interfaces.OnCustomCallback;

public class CustomDYBridge {
    private static OnCustomCallback mOnCustomCallback;

    public static void setOnCustomDyCallback(OnCustomCallback onCustomCallback) {
        mOnCustomCallback = onCustomCallback;
    }

    /**
     * Its only constant is the argument that getFeaturedSwitcherState passes to the callback.
     */
    public enum DyCustomEnum {
        GET_FEATURED_SWITCHER_STATE;
    }


    public synchronized static String getFeaturedSwitcherState() {
        if (mOnCustomCallback != null) {
            return mOnCustomCallback.getFeaturedSwitchState(DyCustomEnum.GET_FEATURED_SWITCHER_STATE);
        }
        return null;
    }
}
