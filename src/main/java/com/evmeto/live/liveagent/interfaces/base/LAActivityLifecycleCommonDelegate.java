package com.evmeto.live.liveagent.interfaces.base;

import android.content.res.Configuration;

/**
 * Host activity lifecycle callbacks shared by the user and anchor rooms.
 */
public interface LAActivityLifecycleCommonDelegate extends LABaseDelegate {
    void onActivityFinish();

    /** @return true when the back press was consumed */
    boolean onBackPressed();

    void onConfigurationChanged(Configuration newConfig);

    void onActivityDestroy();
}
