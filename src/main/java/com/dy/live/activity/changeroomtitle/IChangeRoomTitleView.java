package com.dy.live.activity.changeroomtitle;

import com.dy.live.bean.RoomNameStatusBean;

/** The room-title page as its presenter drives it. */
public interface IChangeRoomTitleView {
    void showRoomNameStatus(RoomNameStatusBean statusBean);

    void resetRoomName();

    void showError(String msg);

    void showLoading();

    void hideLoading();

    /** The new title was accepted; the page returns it. */
    void returnTitleResult(String title);
}
