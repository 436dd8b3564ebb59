/*
 * Fetches one page of fan badges for mUserId per call and pushes it to a BaseListView. start and
 * onReload ask for page 1, while getServerData(false) asks for the page after mCurPage. Each
 * reply's callback updates mCurPage, mHasLoad and mLastLoadSize before it touches the view, so the
 * paging state stays current even after the view has detached. A failure hands the view the size
 * of the last page that did arrive.
 */
package com.evmeto.yuba.presenter;

import com.evmeto.yuba.bean.FansBadgeList;
import com.evmeto.yuba.network.APIHelper;
import com.evmeto.yuba.network.retrofit.DefaultCallback;
import com.evmeto.yuba.network.retrofit.HeaderHelper;
import com.evmeto.yuba.network.retrofit.RetrofitHelper;
import com.evmeto.yuba.presenter.iview.BaseListView;

import java.util.HashMap;
import java.util.Map;

/**
 * Pages through a user's fan badges: a refresh asks for page 1, a load-more for the next page.
 * The first load shows the loading view, and its failure the error view.
 */
public class FansBadgePresenter extends BasePresenter<BaseListView<FansBadgeList>> {
    /**
     * Sent as the uid parameter; a null id is sent as an empty string.
     */
    private String mUserId;
    /**
     * Page number of the last successful reply, 0 until one arrives, so the first load-more asks
     * for page 1.
     */
    private int mCurPage = 0;
    /**
     * Item count of the last successful page, 0 when that page had no list; it is handed to the
     * view when a later request fails.
     */
    private int mLastLoadSize = 0;
    /**
     * Set by the first success and never cleared here, so later failures no longer show the error
     * view.
     */
    private boolean mHasLoad;

    public void setUserId(String userId) {
        mUserId = userId;
    }

    public boolean getHasLoad() {
        return mHasLoad;
    }

    public int getCurPage() {
        return mCurPage;
    }

    public void start() {
        if (mMvpView != null) {
            mMvpView.showLoadingView(true);
        }
        getServerData(true);
    }

    /**
     * Hides the error view first, then start shows the loading view and asks for page 1.
     */
    public void onReload() {
        if (mMvpView != null) {
            mMvpView.showExceptionView(false);
        }
        start();
    }

    public void getServerData(final boolean isRefresh) {
        // Example: after page 3 has arrived a load-more asks for 4, and a refresh always asks for
        // 1. mCurPage moves only on success, so a failed load-more asks for the same page again.
        final int page = isRefresh ? 1 : mCurPage + 1;
        Map<String, String> params = new HashMap<>();
        params.put("uid", mUserId == null ? "" : mUserId);
        params.put("page", String.valueOf(page));
        Map<String, String> header = new HeaderHelper().getHeaderMap("wb/v3/user/badgeList", params, "GET");
        RetrofitHelper.getRetrofit().create(APIHelper.class).getFansBadgeList(header, params)
                .enqueue(new DefaultCallback<FansBadgeList>() {
                    private boolean mReported;

                    @Override
                    public void onResponse(FansBadgeList result) {
                        // Paging state is stored before the view check so that it holds even when
                        // the view is gone.
                        mCurPage = page;
                        mHasLoad = true;
                        mLastLoadSize = result == null || result.list == null ? 0 : result.list.size();
                        if (mMvpView == null) {
                            return;
                        }
                        mMvpView.showLoadingView(false);
                        mMvpView.showExceptionView(false);
                        // A null result is replaced by an empty list object, so the view never
                        // receives null.
                        mMvpView.getServerDataSuccess(result == null ? new FansBadgeList() : result, isRefresh);
                        if (isRefresh) {
                            // Only a refresh ends pull-to-refresh, with state 0.
                            mMvpView.refreshFinish(0);
                        }
                    }

                    /**
                     * A non-200 result reaches here twice (first with -1); it is reported once.
                     */
                    @Override
                    public void onFailure(int code) {
                        if (mReported || mMvpView == null) {
                            return;
                        }
                        // Each request builds its own callback, so this flag limits reporting to
                        // once per request.
                        mReported = true;
                        mMvpView.showLoadingView(false);
                        if (!mHasLoad) {
                            mMvpView.showExceptionView(true);
                        }
                        // The view gets the size of the previous successful page, not the failure
                        // code.
                        mMvpView.getServerDataFailure(mLastLoadSize, isRefresh);
                    }
                });
    }
}
