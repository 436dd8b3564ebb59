package com.evmeto.message.motorcade.view;

/**
 * Receives the result of MCAutoJoinPresenter.autoJoinMC.
 */
public interface MCAutoJoinView {
    /**
     * 自动加入车队成功
     */
    void onAutoJoinSuccess();

    /**
     * 自动加入车队失败
     *
     * @param code 错误码
     * @param msg 错误信息
     */
    void onAutoJoinFailed(int code, String msg);
}
