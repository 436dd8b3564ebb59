/*
 * Calls a presenter makes on a rank list: replace or append rows, end a refresh or a load-more,
 * and show the loading, empty or error state.
 */
package com.evmeto.module.fm.pages.rank;

import com.evmeto.module.base.mvp.MvpView;
import com.evmeto.module.fm.bean.RankAlbumItem;
import java.util.List;

public interface RankView extends MvpView {
    void finishRefresh();
    void notifyDataChanged();
    void showError();
    void showList(List<RankAlbumItem> list);
    void showLoading();
    void showEmpty();
    void appendList(List<RankAlbumItem> data);
    void finishLoadMore();
}
