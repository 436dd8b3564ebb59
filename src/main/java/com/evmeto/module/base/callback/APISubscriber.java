/*
 * Rx subscriber base that turns every error into a code-and-message callback for subclasses.
 * onError walks the cause chain first. An HttpException maps to its HTTP status plus a
 * network-error text, and its details go to the network business manager. A ServerException maps
 * to its own code and message, and anything else maps to UNKNOWN with a generic failure text. Four
 * server codes also trigger a notification whose type depends on isAnchor.
 */
package com.evmeto.module.base.callback;

import android.text.TextUtils;

import com.evmeto.sdk.net.exceptions.ServerException;

import retrofit2.adapter.rxjava.HttpException;

import rx.Subscriber;

import tv.douyu.network.DyNetworkBusinessManager;

public abstract class APISubscriber<T> extends Subscriber<T> {
    public static final String REQUEST_FAILED = "连接服务器失败，请重新尝试";
    public static final int UNKNOWN = 1000;

    private final String TAG = getClass().getName();

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
        // Starts as e, so an exception with no cause is classified as itself.
        Throwable mCause = e;

        // 取异常链中最内层异常的上一层
        while (e.getCause() != null) {
            mCause = e;
            e = e.getCause();
        }

        if (mCause instanceof HttpException) {
            HttpException exception = (HttpException) mCause;
            // Example: a 404 response gives code 404 and the message "404网络错误".
            onError(exception.code(), exception.code() + "网络错误", mCause);
            writeLog(String.valueOf(exception.code()),exception.message(),exception);
        } else if (mCause instanceof ServerException) {
            ServerException serverException = (ServerException) mCause;
            onError(serverException.code, serverException.msg, mCause);
            String code = String.valueOf(serverException.code);
            // Codes are compared as text; for these four, the manager is told with type 3 when
            // isAnchor is true and 2 otherwise, after the subclass already got onError.
            if (TextUtils.equals(code, "903") || TextUtils.equals(code, "902") || TextUtils.equals(code, "901") || TextUtils.equals(code, "110008")) {
                if (isAnchor()) {
                    DyNetworkBusinessManager.notifyCallback(3, -1, new Object[]{null});
                } else {
                    DyNetworkBusinessManager.notifyCallback(2, -1, new Object[]{null});
                }
            }
        } else {
            onError(UNKNOWN, REQUEST_FAILED, mCause);
        }
        mCause.printStackTrace();
    }

    private void writeLog(String httpCode, String msg, HttpException e) {
        // Stays empty if any step from response to URL throws, so the log is still sent without a
        // URL.
        String url = "";
        try {
            url = e.response().raw().request().url().toString();
        } catch (Exception e1) {
        }

        DyNetworkBusinessManager.notifyCallback(1, 1, "-->"+httpCode, url , httpCode, msg, e);
    }

    /**
     * Subclasses override to choose the notification type used for the four special server codes.
     */
    protected boolean isAnchor() {
        return false;
    }

    protected abstract void onError(int code, String msg, Throwable throwable);
}
