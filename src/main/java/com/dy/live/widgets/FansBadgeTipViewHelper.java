/*
 * Asks the server for the user's fans badge name and calls Callback.onNotSet when the response
 * says none is set or when the request fails. A null response or a set name gives no callback, and
 * the passed callback must be non-null, since onFailure calls it without a check.
 */
package com.dy.live.widgets;

import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.model.bean.GetFansBadgeNameBean;

public class FansBadgeTipViewHelper {

    public void checkFansBadge(final Callback callback) {
        APIHelper.getInstance().getFansBadgeName(
                new DefaultCallback<GetFansBadgeNameBean>() {
                    @Override
                    public void onSuccess(GetFansBadgeNameBean getFansBadgeNameBean) {
                        super.onSuccess(getFansBadgeNameBean);
                        if (getFansBadgeNameBean != null && getFansBadgeNameBean.notSetting()) {
                            callback.onNotSet();
                        }
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                        super.onFailure(code, msg);
                        callback.onNotSet();
                    }
                }
        );
    }

    public interface Callback {
        void onNotSet();
    }

}
