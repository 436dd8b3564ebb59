package com.dy.live.activity.changeroomtitle;

import com.dy.live.api.HttpCallback;
import com.dy.live.bean.RoomNameStatusBean;
import com.dy.live.bean.RoomTitleStatusBean;

/** Requests of the room-title page. */
public interface IChangeRoomTitleModel {
    /** The review state of the last room-name change. */
    void fetchRoomNameStatus(HttpCallback<RoomNameStatusBean> callback);

    /** Submits a new room title for review. */
    void changeRoomTitle(String title, HttpCallback<RoomTitleStatusBean> callback);
}
