package tv.douyu.vod.presenter.IView;

import com.evmeto.module.base.mvp.MvpView;

/** A screen with loading, error and empty states. */
public interface IBaseStatusView extends MvpView {
    void showLoadingView();

    void hideLoadingView();

    void showErrorView();

    void showEmptyView();
}
