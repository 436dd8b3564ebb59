package com.evmeto.yuba.presenter.iview;

import com.evmeto.yuba.bean.CommonListBean;
import com.evmeto.yuba.bean.HotTopic;

/**
 * The hot-topic list: pages of topics, the pull-to-refresh result (0 ok, 1 failed) and the
 * loading, empty and error views.
 */
public interface HotTopicView {
    void getHotTopicSuccess(CommonListBean<HotTopic> bean, boolean isRefresh);

    void getHotTopicFailure(int code, boolean isRefresh);

    void refreshFinish(int refreshState);

    void showLoadingView(boolean isShow);

    void showEmptyView(boolean isShow);

    void showExceptionView(boolean isShow);
}
