/*
 * Declares the follow operations another module can call: opening the my-follow screen, following
 * and unfollowing rooms, live and video reminders, and follow status checks. It extends the router
 * library's IDYProvider interface, and PATH is its route constant. Results come back through the
 * DefaultCallback or DefaultStringCallback passed in, whose default methods do nothing, so a
 * caller overrides only the outcomes it needs.
 */
package com.evmeto.module.base.provider;

import android.app.Activity;
import android.content.Context;

import com.evmeto.lib.dyrouter.api.IDYProvider;
import com.evmeto.module.base.model.FollowStatusBean;
import com.evmeto.module.base.model.LiveRemindBean;
import com.evmeto.module.base.model.VideoRemindBean;
import com.evmeto.module.base.provider.callback.DefaultCallback;
import com.evmeto.module.base.provider.callback.DefaultStringCallback;

import java.util.List;

import rx.Subscriber;

/**
 * 关注模块对外提供接口. Each request returns its Subscriber so the caller can cancel it, or null
 * when the user or app provider is missing.
 */
public interface IModuleFollowProvider extends IDYProvider {

    /**
     * Route path of this provider; the caller and the implementation must use the same string.
     */
    String PATH = "/IModuleFollowProvider/Provider"; // provider路径

    void startMyFollowActivity(Activity context);

    /**
     * position selects the tab to open on the my-follow screen.
     */
    void startMyFollowActivityAtTab(Activity context, int position);

    Subscriber followRooms(String rid, DefaultStringCallback callback);

    /**
     * rids is one string; the answer is a list of FollowStatusBean.
     */
    Subscriber checkFollowStatus(String rids, DefaultCallback<List<FollowStatusBean>> callback);

    Subscriber addLiveRemind(String rid, DefaultCallback<LiveRemindBean> callback);

    Subscriber cancelFollowRooms(Context activity, String rid, DefaultStringCallback callback);

    /**
     * Unlike cancelFollowRooms, this works on vodTag and remindTag, not a room id.
     */
    Subscriber cancelLiveFollow(String vodTag, String remindTag, DefaultStringCallback callback);

    Subscriber addVideoRemind(Context activity, String upId, DefaultCallback<VideoRemindBean> callback);

    Subscriber cancelVideoFollow(Context activity, String vodTag, String remindTag, DefaultStringCallback callback);

    Subscriber checkVideoFollow(String subscribeId, DefaultStringCallback callback);
}
