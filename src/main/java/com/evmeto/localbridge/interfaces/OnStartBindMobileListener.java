package com.evmeto.localbridge.interfaces;

import android.content.Context;

/**
 * The host opens its bind-mobile page.
 */
public interface OnStartBindMobileListener {
    void onStartBindMobile(Context context);
}
