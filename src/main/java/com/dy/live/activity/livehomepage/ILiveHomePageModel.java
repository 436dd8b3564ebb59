/*
 * Declares the data operations a live home page uses: refreshing rank data, loading room info,
 * room name status, share texts and danmu config, applying for a room, and listing audio category
 * ids.
 */
package com.dy.live.activity.livehomepage;

import com.evmeto.live.liveanchor.beans.RoomBean;
import com.dy.live.api.HttpCallback;
import com.dy.live.bean.RoomNameStatusBean;

public interface ILiveHomePageModel {

    void refreshRankInfo();

    void loadDanmuConfig(String tid);

    void loadRoomInfo(HttpCallback<RoomBean> callback);

    void loadRoomNameStatus(HttpCallback<RoomNameStatusBean> callback);

    void loadShareContent();

    void loadLiveShareContent();

    void applyRoom(LiveHomePageModel.ApplyRoomResult callback);

    void getVoiceCidList(LiveHomePageModel.VoiceCidListResult callback);
}
