package com.evmeto.module.rn.jsmodules;

import com.facebook.react.bridge.JavaScriptModule;

/**
 * JS module told how the bundle runs (the host run mode: production, test, dev).
 */
public interface DYBundleConfigModule extends JavaScriptModule {
    void setRunMode(int runMode);
}
