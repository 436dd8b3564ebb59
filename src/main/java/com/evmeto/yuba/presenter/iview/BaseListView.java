package com.evmeto.yuba.presenter.iview;

/**
 * A paged list screen: a page of data, the pull-to-refresh result (0 ok, 1 failed) and the
 * loading, empty and error views.
 */
public interface BaseListView<T> {
    void getServerDataSuccess(T result, boolean isRefresh);

    void getServerDataFailure(int lastLoadDataSize, boolean isRefresh);

    void refreshFinish(int refreshState);

    void showLoadingView(boolean isShow);

    void showEmptyView(boolean isShow);

    void showExceptionView(boolean isShow);
}
