/*
 * Publishes a shared video to the feed and loads the user's followed groups to choose where to
 * share it. After a successful post it waits one second, opens the user's zone or the chosen group
 * and closes the view. The result is reported through Yuba.onVideoShareFinish (1 or -1) even when
 * the view has gone. Groups are fetched by page, and the caller's type is handed back with each
 * result.
 */
package com.evmeto.yuba.presenter;

import android.os.Handler;
import android.text.TextUtils;

import com.evmeto.yuba.Yuba;
import com.evmeto.yuba.YubaApplication;
import com.evmeto.yuba.bean.FollowedGroups;
import com.evmeto.yuba.data.LoginUserManager;
import com.evmeto.yuba.network.APIHelper;
import com.evmeto.yuba.network.retrofit.DefaultCallback;
import com.evmeto.yuba.network.retrofit.HeaderHelper;
import com.evmeto.yuba.network.retrofit.RetrofitHelper;
import com.evmeto.yuba.presenter.iview.ShareVideoView;
import com.evmeto.yuba.views.ZoneActivity;

import java.util.HashMap;
import java.util.Map;

public class ShareVideoPresenter extends BasePresenter<ShareVideoView> {
    public void Release(final String videoLivingVid, final String groupId, final String location, final boolean isZone) {
        mMvpView.showLoadDialog();
        Map<String, String> para = new HashMap<>();
        para.put("vid", videoLivingVid);
        // group_id is sent only for a group share; a zone share sends the video id and, if given,
        // the location.
        if (!isZone) {
            para.put("group_id", groupId);
        }
        if (!TextUtils.isEmpty(location))
            para.put("location", location);

        Map<String, String> header = new HeaderHelper().getHeaderMap("wb/v3/feed", para, "POST");
        RetrofitHelper.getRetrofit().create(APIHelper.class).postDynamic(header, para).enqueue(new DefaultCallback<String>() {
            @Override
            public void onResponse(String data) {
                // The view may detach during the one-second wait, so attachment is checked inside
                // the delayed task.
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        // A detached view still has success reported, but no navigation or view
                        // calls are made.
                        if (!isAttachView()) {
                            Yuba.onVideoShareFinish(1);
                            return;
                        }
                        mMvpView.dismiss();
                        if (isZone) {
                            ZoneActivity.start(YubaApplication.getInstance().getApplication(), LoginUserManager.getInstance().getUid());
                        } else {
                            Yuba.openGroup(groupId, LoginUserManager.getInstance().isAnchor());
                        }
                        Yuba.onVideoShareFinish(1);
                        mMvpView.loadSuccess();
                        mMvpView.finish();
                    }
                }, 1000);
            }

            @Override
            public void onFailure() {
                // Reported before the attachment check so the failure is known even without a
                // view.
                Yuba.onVideoShareFinish(-1);
                if (!isAttachView()) {
                    return;
                }
                mMvpView.loadFailure();
                mMvpView.dismiss();
            }
        });

    }

    /**
     * type is not sent; it is only passed back to getDateSuccess or getDateFailure so the view can
     * tell which call answered. is_share is always "1".
     */
    public void getData(final int curPage, final int type) {
        Map<String, String> map = new HashMap<>();
        map.put("page", curPage + "");
        map.put("is_share", "1");
        Map<String, String> header = new HeaderHelper().getHeaderMap("followed/topics", map, "GET");
        RetrofitHelper.getRetrofit().create(APIHelper.class).followedGroup(header, map)
                .enqueue(new DefaultCallback<FollowedGroups>() {
                    @Override
                    public void onResponse(FollowedGroups data) {
                        if (!isAttachView()) {
                            return;
                        }
                        mMvpView.getDateSuccess(type, data);
                    }

                    @Override
                    public void onFailure() {
                        if (!isAttachView()) {
                            return;
                        }
                        mMvpView.getDateFailure(type);
                    }
                });
    }
}
