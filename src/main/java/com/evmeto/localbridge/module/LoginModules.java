/*
 * Asks the server to encode or decode a batch of uids and reports the list it returns through an
 * OnEncryptTypeCallback. The request runs on the io scheduler and answers on the main thread. The
 * shared loading dialog is hidden whichever way the request ends, even when no callback was given.
 * No Subscription is kept, so the request cannot be cancelled.
 */
package com.evmeto.localbridge.module;

import android.text.TextUtils;

import com.evmeto.localbridge.data.DataManager;
import com.evmeto.localbridge.data.http.HeaderHelper;
import com.evmeto.localbridge.interfaces.OnEncryptTypeCallback;
import com.evmeto.localbridge.utils.AlertUtil;
import com.evmeto.yuba.bean.HttpResult;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Login related requests of the bridge.
 */
public class LoginModules {
    private static final LoginModules INSTANCE = new LoginModules();
    /** A request failed without a server code. */
    public static final int ERROR_NETWORK = -1;

    public static LoginModules getInstance() {
        return INSTANCE;
    }

    /**
     * Asks the server to encode (type "0") or decode (type "1") the uids; the result comes in the
     * order of the uids. The loading dialog is hidden when the request ends.
     */
    public void getServerEncryptUid(String type, final OnEncryptTypeCallback callback, String... uids) {
        Map<String, String> params = new HashMap<>();
        params.put("type", type);
        // The uids are joined with commas: ("12","34") is sent as "12,34", and a null array is
        // sent as "".
        params.put("uid", uids == null ? "" : TextUtils.join(",", uids));
        Map<String, String> header = new HeaderHelper().getMsgHeaderMap("getcode", params, "");
        DataManager.getApiHelper().getUserId(header, params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<HttpResult<List<String>>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The dialog is hidden before the null check, so it is closed even when
                        // the caller passed no callback. This runs on the main thread because of
                        // observeOn.
                        AlertUtil.getInstance().hideLoadingDialog();
                        if (callback != null) {
                            callback.onEncryptFail(ERROR_NETWORK);
                        }
                    }

                    @Override
                    public void onNext(HttpResult<List<String>> result) {
                        AlertUtil.getInstance().hideLoadingDialog();
                        if (callback == null) {
                            return;
                        }
                        // Success needs status 200 and non-null data. A 200 reply with null data
                        // gives onEncryptFail(200), and a null result gives onEncryptFail(-1).
                        if (result != null && result.status_code == 200 && result.data != null) {
                            callback.onEncryptSuccess(result.data);
                        } else {
                            callback.onEncryptFail(result == null ? ERROR_NETWORK : result.status_code);
                        }
                    }
                });
    }
}
