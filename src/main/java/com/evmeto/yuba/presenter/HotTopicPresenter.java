/*
 * Fetches hot topics one page per call and feeds them to a HotTopicView. initHotTopic and onReload
 * start from page 1, and getHotTopic(false) asks for the page after mCurPage. The callback updates
 * the paging state first and touches the view only while it is attached. A failure passes the
 * error code to the view and shows the error view only while nothing has loaded.
 */
package com.evmeto.yuba.presenter;

import com.evmeto.yuba.bean.CommonListBean;
import com.evmeto.yuba.bean.HotTopic;
import com.evmeto.yuba.network.APIHelper;
import com.evmeto.yuba.network.retrofit.DefaultCallback;
import com.evmeto.yuba.network.retrofit.HeaderHelper;
import com.evmeto.yuba.network.retrofit.RetrofitHelper;
import com.evmeto.yuba.presenter.iview.HotTopicView;

import java.util.HashMap;
import java.util.Map;

/**
 * Pages through the hot topics: a refresh asks for page 1, a load-more for the page after the last
 * one loaded. The first load shows the loading view, and its failure the error view.
 */
public class HotTopicPresenter extends BasePresenter<HotTopicView> {
    /**
     * Last page that arrived, 0 before any, so a first load-more asks for page 1.
     */
    private int mCurPage = 0;
    private boolean mHasLoad;

    public int getCurPage() {
        return mCurPage;
    }

    /**
     * True once any page has arrived.
     */
    public boolean getHasLoad() {
        return mHasLoad;
    }

    public void initHotTopic() {
        if (mMvpView != null) {
            mMvpView.showLoadingView(true);
        }
        getHotTopic(true);
    }

    /**
     * Hides the error view, then reloads from page 1 with the loading view shown.
     */
    public void onReload() {
        if (mMvpView != null) {
            mMvpView.showExceptionView(false);
        }
        initHotTopic();
    }

    public void getHotTopic(final boolean isRefresh) {
        // mCurPage changes only on success, so a failed load-more asks for the same page again;
        // for example, with page 2 loaded, a load-more keeps asking for 3 until it succeeds.
        final int page = isRefresh ? 1 : mCurPage + 1;
        Map<String, String> params = new HashMap<>();
        params.put("page", String.valueOf(page));
        Map<String, String> header = new HeaderHelper().getHeaderMap("wb/v3/topic/hot", params, "GET");
        RetrofitHelper.getRetrofit().create(APIHelper.class).hotTopic(header, params)
                .enqueue(new DefaultCallback<CommonListBean<HotTopic>>() {
                    @Override
                    public void onResponse(CommonListBean<HotTopic> result) {
                        // Stored before the view check, so paging survives a detached view.
                        mCurPage = page;
                        mHasLoad = true;
                        if (mMvpView == null) {
                            return;
                        }
                        mMvpView.showLoadingView(false);
                        mMvpView.showExceptionView(false);
                        // A null result becomes an empty bean, so the view never receives null.
                        mMvpView.getHotTopicSuccess(result == null ? new CommonListBean<HotTopic>() : result, isRefresh);
                        if (isRefresh) {
                            // Pull-to-refresh is ended with state 0 only on a refresh.
                            mMvpView.refreshFinish(0);
                        }
                    }

                    // This field belongs to this request's callback, so each request reports at
                    // most one failure.
                    private boolean mReported;

                    /**
                     * A non-200 result reaches here twice (first with -1); it is reported once.
                     */
                    @Override
                    public void onFailure(int code) {
                        if (mReported || mMvpView == null) {
                            return;
                        }
                        mReported = true;
                        mMvpView.showLoadingView(false);
                        if (!mHasLoad) {
                            mMvpView.showExceptionView(true);
                        }
                        mMvpView.getHotTopicFailure(code, isRefresh);
                    }
                });
    }
}
