/*
 * Registers the app's list views with React Native so JS can use them by the names their managers
 * report. It adds view managers only; the native module and JS module lists are empty.
 */
package com.evmeto.module.rn.nativeviews;

import com.evmeto.module.rn.nativeviews.recyclerview.RCTRecyclerItemViewManager;
import com.evmeto.module.rn.nativeviews.recyclerview.RCTRecyclerViewManager;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.JavaScriptModule;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The app's own native views for RN: the pull-to-refresh recycler list and its items.
 */
public class DYNativeViewPackage implements ReactPackage {
    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }

    @Override
    public List<Class<? extends JavaScriptModule>> createJSModules() {
        return Collections.emptyList();
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        // Both managers are created anew for each React context that asks this package for its
        // views.
        return Arrays.<ViewManager>asList(new RCTRecyclerViewManager(), new RCTRecyclerItemViewManager());
    }
}
