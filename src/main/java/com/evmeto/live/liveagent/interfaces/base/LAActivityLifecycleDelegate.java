/*
 * Extends the common lifecycle contract with resume and stop callbacks.
 */
package com.evmeto.live.liveagent.interfaces.base;

public interface LAActivityLifecycleDelegate extends LAActivityLifecycleCommonDelegate {
    void onActivityResume(); //onResume

    void onActivityStop();


}
