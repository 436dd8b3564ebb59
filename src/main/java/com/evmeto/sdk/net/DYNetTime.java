/*
 * Keeps the difference, in seconds, between the server clock and the device clock, and offers
 * device time corrected by it. syncTime fetches the server timestamp through TimeApi, parses it
 * with parseServerTime and stores the difference. getServerTimeSeconds and getServerTimeMillis
 * then add that difference to the local clock. Until a sync stores a value, both getters return
 * plain device time.
 */
package com.evmeto.sdk.net;

import android.text.TextUtils;

import com.orhanobut.logger.MasterLog;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 同步时间的类
 */

public class DYNetTime {

    /**
     * Marks that no sync has stored a difference yet. Both getters test for it and then use the
     * device clock alone.
     */
    private static final long UNSET_TIME_DIFF = -999;
    //服务器时间与本地时间的差值，单位是秒
    private static long timeDiff = UNSET_TIME_DIFF;
    private static int syncRetries = 0;


    /**
     * 检查服务器时间
     */
    public static void syncTime(final OnCheckComplteListener listener) {
        // Requests the time from the current apiHost with a retry count of 3. ServiceGenerator
        // needs OkHttpClientProvider.init3 to have run, or this throws.
        Observable<String> observable = ServiceGenerator.create(TimeApi.class).
                getTimestamp(DYHostAPI.apiHost, 3);
        // The request runs on an io thread and the callbacks run on the Android main thread, so
        // the listener is called on the main thread.
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed request still calls the listener and leaves timeDiff unchanged,
                        // so callers go on either way.
                        if (listener != null) {
                            listener.onCheckComplete();
                        }
                    }

                    @Override
                    public void onNext(String timestamp) {
                        final long serverTime = parseServerTime(timestamp);
                        final long currentTime = System.currentTimeMillis() / 1000;

                        // Stored only when parsing returned a usable time; a result of 0 keeps
                        // the previous difference.
                        if (serverTime > 0) {
                            // For example, a server reply of "100.2" rounds up to 101. With a
                            // local time of 95 s, the stored difference is 6.
                            timeDiff = serverTime - currentTime;
                        }
                        MasterLog.verbose("NetTime", "mDiffTime: " + timeDiff);
                        //回调
                        if (listener != null) {
                            listener.onCheckComplete();
                        }
                    }
                });
    }

    interface TimeApi {
        @GET("/lapi/authority/timestamp")
        Observable<String> getTimestamp(@Query("host") String host, @Query("retryTimes") int retryTimes);
    }


    /**
     * Empty or null text gives 0, and so does text that Double.valueOf rejects, because the
     * exception is swallowed. Any other value is rounded up to whole seconds, so "12.3" becomes
     * 13.
     */
    private static long parseServerTime(String timestamp) {
        if (TextUtils.isEmpty(timestamp)) {
            return 0;
        }
        long serverTime = 0;
        try {

            double timeNum = Double.valueOf(timestamp);

            timeNum = Double.valueOf(Math.ceil(timeNum));

            serverTime = Double.valueOf(timeNum).longValue();
        } catch (Exception e) {
        }

        return serverTime;
    }

    /**
     * 获取单位为s的服务器时间
     */
    public static long getServerTimeSeconds() {
        long diff = 0;
        if (timeDiff == UNSET_TIME_DIFF) {
            diff = System.currentTimeMillis() / 1000;
        } else {
            diff = System.currentTimeMillis() / 1000 + timeDiff;
        }

        return diff;
    }

    /**
     * 获取单位为ms的服务器时间
     */
    public static long getServerTimeMillis() {
        long diff = 0;
        if (timeDiff == UNSET_TIME_DIFF) {
            diff = System.currentTimeMillis();
        } else {
            // timeDiff is in seconds and is scaled to milliseconds. The sub-second part comes from
            // the device clock.
            diff = System.currentTimeMillis() + timeDiff * 1000;
        }

        return diff;
    }

    public interface OnCheckComplteListener {
        void onCheckComplete();
    }
}
