/*
 * Callbacks the presenter uses to show dialogs, banners, title and category, and to read the
 * entered title.
 */
package com.dy.live.activity.prelive;

/***
 * 开播预处理界面回调
 */
public interface IPreLiveView {
    void dismissDialog();

    String getRoomTitle();

    void showBannerView(String cateId);

    void showFatalErrorDialog(String msg);

    void showRulesView();

    void showWaitingDialog();

    void updateRoomCate(String cateName);

    void updateRoomTitle(String roomTitle);
}
