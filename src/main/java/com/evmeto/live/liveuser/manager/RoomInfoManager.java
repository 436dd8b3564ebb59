/*
 * Keeps the current room id and a cached RoomInfoBean in a lazily created singleton, and keeps
 * only a bean whose room id matches that id. Call setRoomId before setRoomInfoBean, because a bean
 * for any other room is ignored.
 */
package com.evmeto.live.liveuser.manager;

import android.text.TextUtils;

import com.evmeto.live.common.beans.RoomInfoBean;

public class RoomInfoManager {

    private static RoomInfoManager instance;
    private String roomId;
    private RoomInfoBean roomInfoBean;

    private RoomInfoManager() {
    }

    public static synchronized RoomInfoManager getInstance() {
        if (instance == null) {
            instance = new RoomInfoManager();
        }
        return instance;
    }

    public void setRoomId(String id) {
        roomId = id;


        // Switching to a different room drops the cached bean, so getOwnerUid cannot report the
        // previous room's owner.
        if (roomInfoBean != null && !TextUtils.equals(roomId, roomInfoBean.getRoomId())) {
            roomInfoBean = null;
        }
    }

    public String getRoomId() {
        return TextUtils.isEmpty(roomId) ? "" : roomId;
    }

    public void setRoomInfoBean(RoomInfoBean room) {
        if (room == null || !TextUtils.equals(room.getRoomId(), roomId)) {
            return;
        }
        roomInfoBean = room;
    }

    public RoomInfoBean getRoomInfoBean() {
        return roomInfoBean;
    }

    public String getOwnerUid() {
        return roomInfoBean != null ? roomInfoBean.getOwnerUid() : "";
    }

}
