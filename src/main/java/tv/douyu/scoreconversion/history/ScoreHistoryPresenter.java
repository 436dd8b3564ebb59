/*
 * Loads a room's exchange history for a chosen month in pages and reports results to the
 * contract's view. loadHistory remembers the month and asks for the first ten records from index
 * zero. loadMore reuses that remembered month with the caller's start index and count, so it only
 * makes sense after a loadHistory call. Each call first cancels both outstanding requests before
 * starting its own. Refresh results drive the loading, empty and failure states, while load-more
 * results go to updateLoadMore or loadMoreFail.
 */
package tv.douyu.scoreconversion.history;

import com.orhanobut.logger.MasterLog;
import com.zhy.http.okhttp.request.RequestCall;

import java.text.SimpleDateFormat;
import java.util.Locale;

import tv.douyu.control.api.DefaultCallback;
import tv.douyu.scoreconversion.api.ScoreConversionApi;
import tv.douyu.scoreconversion.api.jsonbean.ScoreHistoryBean;

/**
 * Desc    兑换历史页面
 */

class ScoreHistoryPresenter extends ScoreHistoryContract.Presenter {

    private static final String TAG = ScoreHistoryPresenter.class.getSimpleName();

    private SimpleDateFormat dateFormat;
    /**
     * Month of the latest refresh; loadMore reads it so later pages stay in the same month.
     */
    private String           selectedMonth;
    /**
     * Kept only so the request can be cancelled by a later load or by onDestroy.
     */
    private RequestCall      historyCall;
    private RequestCall      loadMoreCall;

    public ScoreHistoryPresenter() {
        dateFormat = new SimpleDateFormat("yyyyMM", Locale.CHINA);
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onDestroy() {
        view = null;
        cancelRequests();
    }

    private void cancelRequests() {
        // The null checks cover the case where no request of that kind has been made yet.
        if (historyCall != null) {
            historyCall.cancel();
        }
        if (loadMoreCall != null) {
            loadMoreCall.cancel();
        }
    }

    @Override
    public void loadHistory(String roomId, String month, boolean autoRefresh) {
        cancelRequests();
        // Only an automatic refresh shows the loading state, but hideLoading in onComplete runs
        // after every refresh.
        if (autoRefresh) {
            view.showLoading();
        }
        selectedMonth = month;
        // First page: start index "0" and a page size of 10.
        historyCall = ScoreConversionApi.getUserExchangeGiftLog(roomId, month, "0", String.valueOf(10), createRefreshCallback());
    }


    @Override
    public void loadMore(String roomId, String startIndex, String count) {
        // A load-more also cancels any refresh still in flight, and the reverse holds in
        // loadHistory.
        cancelRequests();
        loadMoreCall = ScoreConversionApi.getUserExchangeGiftLog(roomId, selectedMonth,  startIndex, count, createLoadMoreCallback());
    }

    private DefaultCallback<ScoreHistoryBean> createRefreshCallback() {
        return new DefaultCallback<ScoreHistoryBean>() {
            @Override
            public void onComplete() {
                super.onComplete();
                view.hideLoading();
            }

            @Override
            public void onSuccess(ScoreHistoryBean bean) {
                super.onSuccess(bean);
                // A null or empty list shows the empty view; updateLoadAll still receives the bean
                // in both cases.
                if (bean.getList() == null || bean.getList().size() == 0) {
                    view.showEmptyView();
                } else {
                    view.hideEmptyView();
                }
                view.updateLoadAll(bean);
            }

            @Override
            public void onFailure(String tag, String msg) {
                super.onFailure(tag, msg);
                // A refresh failure shows the fail view with an empty message.
                view.showFailView("");
            }
        };
    }

    private DefaultCallback<ScoreHistoryBean> createLoadMoreCallback() {
        return new DefaultCallback<ScoreHistoryBean>() {
            @Override
            public void onSuccess(ScoreHistoryBean bean) {
                super.onSuccess(bean);
                view.updateLoadMore(bean);
            }

            @Override
            public void onFailure(String tag, String msg) {
                super.onFailure(tag, msg);
                // Load-more failures are reported to the view and also logged with the server's
                // message.
                view.loadMoreFail();
                MasterLog.error(TAG, "load more error : ", msg);
            }
        };
    }
}
