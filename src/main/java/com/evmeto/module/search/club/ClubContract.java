package com.evmeto.module.search.club;

import com.evmeto.module.base.mvp.MvpPresenter;
import com.evmeto.module.base.mvp.MvpView;
import com.evmeto.module.search.model.bean.SearchClubBean;

import java.util.List;

/**
 * Declares the presenter and view roles of the club search screen. The presenter drives
 * refreshing, paging and clearing. The view switches between loading, content, error and empty
 * states and shows the club list.
 */
public interface ClubContract {
    interface Present extends MvpPresenter<View> {
        void refresh();
        void loadMore();
        void clear();
    }

    interface View extends MvpView {
        void showLoading();
        void showContent();
        void showError();
        void showEmpty();

        void markLastPage();
        void showClubs(List<SearchClubBean> clubs);
    }
}
