/*
 * Lets JavaScript open native screens by passing a module name and a method name, which invoke and
 * callbackInvoke match against fixed literals; unknown pairs do nothing. Each screen helper looks
 * up a provider through DYRouter, does nothing if it is absent, and starts the screen from the
 * current Activity with a request code. The mobile and password helpers then register a one-shot
 * ActivityEventListener on the React context. It removes itself when its request code comes back
 * and, on RESULT_OK, either notifies JS or sends the user to the login screen. The nickname
 * captcha path replies through a Promise with a code map instead.
 */
package com.evmeto.module.rn.nativemodules;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.evmeto.lib.dyrouter.api.DYRouter;
import com.evmeto.module.base.callback.ModifyNickNameGeeTestSubscriber;
import com.evmeto.module.base.provider.IModuleAppProvider;
import com.evmeto.module.base.provider.IModulePaymentProvider;
import com.evmeto.module.base.provider.IModuleUserProvider;
import com.evmeto.module.rn.helper.JsEventHelper;
import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;

public class DYRCTModule extends ReactContextBaseJavaModule {

    /**
     * Name JS uses to reach this module, returned by getName; it differs from the class name.
     */
    private static final String TAG = "DYRNManager";

    /**
     * Request codes let each listener pick its own result out of all Activity results the React
     * context sees, so they must stay distinct from each other.
     */
    private static final int REQUEST_CODE_RECHARGE = 1;
    private static final int REQUEST_CODE_MODIFY_MOBILE = 2;
    private static final int REQUEST_CODE_BIND_MOBULE = 3;
    private static final int REQUEST_CODE_CHANGE_PASSWORD = 4;

    public DYRCTModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return TAG;
    }

    @ReactMethod
    public void invoke(String moduleName, String methodName, ReadableMap paramsMap) {

        // TextUtils.equals accepts null, so a null moduleName or methodName just matches nothing
        // and the call is ignored.
        if (TextUtils.equals("ModulePayment", moduleName)) {
            if (TextUtils.equals("RMBRecharge", methodName)) {
                startRechargeActivity();
            }
        } else if (TextUtils.equals("MessageForwardingComponent", moduleName)) {
            // paramsMap is read only on this branch, and it must hold a numeric type key for
            // getInt.
            if (TextUtils.equals("NativeWebViewCcontroller", methodName) && paramsMap != null) {
                int type = paramsMap.getInt("type");
                // Only type 5 is handled, and the same value 5 is passed on to startH5WebActivity
                // as its second argument.
                if(type == 5) {
                    IModuleAppProvider moduleAppProvider = DYRouter.getInstance().navigation(IModuleAppProvider.class);
                    if(moduleAppProvider != null) {
                        moduleAppProvider.startH5WebActivity((Context)getCurrentActivity(), 5);
                    }
                }
            }
        } else if (TextUtils.equals("ModuleApp", moduleName)) {
            if (TextUtils.equals("bind_mobile_activity", methodName)) {
                startBindMobileActivity();
            } else if (TextUtils.equals("change_mobile_activity", methodName)) {
                startChangeMobileActivity();
            } else if(TextUtils.equals("change_password_activity", methodName)) {
                startChangePasswordActivity();
            }
        }
    }

    /**
     * Unlike invoke, this replies through the Promise; for any name pair other than the one below,
     * the promise is left unsettled.
     */
    @ReactMethod
    public void callbackInvoke(String moduleName, String methodName, ReadableMap paramsMap, final Promise promise) {

        if(TextUtils.equals("ModuleApp", moduleName)) {
            if(TextUtils.equals("modify_nickname_geetest", methodName)) {
                // JS must pass a map holding the challenge, gt and success strings, which go
                // unchanged to the user provider.
                String challenge = paramsMap.getString("challenge");
                String gt = paramsMap.getString("gt");
                String success = paramsMap.getString("success");
                startNickNameGeetest(challenge, gt, success, promise);
            }
        }
    }

    private void startChangeMobileActivity() {
        IModuleAppProvider moduleAppProvider = DYRouter.getInstance().navigation(IModuleAppProvider.class);
        if (moduleAppProvider != null) {
            moduleAppProvider.startModifyMobileActivity(getCurrentActivity(), REQUEST_CODE_MODIFY_MOBILE);
            // 设置Activity回调
            ActivityEventListener activityResultListener = new ActivityEventListener() {
                @Override
                public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
                    // Results with other request codes pass through, so the listener stays
                    // registered until its own result comes back.
                    if (requestCode == REQUEST_CODE_MODIFY_MOBILE) {
                        // Removed before the result check, so a cancelled screen also unregisters
                        // it and listeners do not pile up across repeated calls.
                        getReactApplicationContext().removeActivityEventListener(this);
                        if (resultCode == Activity.RESULT_OK) {
                            // Both mobile screens send the same JS event, so JS reacts the same
                            // way to a bind or a change.
                            JsEventHelper.sendMobileChangedEvent();
                        }
                    }
                }

                @Override
                public void onNewIntent(Intent intent) {

                }
            };
            getReactApplicationContext().addActivityEventListener(activityResultListener);
        }
    }

    /**
     * Same flow as startChangeMobileActivity, with its own request code.
     */
    private void startBindMobileActivity() {
        IModuleAppProvider moduleAppProvider = DYRouter.getInstance().navigation(IModuleAppProvider.class);
        if (moduleAppProvider != null) {
            moduleAppProvider.startBindMobileActivity(getCurrentActivity(), REQUEST_CODE_BIND_MOBULE);
            // 设置Activity回调
            ActivityEventListener activityResultListener = new ActivityEventListener() {
                @Override
                public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
                    if (requestCode == REQUEST_CODE_BIND_MOBULE) {
                        // DYRCTModule.this reaches the outer module from inside the anonymous
                        // listener; the plain call in the change-mobile listener resolves to the
                        // same method.
                        DYRCTModule.this.getReactApplicationContext().removeActivityEventListener(this);
                        if (resultCode == Activity.RESULT_OK) {
                            JsEventHelper.sendMobileChangedEvent();
                        }
                    }
                }

                @Override
                public void onNewIntent(Intent intent) {

                }
            };
            getReactApplicationContext().addActivityEventListener(activityResultListener);
        }
    }

    private void startChangePasswordActivity() {
        // Declared final so the listener can call onPasswordChanged on this same provider when the
        // result arrives.
        final IModuleAppProvider moduleAppProvider = DYRouter.getInstance().navigation(IModuleAppProvider.class);
        if (moduleAppProvider != null) {
            moduleAppProvider.startChangePasswordActivity(getCurrentActivity(), REQUEST_CODE_CHANGE_PASSWORD);
            // 设置Activity回调
            ActivityEventListener activityResultListener = new ActivityEventListener() {
                @Override
                public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
                    if (requestCode == REQUEST_CODE_CHANGE_PASSWORD) {
                        DYRCTModule.this.getReactApplicationContext().removeActivityEventListener(this);
                        if (resultCode == Activity.RESULT_OK) {
                            // On success the provider is told first, then the login screen opens
                            // with the current Activity's class name and a fixed tag string, and
                            // that Activity is finished, so the user must sign in again.
                            moduleAppProvider.onPasswordChanged();
                            IModuleUserProvider moduleUserProvider = DYRouter.getInstance().navigation(IModuleUserProvider.class);
                            // getCurrentActivity is read at result time, so it refers to whichever
                            // Activity is in front then.
                            moduleUserProvider.startLoginActivity(getCurrentActivity(), getCurrentActivity().getClass().getName(), "show_mem_modpass_succ ");
                            getCurrentActivity().finish();
                        }
                    }
                }

                @Override
                public void onNewIntent(Intent intent) {

                }
            };
            getReactApplicationContext().addActivityEventListener(activityResultListener);
        }
    }

    /**
     * Uses REQUEST_CODE_RECHARGE but registers no listener, so JS gets no result back from this
     * screen.
     */
    private void startRechargeActivity() {
        IModulePaymentProvider modulePaymentProvider = DYRouter.getInstance().navigation(IModulePaymentProvider.class);
        if (modulePaymentProvider != null) {
            modulePaymentProvider.startRechargeForResult(getCurrentActivity(), REQUEST_CODE_RECHARGE);
        }
    }

    /**
     * If the user provider is missing, nothing starts and the promise stays unsettled.
     */
    private void startNickNameGeetest(String challenge, String gt, String success, final Promise promise) {
        IModuleUserProvider moduleUserProvider = DYRouter.getInstance().navigation(IModuleUserProvider.class);
        if (moduleUserProvider != null) {
            final ModifyNickNameGeeTestSubscriber subscriber = new ModifyNickNameGeeTestSubscriber() {
                @Override
                public void onSuccess(String result, String validate, String message) {
                    WritableMap resultMap = Arguments.createMap();
                    // Code 0 marks success; the subscriber's three strings map onto the challenge,
                    // validate and secode keys that JS reads.
                    resultMap.putInt("code", 0);
                    resultMap.putString("challenge", result);
                    resultMap.putString("validate", validate);
                    resultMap.putString("secode", message);
                    promise.resolve(resultMap);
                }

                @Override
                public void onFailure() {
                    WritableMap resultMap = Arguments.createMap();
                    // Failure (-1) and cancel (-2) also resolve rather than reject, so JS must
                    // branch on code instead of catching.
                    resultMap.putInt("code", -1);
                    promise.resolve(resultMap);
                }

                @Override
                public void onCancel() {
                    WritableMap resultMap = Arguments.createMap();
                    resultMap.putInt("code", -2);
                    promise.resolve(resultMap);
                }
            };
            moduleUserProvider.startNickNameGeetest(getCurrentActivity(), challenge, gt, success, subscriber);
        }
    }
}
