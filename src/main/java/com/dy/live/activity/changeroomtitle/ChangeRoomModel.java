package com.dy.live.activity.changeroomtitle;

import com.dy.live.api.DYApiManager;
import com.dy.live.api.HttpCallback;
import com.dy.live.bean.RoomNameStatusBean;
import com.dy.live.bean.RoomTitleStatusBean;

/** The room-title requests, sent through the live-tool API. */
public class ChangeRoomModel implements IChangeRoomTitleModel {
    @Override
    public void fetchRoomNameStatus(HttpCallback<RoomNameStatusBean> callback) {
        DYApiManager.getInstance().getRoomNameStatus(callback);
    }

    /** The API's setNewRoomName request (reached through DYApiManager.getRoomCateInfo). */
    @Override
    public void changeRoomTitle(String title, HttpCallback<RoomTitleStatusBean> callback) {
        DYApiManager.getInstance().getRoomCateInfo(title, callback);
    }
}
