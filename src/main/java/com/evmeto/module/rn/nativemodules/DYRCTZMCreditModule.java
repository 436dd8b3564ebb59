/*
 * Starts the ZmCredit SDK from JavaScript through the app provider and relays its outcome to a
 * Promise. startSdk passes a ZmSdkSubscriber whose callbacks resolve the promise. It then
 * registers a ReactActivityEventListener that forwards the next Activity result to the result
 * subscriber the provider returned, and then removes itself.
 */
package com.evmeto.module.rn.nativemodules;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.evmeto.lib.dyrouter.api.DYRouter;
import com.evmeto.module.base.callback.ZmSdkActivityResultSubscriber;
import com.evmeto.module.base.callback.ZmSdkSubscriber;
import com.evmeto.module.base.provider.IModuleAppProvider;
import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.orhanobut.logger.MasterLog;

public class DYRCTZMCreditModule extends ReactContextBaseJavaModule {

    private static final String TAG = "DYRCTZMCredit";

    public DYRCTZMCreditModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return TAG;
    }

    @ReactMethod
    public void startSdk(String appId, String req, final Promise promise) {
        // The provider is used directly, so startSdk requires IModuleAppProvider to be registered
        // with DYRouter.
        final ZmSdkActivityResultSubscriber resultSubscriber = DYRouter.getInstance().navigation(IModuleAppProvider.class).startZmCreditSdk(getCurrentActivity(), appId, req, new ZmSdkSubscriber() {
            @Override
            public void onSuccess(Bundle bundle) {
                MasterLog.debug("ReactNativeJS", "moduleRn onComplete=>" + bundle);
                if (bundle != null) {
                    // Success resolves with the bundle converted to a JS map; every other outcome
                    // also resolves rather than rejects, with a fixed text message, so JS must
                    // tell them apart by the value's type or text.
                    promise.resolve(Arguments.fromBundle(bundle));
                }else {
                    promise.resolve("认证失败");
                }
            }

            @Override
            public void onFailure(Bundle bundle) {
                promise.resolve("认证失败");
            }

            @Override
            public void onCancel() {
                promise.resolve("用户已取消");
            }
        });

        // Added after the SDK is started; each startSdk call adds its own listener, which handles
        // only the first Activity result or new intent it sees.
        ReactActivityEventListener eventListener = new ReactActivityEventListener(resultSubscriber);
        getReactApplicationContext().addActivityEventListener(eventListener);
    }

    private class ReactActivityEventListener implements ActivityEventListener {

        private ZmSdkActivityResultSubscriber activityResultSubscriber;

        public ReactActivityEventListener(ZmSdkActivityResultSubscriber resultSubscriber) {
            activityResultSubscriber = resultSubscriber;
        }

        @Override
        public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
            // The request code is forwarded unfiltered, so the first Activity result of any
            // request reaches this subscriber.
            if (activityResultSubscriber != null) {
                activityResultSubscriber.onActivityResult(requestCode, resultCode, data);
            }
            // Removed after any result, which makes the listener one-shot.
            getReactApplicationContext().removeActivityEventListener(this);
        }

        @Override
        public void onNewIntent(Intent intent) {
            // A new intent also unregisters the listener without notifying the subscriber, so a
            // later result is not forwarded.
            getReactApplicationContext().removeActivityEventListener(this);
        }
    }

}
