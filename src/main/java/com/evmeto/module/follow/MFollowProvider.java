/*
 * Implements the follow module's provider interface for other modules. It opens MyFollowActivity,
 * optionally at a given tab, and wraps the MFollowApi requests for following, unfollowing,
 * reminders and follow-status checks. Each network method builds an APISubscriber that turns the
 * response into the callback's onSuccess or onFailure, looks up the user provider through DYRouter
 * for the token, subscribes to the request and returns the subscriber so the caller can
 * unsubscribe. Adding reminders and cancelling follows also call updateRemindTag on the app
 * provider, with true for add and false for cancel.
 */
package com.evmeto.module.follow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.evmeto.lib.dyrouter.annotation.Route;
import com.evmeto.lib.dyrouter.api.DYRouter;
import com.evmeto.lib.net.DYHostAPI;
import com.evmeto.module.base.callback.APISubscriber;
import com.evmeto.module.base.model.FollowStatusBean;
import com.evmeto.module.base.model.LiveRemindBean;
import com.evmeto.module.base.model.VideoRemindBean;
import com.evmeto.module.base.provider.IModuleAppProvider;
import com.evmeto.module.base.provider.IModuleFollowProvider;
import com.evmeto.module.base.provider.IModuleUserProvider;
import com.evmeto.module.base.provider.callback.DefaultCallback;
import com.evmeto.module.base.provider.callback.DefaultStringCallback;
import com.evmeto.module.follow.followactivity.MyFollowActivity;
import com.evmeto.sdk.net.ServiceGenerator;
import com.orhanobut.logger.MasterLog;

import java.util.List;

import rx.Subscriber;

/**
 * 我的订阅模块对外提供的接口.
 */
@Route
public class MFollowProvider implements IModuleFollowProvider {
    private static final String TAG = MFollowProvider.class.getSimpleName();

    /**
     * Both provider fields are refreshed from DYRouter right before each use rather than cached,
     * so every call sees whichever provider the router returns at that moment.
     */
    IModuleUserProvider userProvider;
    IModuleAppProvider appProvider;

    private MFollowApi api;
    /**
     * Creates the Retrofit service on the first request and returns the same instance afterwards;
     * every request in this class goes through here.
     */
    private MFollowApi getApi() {
        if (api == null) {
            api = ServiceGenerator.create(MFollowApi.class);
        }
        return api;
    }

    @Override
    public void startMyFollowActivity(Activity context){
        // No position extra is set, so selectTabFromIntent reads -1 and the screen stays on the
        // first tab.
        Intent intent=new Intent(context, MyFollowActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void startMyFollowActivityAtTab(Activity context, int position){
        Intent intent=new Intent(context, MyFollowActivity.class);
        // The presenter switches tabs only when this value is at least 1 and below the tab count;
        // other values leave the first tab showing.
        intent.putExtra(MyFollowActivity.INTENT_KEY_POS, position);
        context.startActivity(intent);
    }


    /**
     * Looks up the user provider, stores it in userProvider and logs when it is absent; true tells
     * the caller to send nothing and return null.
     */
    private boolean isUserProviderMissing() {
        userProvider = DYRouter.getInstance().navigation(IModuleUserProvider.class);
        if (userProvider == null) {
            MasterLog.info(TAG, "mModuleUserProvider is null...");
            return true;
        }
        return false;
    }


    /**
     * Same pattern as isUserProviderMissing, for the app provider.
     */
    private boolean isAppProviderMissing() {
        appProvider = DYRouter.getInstance().navigation(IModuleAppProvider.class);
        if (appProvider == null) {
            MasterLog.info(TAG, "mModuleAppProvider is null...");
            return true;
        }
        return false;
    }

    /**
     * 关注多个直播间
     *
     * @param rid
     * @param callback
     * @return
     */
    @Nullable
    @Override
    public Subscriber followRooms(String rid, DefaultStringCallback callback) {
        // When the provider is missing, null is returned and the callback is never invoked, so
        // callers must treat null as "no request sent".
        if (isUserProviderMissing()) {
            return null;
        }
        APISubscriber subscriber = new APISubscriber() {
            @Override
            public void onNext(Object data) {
                // The cast matches followMany, which returns Observable<String>; the raw response
                // string is handed to the callback unparsed.
                onResult((String) data);
            }

            public void onResult(String data) {
                if (callback != null) {
                    callback.onSuccess(data);
                }
            }

            @Override
            protected void onError(int code, String message, Throwable reason) {
                if (callback != null) {
                    // The numeric code is turned into text for the callback, e.g. 404 becomes
                    // "404"; the message is passed through as is.
                    callback.onFailure(String.valueOf(code), message);
                }

            }
        };

        // The lookup is repeated, and a provider that is gone by now sends an empty token instead
        // of dereferencing null.
        userProvider = DYRouter.getInstance().navigation(IModuleUserProvider.class);
        // The whole rid string goes into the single "rids" form field; host and token travel as
        // query parameters.
        getApi().followMany(DYHostAPI.API_HOST, userProvider == null ? "" : userProvider.getToken(),rid)
                .subscribe(subscriber);

        // The caller can unsubscribe this to stop the callback from firing after the screen that
        // asked is gone.
        return subscriber;
    }

    /**
     * 检查是否关注直播间
     */
    @Nullable
    @Override
    public Subscriber checkFollowStatus(String rids, final DefaultCallback<List<FollowStatusBean>> callback) {
        // Both providers must resolve; the || short-circuits, so the app provider is not looked up
        // when the user provider is already missing.
        if (isUserProviderMissing() || isAppProviderMissing()) {
            return null;
        }
        APISubscriber subscriber = new APISubscriber() {
            @Override
            public void onNext(Object data) {
                onResult((List<FollowStatusBean>) data);
            }

            public void onResult(List<FollowStatusBean> data) {
                // A null list reports failure with blank code and message, while an empty but
                // non-null list still goes to onSuccess.
                if (data != null){
                    callback.onSuccess(data);
                } else {
                    callback.onFailure("","");
                }
            }

            @Override
            protected void onError(int code, String message, Throwable reason) {
                if (callback != null) {
                    callback.onFailure(String.valueOf(code), message);
                }

            }
        };

        userProvider = DYRouter.getInstance().navigation(IModuleUserProvider.class);
        getApi().getFollowStatus(DYHostAPI.API_HOST, userProvider == null ? "" : userProvider.getToken(),rids)
                .subscribe(subscriber);

        return subscriber;
    }


    /**
     * 添加直播提醒
     *
     * @param rid
     * @return
     */
    @Override
    public Subscriber addLiveRemind(String rid, final DefaultCallback<LiveRemindBean> callback) {
        // Needs both providers, like checkFollowStatus; null is returned without a request when
        // either is missing.
        if (isUserProviderMissing() || isAppProviderMissing()) {
            return null;
        }
        APISubscriber subscriber = new APISubscriber() {
            @Override
            public void onNext(Object data) {
                LiveRemindBean liveRemindBean = (LiveRemindBean) data;
                appProvider = DYRouter.getInstance().navigation(IModuleAppProvider.class);
                // The app provider is updated only when the bean exists and carries a non-empty
                // remind tag; the callback below runs either way, even with a null bean.
                if (liveRemindBean != null && !TextUtils.isEmpty(liveRemindBean.getRemindTag())) {
                    if (appProvider != null) {
                        // Arguments go remind tag first, then vod tag, with true for an added
                        // reminder.
                        appProvider.updateRemindTag(liveRemindBean.getRemindTag(), liveRemindBean.getVodTag(), true);
                    }
                }

                if (callback != null) {
                    callback.onSuccess(liveRemindBean);
                }
            }

            @Override
            protected void onError(int code, String message, Throwable reason) {
                if (callback != null) {
                    callback.onFailure(String.valueOf(code), message);
                }

            }
        };

        userProvider = DYRouter.getInstance().navigation(IModuleUserProvider.class);
        getApi().addLiveRemind(DYHostAPI.API_HOST, userProvider == null ? "" : userProvider.getToken(), rid)
                .subscribe(subscriber);

        return subscriber;
    }

    /**
     * 批量取消直播关注
     *
     * @param rid
     * @param callback
     * @return
     */
    @Nullable
    @Override
    public Subscriber cancelFollowRooms(Context activity, String rid, DefaultStringCallback callback) {
        // Only the user provider is checked; the ids go to followCancelMany in the "rids" field.
        if (isUserProviderMissing()) {
            return null;
        }
        APISubscriber subscriber = new APISubscriber() {
            @Override
            public void onNext(Object data) {
                onResult((String) data);
            }

            public void onResult(String data) {
                if (callback != null) {
                    callback.onSuccess(data);
                }
            }

            @Override
            protected void onError(int code, String message, Throwable reason) {
                if (callback != null) {
                    callback.onFailure(String.valueOf(code), message);
                }
            }
        };

        userProvider = DYRouter.getInstance().navigation(IModuleUserProvider.class);
        getApi().cancelFollowMany(DYHostAPI.API_HOST, userProvider == null ? "" : userProvider.getToken(), rid)
                .subscribe(subscriber);

        return subscriber;
    }

    /**
     * 取消直播关注
     *
     * @param callback
     * @return
     */
    @Override
    public Subscriber cancelLiveFollow(String vodTag, String remindTag, DefaultStringCallback callback) {
        // No provider check guards this method; without a user provider the request still goes out
        // with an empty token.
        APISubscriber subscriber = new APISubscriber() {
            @Override
            public void onNext(Object data) {
                onResult((String) data);
            }

            public void onResult(String data) {
                // updateRemindTag is called with false before onSuccess, so app-side tag state has
                // changed by the time the caller hears of success.
                appProvider = DYRouter.getInstance().navigation(IModuleAppProvider.class);
                if (appProvider != null) {
                    appProvider.updateRemindTag(vodTag, remindTag, false);
                }
                if (callback != null) {
                    callback.onSuccess(data);
                }
            }

            @Override
            protected void onError(int code, String message, Throwable reason) {
                if (callback != null) {
                    callback.onFailure(String.valueOf(code), message);
                }

            }
        };

        userProvider = DYRouter.getInstance().navigation(IModuleUserProvider.class);
        // vodTag is the value sent as the room id field "rid".
        getApi().cancelFollow(DYHostAPI.API_HOST, userProvider == null ? "" : userProvider.getToken(),vodTag)
                .subscribe(subscriber);

        return subscriber;
    }

    @Override
    public Subscriber addVideoRemind(Context activity, String upId, final DefaultCallback<VideoRemindBean> callback) {
        // Same flow as addLiveRemind but on the video endpoint, and without the up-front provider
        // checks.
        APISubscriber subscriber = new APISubscriber() {
            @Override
            public void onNext(Object data) {
                VideoRemindBean bean = (VideoRemindBean) data;

                appProvider = DYRouter.getInstance().navigation(IModuleAppProvider.class);
                if (bean != null && !TextUtils.isEmpty(bean.getRemindTag())) {
                    if (appProvider != null) {
                        appProvider.updateRemindTag(bean.getRemindTag(), bean.getVodTag(), true);
                    }
                }

                if (callback != null) {
                    callback.onSuccess(bean);
                }
            }

            @Override
            protected void onError(int code, String message, Throwable reason) {
                if (callback != null) {
                    callback.onFailure(String.valueOf(code), message);
                }

            }
        };

        userProvider = DYRouter.getInstance().navigation(IModuleUserProvider.class);
        // upId is sent in the "up_id" form field.
        getApi().addVideoRemind(DYHostAPI.API_HOST, userProvider == null ? "" : userProvider.getToken(), upId)
                .subscribe(subscriber);

        return subscriber;
    }


    @Override
    public Subscriber cancelVideoFollow(Context activity, final String vodTag, @Nullable final String remindTag, DefaultStringCallback callback) {
        APISubscriber subscriber = new APISubscriber() {
            @Override
            public void onNext(Object data) {
                onResult((String) data);
            }

            public void onResult(String data) {
                appProvider = DYRouter.getInstance().navigation(IModuleAppProvider.class);
                // remindTag may be null; the tag update is skipped when it is null or empty, but
                // the success callback still runs.
                if (!TextUtils.isEmpty(remindTag) && appProvider != null) {
                    appProvider.updateRemindTag(remindTag, vodTag, false);
                }

                if (callback != null) {
                    callback.onSuccess(data);
                }
            }

            @Override
            protected void onError(int code, String message, Throwable reason) {
                if (callback != null) {
                    callback.onFailure(String.valueOf(code), message);
                }

            }
        };

        userProvider = DYRouter.getInstance().navigation(IModuleUserProvider.class);
        // vodTag is sent as "up_id" to the video cancel endpoint.
        getApi().cancelVideoFollow(DYHostAPI.API_HOST, userProvider == null ? "" : userProvider.getToken(),vodTag)
                .subscribe(subscriber);

        return subscriber;
    }

    /**
     * 检查是否关注
     *
     * @return
     */
    @Override
    public Subscriber checkVideoFollow(String subscribeId, final DefaultStringCallback callback) {
        APISubscriber subscriber = new APISubscriber() {
            @Override
            public void onNext(Object data) {
                // The server's raw answer string reaches the callback without parsing, so the
                // caller decides what it means.
                onResult((String) data);
            }

            public void onResult(String data) {
                if (callback != null) {
                    callback.onSuccess(data);
                }
            }

            @Override
            protected void onError(int code, String message, Throwable reason) {
                if (callback != null) {
                    callback.onFailure(String.valueOf(code), message);
                }

            }
        };
        userProvider = DYRouter.getInstance().navigation(IModuleUserProvider.class);
        // subscribeId goes to isFollow as "up_id", with the same host and token handling as the
        // other requests.
        getApi().isFollow(DYHostAPI.API_HOST, userProvider == null ? "" : userProvider.getToken(), subscribeId).subscribe(subscriber);
        return subscriber;
    }

}
