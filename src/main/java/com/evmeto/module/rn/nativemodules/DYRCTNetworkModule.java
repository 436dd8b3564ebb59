/*
 * Gives JavaScript the user's token and uid, and runs HTTP GET, url-encoded form, multipart and
 * JSON POST requests through DYRnNetHelper. Each request method clamps a negative timeout to 0 and
 * wraps the blocking helper call in an RxJava Observable run on the io scheduler. It subscribes a
 * DYRnApiSubscriber that resolves the JS Promise with the returned string or rejects it with an
 * error code and message. Token and uid come from the user provider found through DYRouter;
 * getToken rejects when no token is found, and getUid rejects when the provider is missing.
 */
package com.evmeto.module.rn.nativemodules;

import android.text.TextUtils;

import com.evmeto.lib.dyrouter.api.DYRouter;
import com.evmeto.module.base.callback.APISubscriber;
import com.evmeto.module.base.provider.IModuleUserProvider;
import com.evmeto.module.rn.helper.DYRnNetHelper;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableNativeMap;
import com.orhanobut.logger.MasterLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

/**
 * 网络请求的module
 *
 */
public class DYRCTNetworkModule extends ReactContextBaseJavaModule {

    private static final String TAG = "DYRNNetworkManager";

    public DYRCTNetworkModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return TAG;
    }

    @ReactMethod
    public void request(String url, ReadableMap params, ReadableMap header, Promise promise) {

    }

    @ReactMethod
    public void getToken(Promise promise) {
        // Null and empty tokens both reject with code -1, so JS never receives an empty token.
        String token = getTokenFromUserProvider();
        if (TextUtils.isEmpty(token)) {
            promise.reject("-1", "could not get the token from UserProvider");
        } else {
            promise.resolve(token);
        }
    }

    @ReactMethod
    public void getUid(Promise promise) {
        IModuleUserProvider provider = DYRouter.getInstance().navigation(IModuleUserProvider.class);
        if(provider == null) {
            promise.reject("-1", "could not get the uid from UserProvider");
            return;
        }
        // A null uid from a present provider still resolves, unlike getToken.
        String uid = provider.getUid();
        // The uid is logged in full, while the token is only logged as *** in
        // getTokenFromUserProvider.
        MasterLog.debug(TAG, "uid is " + uid);
        promise.resolve(uid);
    }

    /**
     * http(s) get请求
     *
     * @param url               地址
     * @param timeout           超时时间
     */
    @ReactMethod
    public void httpGet(final String url, final String tag, int type, int timeout, Promise promise) {
        // Example: a timeout of -1 becomes 0 before it reaches DYRnNetHelper; 0 and positive
        // values pass unchanged.
        if(timeout < 0) {
            timeout = 0;
        }
        // Copied into a final local because the anonymous OnSubscribe can only capture effectively
        // final variables, and timeout was reassigned above.
        final int safeTimeout = timeout;
        // The Observable runs the request only when subscribed, and subscribeOn moves that
        // blocking call off the calling thread onto the io pool.
        Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                try {
                    String result = DYRnNetHelper.httpGet(url, tag, safeTimeout);
                    subscriber.onNext(result);
                    subscriber.onCompleted();
                }catch (Exception e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io())
                .subscribe(new DYRnApiSubscriber(promise, false));
    }

    /**
     * http(s) form urlencode 方式的post请求
     */
    @ReactMethod
    public void httpPostUrlEncodeForm(final String url, final String tag, final ReadableMap paramsMap, int type, int timeout, Promise promise) {
        if(timeout < 0) {
            timeout = 0;
        }
        final int safeTimeout = timeout;
        Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                try {
                    // The map is converted inside call, so this runs on the io thread; the cast
                    // expects the bridge to have delivered a ReadableNativeMap, and any exception
                    // here also rejects the promise.
                    HashMap<String, Object> params = ((ReadableNativeMap)paramsMap).toHashMap();
                    String result = DYRnNetHelper.httpPostUrlEncodeForm(url, tag, params, safeTimeout);
                    subscriber.onNext(result);
                    subscriber.onCompleted();
                }catch (Exception e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io())
                .subscribe(new DYRnApiSubscriber(promise, false));
    }

    /**
     * http(s) multipart/form-data 方式的post请求
     */
    @ReactMethod
    public void httpPostMultipartForm(final String url, final String tag, ReadableMap paramsMap, ReadableArray files, int type, int timeout, final Promise promise) {
        // 转换参数
        final List<DYRnNetHelper.TextPart> textParts = getTextPartsFromRnReadableMap(paramsMap);
        // Both conversions run on the calling thread before the request is scheduled, so an error
        // in them is thrown from this method rather than rejecting the promise.
        final List<DYRnNetHelper.FilePart> fileParts = getFilePartsFromRnReadableArray(files);

        if(timeout < 0) {
            timeout = 0;
        }
        final int safeTimeout = timeout;
        Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                try {
                    String result = DYRnNetHelper.httpPostMultipartForm(url, tag, textParts, fileParts, safeTimeout);
                    subscriber.onNext(result);
                    subscriber.onCompleted();
                }catch (Exception e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io())
                .subscribe(new DYRnApiSubscriber(promise, false));
    }

    /**
     * http(s) post json 方式的请求
     */
    @ReactMethod
    public void httpPostJson(final String url, final String tag, final String json, int type, int timeout, final Promise promise) {
        if(timeout < 0) {
            timeout = 0;
        }
        final int safeTimeout = timeout;
        Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                try {
                    // The json string is sent as given, with no parsing on this side.
                    String result = DYRnNetHelper.httpPostJson(url, tag, json, safeTimeout);
                    subscriber.onNext(result);
                    subscriber.onCompleted();
                }catch (Exception e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io())
                .subscribe(new DYRnApiSubscriber(promise, false));
    }

    /**
     * Returns null when the provider is missing, which getToken treats as a failure.
     */
    private String getTokenFromUserProvider() {
        String token = null;
        IModuleUserProvider provider = DYRouter.getInstance().navigation(IModuleUserProvider.class);
        if(provider == null) {
            MasterLog.debug(TAG, "token is null");
        }else {
            token = provider.getToken();
            // Only whether a token exists is logged, never its value.
            MasterLog.debug(TAG, "token is " + (token == null ? "null" : "***"));
        }
        return token;
    }

    /**
     * APISubscriber时给RN的回调
     * @param <T>
     */
    private class DYRnApiSubscriber<T> extends APISubscriber<T> {

        /**
         * Holds the Promise of the single request this subscriber was created for.
         */
        private Promise promise;
        /**
         * All four request methods here pass false; this value is what isAnchor reports to
         * APISubscriber.
         */
        private boolean isAnchor;

        public DYRnApiSubscriber(Promise promise, boolean isAnchor) {
            this.promise = promise;
            this.isAnchor = isAnchor;
        }

        @Override
        protected void onError(int i, String s, Throwable throwable) {
            // The int code becomes the rejection code string, e.g. i = -1 gives code "-1" with
            // message s.
            promise.reject(String.valueOf(i), s);
        }

        @Override
        public void onNext(T t) {
            // T is the String returned by DYRnNetHelper for every request here, so JS receives
            // that text directly.
            promise.resolve(t);
        }

        @Override
        protected boolean isAnchor() {
            return isAnchor;
        }
    }

    /**
     * Each value is sent as its String.valueOf text, as the url-encoded form sends it, so numbers and
     * booleans from JS are sent too. A null map gives null, not an empty list.
     */
    private List<DYRnNetHelper.TextPart> getTextPartsFromRnReadableMap(ReadableMap paramsMap) {
        if (paramsMap == null) {
            return null;
        }
        HashMap<String, Object> params = ((ReadableNativeMap) paramsMap).toHashMap();
        if (params == null) {
            return null;
        }
        List<DYRnNetHelper.TextPart> textParts = new ArrayList<>();
        for (Map.Entry<String, Object> entry :
                params.entrySet()) {
            String key = entry.getKey();
            String value = String.valueOf(entry.getValue());
            MasterLog.debug(TAG, "key is " + key + ", value is " + value);
            DYRnNetHelper.TextPart textPart = new DYRnNetHelper.TextPart(key, value);
            textParts.add(textPart);
        }

        return textParts;
    }

    /**
     * A null array gives null; each element must be a map with fileName, filePath and formName
     * strings, passed in that order to FilePart.
     */
    private List<DYRnNetHelper.FilePart> getFilePartsFromRnReadableArray(ReadableArray files) {
        if (files == null) {
            return null;
        }
        List<DYRnNetHelper.FilePart> fileParts = new ArrayList<>();
        for (int i = 0; i < files.size(); i++) {
            ReadableMap file = files.getMap(i);
            String fileName = file.getString("fileName");
            String filePath = file.getString("filePath");
            String formName = file.getString("formName");
            DYRnNetHelper.FilePart filePart = new DYRnNetHelper.FilePart(fileName, filePath, formName);
            fileParts.add(filePart);
        }
        return fileParts;
    }

}
