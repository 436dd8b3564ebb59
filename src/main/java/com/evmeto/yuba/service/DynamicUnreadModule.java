/*
 * A single shared instance issues the unread request and keeps the call in flight in mCall; each
 * new request cancels that call before replacing it. A reply's number goes to
 * Yuba.postYubaAnchorDynamicNum, with a null reply sent as 0, and failures are dropped silently.
 */
package com.evmeto.yuba.service;

import com.evmeto.yuba.Yuba;
import com.evmeto.yuba.bean.HttpResult;
import com.evmeto.yuba.bean.UnReadNum;
import com.evmeto.yuba.network.APIHelper;
import com.evmeto.yuba.network.retrofit.DefaultCallback;
import com.evmeto.yuba.network.retrofit.HeaderHelper;
import com.evmeto.yuba.network.retrofit.RetrofitHelper;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;

/**
 * Asks the server how many anchor feeds are unread and hands the number to the main process.
 * A request still running is cancelled by the next one.
 */
public class DynamicUnreadModule {
    /**
     * volatile so that the double-checked lock in getInstance publishes a fully built instance.
     */
    private static volatile DynamicUnreadModule sInstance;
    /**
     * Latest request, kept only so that the next request can cancel it.
     */
    private Call<HttpResult<UnReadNum>> mCall;

    private DynamicUnreadModule() {
    }

    public static DynamicUnreadModule getInstance() {
        if (sInstance == null) {
            synchronized (DynamicUnreadModule.class) {
                if (sInstance == null) {
                    sInstance = new DynamicUnreadModule();
                }
            }
        }
        return sInstance;
    }

    public void requestUnreadNum() {
        // Logged-out users send nothing and leave any earlier call running.
        if (!Yuba.isLogin()) {
            return;
        }
        if (mCall != null) {
            mCall.cancel();
        }
        Map<String, String> params = new HashMap<>();
        // The endpoint takes no query parameters, yet the empty map is still passed to both the
        // header builder and the request.
        Map<String, String> headers = new HeaderHelper().getHeaderMap("wb/v3/unreadnum", params, "GET");
        mCall = RetrofitHelper.getRetrofit().create(APIHelper.class).unReadNum(headers, params);
        mCall.enqueue(new DefaultCallback<UnReadNum>() {
            @Override
            public void onResponse(UnReadNum data) {
                Yuba.postYubaAnchorDynamicNum(data == null ? 0 : data.num);
            }

            @Override
            public void onFailure() {
            }
        });
    }
}
