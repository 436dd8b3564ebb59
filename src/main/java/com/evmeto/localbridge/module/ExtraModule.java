/*
 * Sends follow-state, has-fans-group and follow requests for an anchor. Each request runs on the
 * io scheduler and answers on the main thread through an OnSDKCallback. Every request kind stores
 * its Subscription in its own field and cancels the previous one before it starts. Only the latest
 * request of a kind can therefore reach its callback, while requests of different kinds run side
 * by side.
 */
package com.evmeto.localbridge.module;

import com.evmeto.localbridge.data.DataManager;
import com.evmeto.localbridge.data.http.HeaderHelper;
import com.evmeto.localbridge.interfaces.OnSDKCallback;
import com.evmeto.yuba.bean.HttpResult;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Follow and fans-group requests the modules make about an anchor. Each kind of request keeps
 * its running call; cancelling it drops the result, so its callback is never called.
 */
public class ExtraModule {
    /**
     * The instance is created eagerly. Its three subscription fields are shared by every caller,
     * so starting a request of a kind cancels another caller's request of that kind.
     */
    private static final ExtraModule INSTANCE = new ExtraModule();
    /** A request failed without a server code. */
    public static final int ERROR_NETWORK = -1;
    /**
     * These fields are not cleared when a request finishes. A later cancel then just unsubscribes
     * a subscription that has already ended.
     */
    private Subscription followState;
    private Subscription hasGroup;
    private Subscription follow;

    public static ExtraModule getInstance() {
        return INSTANCE;
    }

    private static Map<String, String> anchorParams(String anchorId) {
        Map<String, String> params = new HashMap<>();
        params.put("anchor_id", anchorId);
        return params;
    }

    /**
     * Subscribes on io and observes on the main thread, so the callback always runs on the main
     * thread. A thrown error becomes onFail(ERROR_NETWORK).
     */
    private static <T> Subscription run(Observable<HttpResult<T>> call, final OnSDKCallback<T> callback) {
        return call.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<HttpResult<T>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (callback != null) {
                            callback.onFail(ERROR_NETWORK);
                        }
                    }

                    @Override
                    public void onNext(HttpResult<T> result) {
                        if (callback == null) {
                            return;
                        }
                        // Only status 200 counts as success, and data is passed on even if null.
                        // For example, status 403 gives onFail(403), and a null result gives
                        // onFail(-1).
                        if (result != null && result.status_code == 200) {
                            callback.onSuccess(result.data);
                        } else {
                            callback.onFail(result == null ? ERROR_NETWORK : result.status_code);
                        }
                    }
                });
    }

    /** The follow state of the anchor: the server's value under the anchor id (1 followed). */
    public void getFollowState(final String anchorId, final OnSDKCallback<Integer> callback) {
        // The earlier follow-state request is cancelled first, so its answer cannot arrive after
        // this one.
        cancelFollowState();
        Map<String, String> params = anchorParams(anchorId);
        Map<String, String> header = new HeaderHelper().getMsgHeaderMap("user/follow/status", params, "");
        followState = run(DataManager.getApiHelper().getFollowState(header, params), new OnSDKCallback<Map<String, Integer>>() {
            @Override
            public void onSuccess(Map<String, Integer> map) {
                // The server answers with a map keyed by anchor id. For example, {"123":1} with
                // anchorId "123" gives 1. A missing key or a null map gives 0.
                Integer v = map == null ? null : map.get(anchorId);
                callback.onSuccess(v == null ? 0 : v);
            }

            @Override
            public void onFail(int errorCode) {
                callback.onFail(errorCode);
            }
        });
    }

    public void cancelFollowState() {
        if (followState != null) {
            followState.unsubscribe();
            followState = null;
        }
    }

    /** Whether the anchor has a fans group: the server's value under the anchor id (1 has). */
    public void getAnchorHasFansGroup(final String anchorId, final OnSDKCallback<Integer> callback) {
        cancelHasGroup();
        Map<String, String> params = anchorParams(anchorId);
        Map<String, String> header = new HeaderHelper().getMsgHeaderMap("user/hasgroup", params, "");
        hasGroup = run(DataManager.getApiHelper().getAnchorHasFanGroup(header, params), new OnSDKCallback<Map<String, Integer>>() {
            @Override
            public void onSuccess(Map<String, Integer> map) {
                Integer v = map == null ? null : map.get(anchorId);
                callback.onSuccess(v == null ? 0 : v);
            }

            @Override
            public void onFail(int errorCode) {
                callback.onFail(errorCode);
            }
        });
    }

    public void cancelHasGroup() {
        if (hasGroup != null) {
            hasGroup.unsubscribe();
            hasGroup = null;
        }
    }

    /** Follows the anchor; source says where the follow came from. */
    public void follow(String anchorId, int source, final OnSDKCallback<Void> callback) {
        cancelFollow();
        Map<String, String> params = anchorParams(anchorId);
        // Source goes into params before the header is built, because params is passed to
        // getMsgHeaderMap.
        params.put("source", String.valueOf(source));
        Map<String, String> header = new HeaderHelper().getMsgHeaderMap("user/follow", params, "");
        follow = run(DataManager.getApiHelper().follow(header, params), new OnSDKCallback<List>() {
            @Override
            public void onSuccess(List list) {
                // The list the server returns is ignored, and success carries null.
                callback.onSuccess(null);
            }

            @Override
            public void onFail(int errorCode) {
                callback.onFail(errorCode);
            }
        });
    }

    public void cancelFollow() {
        if (follow != null) {
            follow.unsubscribe();
            follow = null;
        }
    }
}
