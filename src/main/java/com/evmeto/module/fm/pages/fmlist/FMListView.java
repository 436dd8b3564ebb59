/*
 * Calls a presenter makes on a paged album list: the first page, later pages and the has-more
 * flag, the end of loading more, and the loading, empty and error status views.
 */
package com.evmeto.module.fm.pages.fmlist;

import com.evmeto.module.base.mvp.MvpView;
import com.evmeto.module.fm.bean.Album;
import java.util.List;

public interface FMListView extends MvpView {
    void finishLoadMoreDelayed();
    void hideStatusView();
    void onDataLoaded(List<Album> albums);
    void onMoreDataLoaded(List<Album> albums);
    void refreshList();
    void setHasMore(boolean has);
    void showEmptyView();
    void showErrorView();
    void showLoadingView();
}
