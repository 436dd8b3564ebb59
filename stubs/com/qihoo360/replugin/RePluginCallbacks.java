// Stand-in for the Qihoo RePlugin host (not rebuilt): host callbacks the app may override.
package com.qihoo360.replugin;

import android.content.Context;
import android.content.Intent;

public class RePluginCallbacks {
    protected final Context mContext;

    public RePluginCallbacks(Context context) {
        mContext = context;
    }

    public boolean onPluginNotExistsForActivity(Context context, String plugin, Intent intent, int process) {
        return false;
    }

    public boolean onLoadLargePluginForActivity(Context context, String plugin, Intent intent, int process) {
        return false;
    }
}
