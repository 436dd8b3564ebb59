/*
 * Requests a share token for a motorcade group and passes it, with a caller-chosen type, to the
 * attached MCGetShareTokenView. getMCShareToken posts the groupId to motorcade/share with headers
 * from HeaderHelper2. It switches schedulers through TransformerUtil and records the subscription
 * in mCompositeSubscription.
 */
package com.evmeto.message.motorcade.presenter;

import android.text.TextUtils;

import com.evmeto.message.data.DataManager;
import com.evmeto.message.data.http.HeaderHelper2;
import com.evmeto.message.module.subscriber.CustomSubscriber;
import com.evmeto.message.motorcade.entity.MCShareTokenEntity;
import com.evmeto.message.motorcade.view.MCGetShareTokenView;
import com.evmeto.yuba.presenter.BasePresenter;
import com.evmeto.message.utils.TransformerUtil;

import java.util.HashMap;
import java.util.Map;

public class MCGetShareTokenPresenter extends BasePresenter<MCGetShareTokenView> {
    public void getMCShareToken(final String groupId, final int type) {
        // Returns silently for a detached view or a null or empty groupId, so the view gets
        // neither callback in that case.
        if (mMvpView != null && !TextUtils.isEmpty(groupId)) {
            Map<String,String> data = new HashMap<>();
            data.put("groupId",groupId);
            // The headers take the same path, map and method as the request body.
            Map<String, String> headers = new HeaderHelper2().getHeaderMap("motorcade/share", data, "POST");
            mCompositeSubscription.add(DataManager.getApiHelper2()
                    .getMCShareToken(headers, data)
                    .compose(TransformerUtil.defaultScheduler())
                    .subscribe(new CustomSubscriber<MCShareTokenEntity>() {

                        @Override
                        public void onSuccess(MCShareTokenEntity data) {
                            // type is never sent to the server; it is captured from the call and
                            // handed back unchanged beside the token.
                            mMvpView.optTokenSuccess(data.token,type);
                        }

                        @Override
                        public void onFail(int code, String err) {
                            mMvpView.optTokenFailed(code,err);
                        }

                    }));
        }
    }


}
