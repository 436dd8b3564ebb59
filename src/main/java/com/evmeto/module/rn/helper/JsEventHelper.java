package com.evmeto.module.rn.helper;

import android.os.Bundle;

import com.evmeto.module.rn.DYReactApplication;
import com.evmeto.module.rn.jsmodules.DYBundleConfigModule;
import com.evmeto.module.rn.jsmodules.JSBridgeNavigationModule;
import com.evmeto.module.rn.middles.DYReactHost;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;

/**
 * Sends native events to JS through the shared React context. Each call does nothing while no
 * React context is running.
 */
public class JsEventHelper {
    public static final String EVENT_STARTUP_INFO = "DYRNStartupInfo";
    public static final String EVENT_MOBILE_CHANGED = "DYRNMobileChanged";
    public static final String EVENT_REQUEST_CODE = "DYRNRequestCode";

    static ReactContext getReactContext() {
        DYReactHost host = DYReactApplication.getInstance().getReactHost();
        ReactContext context = host == null ? null : host.getReactContext();
        return context != null && context.hasActiveCatalystInstance() ? context : null;
    }

    /** Emits an event to JS listeners of DeviceEventEmitter; false when no React context runs. */
    public static boolean sendEvent(String eventName, Object params) {
        ReactContext context = getReactContext();
        if (context == null) {
            return false;
        }
        context.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(eventName, params);
        return true;
    }

    public static void notifyPagePush(int type, String pageId) {
        ReactContext context = getReactContext();
        if (context != null) {
            context.getJSModule(JSBridgeNavigationModule.class).pagePush(type, pageId);
        }
    }

    public static void notifyPagePop(int type, String pageId) {
        ReactContext context = getReactContext();
        if (context != null) {
            context.getJSModule(JSBridgeNavigationModule.class).pagePop(type, pageId);
        }
    }

    /** Tells JS that the RN page started with this REACT_BUNDLE is finishing. */
    public static void onPageFinish(Bundle bundle) {
        ReactContext context = getReactContext();
        if (context != null) {
            context.getJSModule(JSBridgeNavigationModule.class).pageFinish(Arguments.fromBundle(bundle));
        }
    }

    public static void notifyRunMode(int runMode) {
        ReactContext context = getReactContext();
        if (context != null) {
            context.getJSModule(DYBundleConfigModule.class).setRunMode(runMode);
        }
    }

    public static void sendStartupInfo(String startupInfo) {
        sendEvent(EVENT_STARTUP_INFO, startupInfo);
    }

    public static void sendMobileChangedEvent() {
        sendEvent(EVENT_MOBILE_CHANGED, null);
    }

    /**
     * Hands a returned request code to JS, which opened the page under it. True when JS got it.
     */
    public static boolean handleRequestCode(int requestCode) {
        WritableMap params = Arguments.createMap();
        params.putInt("requestCode", requestCode);
        return sendEvent(EVENT_REQUEST_CODE, params);
    }
}
