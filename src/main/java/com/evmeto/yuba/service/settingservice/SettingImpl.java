/*
 * Stores the context given to setContext and returns it from getContext; it is null until the
 * first setContext call.
 */
package com.evmeto.yuba.service.settingservice;

import android.content.Context;

public class SettingImpl implements Setting {
    private Context mContext;

    @Override
    public void setContext(Context context) {
        mContext = context;
    }

    @Override
    public Context getContext() {
        return mContext;
    }
}
