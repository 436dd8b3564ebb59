/*
 * Requests one page of followed groups and passes it to the view together with the caller's type.
 * The presenter keeps no paging state, so the caller chooses both page and type. onClick maps view
 * ids to actions, using the view's context to close the screen or open the system settings. Both
 * methods do nothing once the view has detached.
 */
package com.evmeto.yuba.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.evmeto.yuba.R;
import com.evmeto.yuba.bean.FollowedGroups;
import com.evmeto.yuba.network.APIHelper;
import com.evmeto.yuba.network.retrofit.DefaultCallback;
import com.evmeto.yuba.network.retrofit.HeaderHelper;
import com.evmeto.yuba.network.retrofit.RetrofitHelper;
import com.evmeto.yuba.presenter.iview.MyFollowGroupView;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads the pages of groups the user follows, and routes the screen's button clicks.
 */
public class MyFollowGroupPresenter extends BasePresenter<MyFollowGroupView> {

    /**
     * type (1 replace, 2 append) is handed back with the result.
     */
    public void getData(int page, final int type) {
        // The same map is sent with the request and given to the header builder.
        Map<String, String> map = new HashMap<>();
        map.put("page", String.valueOf(page));
        Map<String, String> header = new HeaderHelper().getHeaderMap("followed/topics", map, "GET");
        RetrofitHelper.getRetrofit().create(APIHelper.class).followedGroup(header, map)
                .enqueue(new DefaultCallback<FollowedGroups>() {
                    @Override
                    public void onResponse(FollowedGroups data) {
                        if (mMvpView != null) {
                            // data is handed on without a null check, unlike the other list
                            // presenters.
                            mMvpView.getDateSuccess(type, data);
                        }
                    }

                    @Override
                    public void onFailure() {
                        if (mMvpView != null) {
                            // No error code is passed on; the view learns only which load type
                            // failed.
                            mMvpView.getDateFailure(type);
                        }
                    }
                });
    }

    /**
     * Back closes the screen, the retry button reloads, the settings link opens the network
     * settings and the bottom bar submits the chosen group.
     */
    public void onClick(int viewId) {
        if (mMvpView == null) {
            return;
        }
        // The context is read once and used by both the back branch and the settings branch.
        Context context = mMvpView.getMyContext();
        // Ids other than these four fall through and do nothing.
        if (viewId == R.id.share_list_back) {
            // A context that is not an Activity leaves the back click with no effect.
            if (context instanceof Activity) {
                ((Activity) context).finish();
            }
        } else if (viewId == R.id.sdk_currency_btn_error_reload) {
            mMvpView.reloadBtnClick();
        } else if (viewId == R.id.sdk_currency_no_connect_config) {
            context.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
        } else if (viewId == R.id.submit_bar) {
            mMvpView.submitClick();
        }
    }
}
