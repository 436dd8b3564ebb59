package com.evmeto.message.motorcade.presenter.iview;

public interface IMCSettingView {
    void onGetAddWaySuccess();

    void onGetAddWayFail(int code, String msg);
}
