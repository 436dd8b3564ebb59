/*
 * Lets a React Native page hand results back to native code. A location string or city fields go
 * to the app provider, and setResultOK sets RESULT_OK on the current Activity with the JS map
 * copied into Intent extras. sendCertEventBus posts a ReLauchCameraLiveEvent on EventBus when the
 * page was opened from certain sources. Methods that use the current Activity do nothing when
 * there is none.
 */
package com.evmeto.module.rn.nativemodules;

import android.app.Activity;
import android.content.Intent;

import com.evmeto.lib.dyrouter.api.DYRouter;
import com.evmeto.module.base.provider.IModuleAppProvider;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableNativeMap;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import tv.douyu.view.eventbus.ReLauchCameraLiveEvent;

/**
 * RN 页面回传结果的类
 */
public class DYRCTPageResultModule extends ReactContextBaseJavaModule {

    private static final String TAG = "DYRNPageResultManager";

    public DYRCTPageResultModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return TAG;
    }

    /**
     * 回传鱼吧定位的结果
     * @param obj
     */
    @ReactMethod
    public void setYubaLocationResult(String obj) {
        IModuleAppProvider moduleAppProvider = DYRouter.getInstance().navigation(IModuleAppProvider.class);
        if(moduleAppProvider != null) {
            moduleAppProvider.setYubaLocationResult(obj);
        }
    }

    /**
     * 设置定位的结果
     * @param paramsMap
     */
    @ReactMethod
    public void setLocationResult(ReadableMap paramsMap) {
        IModuleAppProvider moduleAppProvider = DYRouter.getInstance().navigation(IModuleAppProvider.class);
        // Both the provider and a current Activity are required; paramsMap must then be non-null
        // and hold the three string keys.
        if(moduleAppProvider != null && getCurrentActivity() != null) {
            String requestCityId = paramsMap.getString("requestCityId");
            String requestProvince = paramsMap.getString("requestProvince");
            String requestCity = paramsMap.getString("requestCity");
            moduleAppProvider.setLocationResult(getCurrentActivity(), requestCityId, requestProvince, requestCity);
        }
    }

    /**
     * 页面跳转给与结果成功
     * @param resultMap
     */
    @ReactMethod
    public void setResultOK(ReadableMap resultMap) {
        if (getCurrentActivity() != null) {
            Intent intent = null;
            // A null map still sets RESULT_OK, just without a data Intent.
            if (resultMap != null) {
                HashMap<String, Object> argMap = ((ReadableNativeMap)resultMap).toHashMap();
                intent = readMapToIntent(argMap);
                getCurrentActivity().setResult(Activity.RESULT_OK, intent);
            }else {
                getCurrentActivity().setResult(Activity.RESULT_OK);
            }
        }
    }

    /**
     * 在用户成功认证之后，发送消息提醒打开相机开播
     */
    @ReactMethod
    public void sendCertEventBus() {
        if (getCurrentActivity() != null) {
            // A missing KEY_FROM_TYPE extra reads as 0, which posts nothing; only the values 2 and
            // 5 trigger the event.
            int fromType = getCurrentActivity().getIntent().getIntExtra("KEY_FROM_TYPE", 0);
            if (fromType == 2 || fromType == 5) {
                EventBus.getDefault().post(new ReLauchCameraLiveEvent());
            }
        }
    }

    /**
     * Copies each entry whose value is an Integer, Boolean, Double, Float or String into a new
     * Intent under the same key; null values and other types such as nested maps or arrays are
     * dropped. Example: {ok: true, name: "a", list: [1]} gives a boolean extra and a String extra
     * only.
     */
    private Intent readMapToIntent(HashMap hashMap) {

        // Iterator 遍历HashMap
        Iterator iterator = hashMap.entrySet().iterator();

        Intent intent = new Intent();

        while (iterator.hasNext()) {
            Map.Entry mapElement = (Map.Entry) iterator.next();
            System.out.println("key= " + (String) mapElement.getKey()
                    + " and value= " + mapElement.getValue());

            String key = (String) mapElement.getKey();

            Object obj = mapElement.getValue();
            if (obj instanceof Integer) {
                intent.putExtra(key, ((Integer) obj).intValue());

            } else if (obj instanceof Boolean) {
                intent.putExtra(key, (Boolean) obj);

            } else if (obj instanceof Double) {
                intent.putExtra(key, (Double) obj);

            } else if (obj instanceof Float) {
                intent.putExtra(key, ((Float) obj).floatValue());

            } else if (obj instanceof String) {
                intent.putExtra(key, (String) obj);
            }

        }

        return intent;
    }
}
