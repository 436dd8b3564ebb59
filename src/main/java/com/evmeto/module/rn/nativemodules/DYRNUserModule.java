/*
 * Exposes user-account actions to React Native JavaScript as a native module. Each method gets a
 * provider from DYRouter and forwards the call to it. Results go back to JS through a Promise.
 * User data crosses the bridge as JSON: a JS map is turned into a JSON string on the way in, and
 * the provider's JSON string is turned into a WritableMap on the way out.
 */
package com.evmeto.module.rn.nativemodules;

import com.alibaba.fastjson.JSONObject;
import com.evmeto.lib.dyrouter.api.DYRouter;
import com.evmeto.module.base.provider.IModuleAppProvider;
import com.evmeto.module.base.provider.IModuleUserProvider;
import com.evmeto.module.base.provider.callback.DefaultCallback;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableNativeMap;
import com.facebook.react.bridge.WritableMap;
import com.imagepicker.utils.JsonToReactUtils;
import com.orhanobut.logger.MasterLog;

import org.json.JSONException;

public class DYRNUserModule extends ReactContextBaseJavaModule {

    private static final String TAG = "DYRNUserManager";

    public DYRNUserModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        // JavaScript finds the module by this string, so changing TAG renames the module on the JS
        // side.
        return TAG;
    }

    @ReactMethod
    public void logout(Promise promise) {
        DYRouter.getInstance().navigation(IModuleAppProvider.class).logout(getCurrentActivity());
        // The promise resolves with null as soon as the provider's logout call returns; it carries
        // no result from the logout.
        promise.resolve(null);


    }

    @ReactMethod
    public void updateUserInfo(ReadableMap userInfo) {
        // The cast assumes the bridge delivers a ReadableNativeMap. toHashMap yields plain Java
        // collections that fastjson can serialize into the JSON string the provider expects.
        ReadableNativeMap dataInfo = (ReadableNativeMap) userInfo;
        DYRouter.getInstance().navigation(IModuleUserProvider.class).updateUserInfo(JSONObject.toJSONString(dataInfo.toHashMap()));
    }

    @ReactMethod
    public void getUserInfo(Promise promise) {
        String userInfo = DYRouter.getInstance().navigation(IModuleUserProvider.class).getUserInfo();
        try {
            // The provider's string must be a JSON object. If it cannot be parsed, the promise is
            // rejected with code E_USER_INFO and JS never receives a partial map.
            WritableMap writableMap = JsonToReactUtils.jsonToWritableMap(new org.json.JSONObject(userInfo));
            MasterLog.debug("ReactNativeJS", "userInfo: " + writableMap.toString());
            promise.resolve(writableMap);
        } catch (JSONException e) {
            e.printStackTrace();
            promise.reject("E_USER_INFO", e);
        }
    }


    @ReactMethod
    public void requestUserInfo(Promise promise) {
        DYRouter.getInstance().navigation(IModuleAppProvider.class).requestUserInfo(getCurrentActivity(), new DefaultCallback() {
            @Override
            public void onSuccess(Object result) {
                super.onSuccess(result);

                WritableMap map = Arguments.createMap();
                // Both callbacks resolve and neither rejects. JS tells the cases apart by error,
                // which is 0 on success and -1 on failure; only the failure map also carries
                // message.
                map.putInt("error", 0);
                promise.resolve(map);
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                super.onFailure(errorCode, errorMsg);

                WritableMap result = Arguments.createMap();
                result.putInt("error", -1);
                result.putString("message", errorMsg);
                promise.resolve(result);
            }

        });
    }
}
