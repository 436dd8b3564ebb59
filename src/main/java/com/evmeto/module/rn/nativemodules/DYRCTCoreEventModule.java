package com.evmeto.module.rn.nativemodules;

import com.evmeto.module.rn.middles.DYRCTEventCenter;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

/**
 * Lets JS post an app-wide event; DYRCTEventCenter hands it back to every JS listener of the name.
 */
public class DYRCTCoreEventModule extends ReactContextBaseJavaModule {

    public DYRCTCoreEventModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "DYRCTCoreEvent";
    }

    @ReactMethod
    public void postEvent(String name, String data) {
        DYRCTEventCenter.post(getReactApplicationContext(), name, data);
    }
}
