/*
 * Forwards an analytics event id from JavaScript, with or without a payload, to the shared
 * PointManager singleton.
 */
package com.evmeto.module.rn.nativemodules;

import android.text.TextUtils;

import com.evmeto.dot.PointManager;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

public class DYRCTDotModule extends ReactContextBaseJavaModule {

    private static final String TAG = "DYRCTDotModule";

    public DYRCTDotModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return TAG;
    }

    /**
     * 打点
     * @param eventId   事件id
     * @param data      打点的信息
     */
    @ReactMethod
    public void addDot(String eventId, String data) {
        // An empty or null data string picks the id-only call, so JS can pass "" or null to send
        // no payload.
        if (TextUtils.isEmpty(data)) {
            PointManager.getInstance().addDot(eventId);
        }else {
            PointManager.getInstance().addDotWithData(eventId, data);
        }
    }
}
