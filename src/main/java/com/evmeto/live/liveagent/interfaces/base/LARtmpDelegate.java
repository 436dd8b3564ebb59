/*
 * Adds outcome callbacks for fetching a room's RoomRtmpInfo and for the danmu connection.
 */
package com.evmeto.live.liveagent.interfaces.base;

import com.evmeto.live.liveuser.beans.RoomRtmpInfo;

public interface LARtmpDelegate extends LARtmpCommonDelegate {
    void onRoomRtmpSuccess(RoomRtmpInfo rtmpInfo);

    void onRoomRtmpFailed(String code, String msg);

    void onDanmuConnectSuccess();

    void onDanmuConnectFail();
}
