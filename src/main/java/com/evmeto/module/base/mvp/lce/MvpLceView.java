package com.evmeto.module.base.mvp.lce;

import android.support.annotation.UiThread;

import com.evmeto.module.base.mvp.MvpView;
import com.evmeto.module.base.mvp.model.EmptyEntity;

/**
 * MvpLceView 作为父类，主要用来统一UI处理
 * A View that shows
 * 1) loading state (e.g. progress bar) when loading data
 * 2) the content (e.g. a list),
 * when loading is finished and data was loaded successfully
 * 3) an error view when loading data has failed,
 * with the possibility to show a light error over the
 * (potentially outdated) content
 * 4) an empty view
 */
public interface MvpLceView<M> extends MvpView {

    /**
     * Render the passed data in the view.
     *
     * @param data The data from the server indicated by T to be rendered
     */
    @UiThread
    void showData(M data);

    /**
     * Switches to the view that display the content (e.g. the list).
     */
    @UiThread
    void showContent();

    /**
     * Show empty message
     *
     * @param entity 空数据信息
     */
    void showEmpty(EmptyEntity entity);

    /**
     * Show error message
     *
     * @param code          错误码
     * @param errorTips     错误信息
     * @param pullToRefresh 下拉刷新
     */
    @UiThread
    void showError(int code, String errorTips, boolean pullToRefresh);

    /**
     * Shows the loading indicator.
     */
    @UiThread
    void showLoading(boolean pullToRefresh);


    /**
     * Enables or disables the refresh state. Called with false when the retry view is clicked.
     */
    @UiThread
    void setRefreshing(boolean pullToRefresh);


    /**
     * Returns the empty state for the given data, or null if the data is not empty.
     */
    EmptyEntity emptyData(M empty);
}
