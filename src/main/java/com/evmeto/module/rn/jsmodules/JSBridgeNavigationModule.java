package com.evmeto.module.rn.jsmodules;

import com.facebook.react.bridge.JavaScriptModule;
import com.facebook.react.bridge.WritableMap;

/**
 * JS side of the page stack: native pages pushed and popped, and RN pages finished.
 */
public interface JSBridgeNavigationModule extends JavaScriptModule {
    void pagePush(int type, String pageId);

    void pagePop(int type, String pageId);

    void pageFinish(WritableMap params);
}
