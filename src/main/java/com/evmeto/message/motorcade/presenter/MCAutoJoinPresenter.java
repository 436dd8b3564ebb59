/*
 * Posts a join request for one motorcade group, optionally with a share token, and reports the
 * result to the attached MCAutoJoinView. autoJoinMC builds the request map and derives headers
 * from it. It sends both through DataManager's second API helper, switches schedulers with
 * TransformerUtil, and adds the subscription to the inherited mCompositeSubscription.
 */
package com.evmeto.message.motorcade.presenter;

import android.text.TextUtils;

import com.evmeto.message.data.DataManager;
import com.evmeto.message.data.http.HeaderHelper2;
import com.evmeto.message.module.subscriber.CustomSubscriber;
import com.evmeto.message.motorcade.view.MCAutoJoinView;
import com.evmeto.yuba.presenter.BasePresenter;
import com.evmeto.message.utils.TransformerUtil;

import java.util.HashMap;
import java.util.Map;

public class MCAutoJoinPresenter extends BasePresenter<MCAutoJoinView>{

    /**
     * 自动加入车队
     *
     * @param groupId 群ID
     * @param shareToken 群分享token，可为空
     */
    public void autoJoinMC(final String groupId, final String shareToken) {

        // Nothing is sent without an attached view, because both callbacks report straight to
        // mMvpView.
        if (mMvpView != null) {
            Map<String,String> data = new HashMap<>();
            data.put("groupId",groupId);
            // share_token is added only when the token is non-null and non-empty; otherwise the
            // body carries just groupId.
            if(!TextUtils.isEmpty(shareToken)){
                data.put("share_token",shareToken);
            }
            // Headers are built from the finished map, path and method, so any change to data must
            // happen before this line.
            Map<String, String> headers = new HeaderHelper2().getHeaderMap("motorcade/autojoin", data, "POST");
            mCompositeSubscription.add(DataManager.getApiHelper2()
                    .autoJoinMC(headers, data)
                    .compose(TransformerUtil.defaultScheduler())
                    .subscribe(new CustomSubscriber<Object>() {

                        @Override
                        public void onSuccess(Object o) {
                            mMvpView.onAutoJoinSuccess();
                        }

                        @Override
                        public void onFail(int code, String err) {
                            mMvpView.onAutoJoinFailed(code,err);
                        }

                    }));

        }

    }
}
