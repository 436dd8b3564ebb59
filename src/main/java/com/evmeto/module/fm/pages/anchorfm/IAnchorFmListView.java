/*
 * Callbacks the presenter uses to move the anchor album page between its loading, empty, error and
 * loaded states.
 */
package com.evmeto.module.fm.pages.anchorfm;

import com.evmeto.module.base.mvp.MvpView;
import com.evmeto.module.fm.bean.Album;

import java.util.List;

public interface IAnchorFmListView extends MvpView {
    /**
     * 显示加载 显示/隐藏
     *
     * @param show
     */
    void showLoading(boolean show);

    /**
     * 显示空
     */
    void showEmpty();

    /**
     * 显示错误
     */
    void showError();

    /**
     * 显示数据
     */
    void showData(List<Album> albums);
}
