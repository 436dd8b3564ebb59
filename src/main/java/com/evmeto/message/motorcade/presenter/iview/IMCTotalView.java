package com.evmeto.message.motorcade.presenter.iview;

public interface IMCTotalView {
    void onGetMCTotalListSuccess(boolean isLoadMore, boolean canLoadMore);

    void onGetMCTotalListFail(int resCode, String msg, boolean isLoadMore);

    void showLoading();

    void hideLoading();
}
