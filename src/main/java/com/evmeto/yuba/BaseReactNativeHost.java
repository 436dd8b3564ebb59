/*
 * Sets up the React Native runtime for the community pages with developer support switched off, so
 * the JavaScript is read from the packaged asset rather than fetched from a development server.
 * Native features reach JavaScript only through the two packages that getPackages returns.
 */
package com.evmeto.yuba;

import android.app.Application;

import com.evmeto.yuba.reactnative.module.JsNotificationModule;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.JavaScriptModule;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.shell.MainReactPackage;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The React Native host of the community process: the bundled JS "index.android.bundle" from
 * the assets, the standard modules, and the community's JsNotificationModule.
 */
class BaseReactNativeHost extends ReactNativeHost {

    BaseReactNativeHost(Application application) {
        super(application);
    }

    @Override
    public boolean getUseDeveloperSupport() {
        // With false, the host loads the asset named by getBundleAssetName; returning true would
        // make it look for a development server instead.
        return false;
    }

    @Override
    protected String getJSMainModuleName() {
        return "index.android";
    }

    @Override
    protected String getBundleAssetName() {
        return "index.android.bundle";
    }

    @Override
    protected List<ReactPackage> getPackages() {
        return Arrays.<ReactPackage>asList(new MainReactPackage(), new ReactPackage() {
            @Override
            public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
                List<NativeModule> modules = new ArrayList<>();
                // A new JsNotificationModule is made each time the package is asked for modules,
                // bound to the React context passed in.
                modules.add(new JsNotificationModule(reactContext));
                return modules;
            }

            @Override
            public List<Class<? extends JavaScriptModule>> createJSModules() {
                return Collections.emptyList();
            }

            @Override
            public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
                return Collections.emptyList();
            }
        });
    }
}
