package com.evmeto.yuba.service.settingservice;

import android.content.Context;

/**
 * Settings of a community screen, bound to the screen's context.
 */
public interface Setting {
    void setContext(Context context);

    Context getContext();
}
