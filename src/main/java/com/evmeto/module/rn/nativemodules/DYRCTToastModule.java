/*
 * Lets JavaScript show a toast, show or hide a loading indicator, and hide the splash view on the
 * hosting screen. It does this by casting the current Activity to DYReactActivity and calling the
 * matching method, and skips each call when no Activity is current. Hiding the splash view also
 * sends the app provider's startup info to JS.
 */
package com.evmeto.module.rn.nativemodules;

import com.evmeto.lib.dyrouter.api.DYRouter;
import com.evmeto.module.base.provider.IModuleAppProvider;
import com.evmeto.module.rn.DYReactActivity;
import com.evmeto.module.rn.helper.JsEventHelper;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

public class DYRCTToastModule extends ReactContextBaseJavaModule {

    private static final String TAG = "DYRCTToast";

    public DYRCTToastModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return TAG;
    }

    @ReactMethod
    public void show(String msg, int duration, int gravity) {
        // The cast requires the Activity hosting these JS calls to be a DYReactActivity; any other
        // type throws ClassCastException.
        if (getCurrentActivity() != null) {
            ((DYReactActivity) getCurrentActivity()).showToast(msg, duration, gravity);
        }
    }

    @ReactMethod
    public void showLoading(String msg) {
        if (getCurrentActivity() != null) {
            ((DYReactActivity) getCurrentActivity()).showLoading(msg);
        }
    }

    @ReactMethod
    public void hideLoading() {
        if (getCurrentActivity() != null) {
            ((DYReactActivity) getCurrentActivity()).hideLoading();
        }
    }

    @ReactMethod
    public void hideSplashView() {
        if (getCurrentActivity() != null) {
            ((DYReactActivity) getCurrentActivity()).hindSplashView();
            // Startup info goes to JS only after the splash view is hidden, and only if the
            // provider is found.
            IModuleAppProvider moduleAppProvider = DYRouter.getInstance().navigation(IModuleAppProvider.class);
            if(moduleAppProvider != null) {
                JsEventHelper.sendStartupInfo(moduleAppProvider.getStartupInfo());
            }
        }
    }
}
