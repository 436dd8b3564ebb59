/*
 * Declares the network calls the live tools make for rooms, categories, covers, replay, location
 * and anchor state. DYApiManager builds one DYApiImpl behind this interface and forwards each call
 * to it. Most methods return void and pass their outcome to a callback: HttpCallback for a single
 * result (some typed with a bean), HttpCallbackArray for lists such as category levels, and
 * StringCallback or DefaultStringCallback for text. Only getAnchorKey and getStreamKey return a
 * value directly. refreshRoom, notifyAnchorLeave and notifyAnchorComeBack take no callback, so
 * their callers get no outcome.
 */
package com.dy.live.api;

import android.content.pm.ApplicationInfo;
import android.support.annotation.Nullable;

import com.evmeto.lib.location.core.Location;
import com.dy.live.bean.HandTourCateFirstBean;
import com.dy.live.bean.HandTourSecondBean;
import com.dy.live.bean.HandTourThirdBean;
import com.dy.live.bean.MobileGameCateBean;
import com.dy.live.bean.MobileGameCateSecondBean;
import com.dy.live.bean.RemindBroadcastBean;
import com.dy.live.bean.ReplaySwitchBean;
import com.dy.live.bean.RoomNameStatusBean;
import com.dy.live.bean.SDKOneKeyLiveBean;
import com.dy.video.bean.data.VideoFirstCateBean;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;

import tv.douyu.control.api.DefaultStringCallback;

public interface DYApi {

    void queryLiveState(HttpCallback callback);

    /**
     * Takes no callback, so a caller cannot learn through this method whether the refresh
     * succeeded.
     */
    void refreshRoom();

    void getAvatarStatus(HttpCallback callback);

    void queryReplayState(HttpCallback callback);

    void getMobileGameCateSeconds(HttpCallbackArray<MobileGameCateSecondBean> callback);

    void getMobileGameCates(HttpCallbackArray<MobileGameCateBean> callback);

    void getAttachRoomInfo(HttpCallback callback);

    void getAnchorLiveInfo(HttpCallback callback);

    void getVideoCateList(HttpCallbackArray<VideoFirstCateBean> callback);

    void getVideoIndent(String roomId, long currentTimeMillis, HttpCallback callback);

    void getLiveRoomConfig(HttpCallback callback);

    void getVideoFirstCates(HttpCallbackArray<VideoFirstCateBean> callback);

    void getHandTourCateFirsts(int type, HttpCallbackArray<HandTourCateFirstBean> callback);

    /**
     * Takes both the int firsId and the String firstId; DYApiManager fills them from its own
     * firstId and cateId arguments.
     */
    void getHandTourSeconds(int firsId, String firstId, HttpCallbackArray<HandTourSecondBean> callback);

    void getHandTourThirds(String secondId, HttpCallbackArray<HandTourThirdBean> callback);

    void checkRoomStatus(HttpCallback callback);

    void getRoomInfoByKey(String key, HttpCallback callback);

    void getRoomTypeInfo(String id, HttpCallback callback);

    void getRoomCateInfo(String value, HttpCallback callback);

    void setRoomPrivacy(String roomId, String value, boolean isUserClick, HttpCallback callback);

    void setRoomFlag(String roomId, boolean isUserClick, HttpCallback callback);

    void setRoomOptions(String roomId, String optionsId, boolean isPrivacy, boolean isLiveFlag, boolean isPrivacyFlag, HttpCallback callback);

    /**
     * Several shapes of room request share this method and are told apart by type. DYApiManager
     * calls it with 0 to 3, places different values in the positional String slots, and passes
     * null where a slot is unused.
     */
    void saveRoomInfoByType(int type, String title, String gameId,
                            String funNum, String channelNum, String opCode, HttpCallback httpCallback);


    void getRoomPairInfo(String key, String type, HttpCallback callback);

    void getRoomNameStatus(HttpCallback<RoomNameStatusBean> callback);

    void queryRoomByKey(String roomId, HttpCallback callback);

    void updateRoomDetail(String func, String pic, String picFull, String code, String roomId, HttpCallback httpCallback);

    void updateRoomField(String funKey, String roomId, HttpCallback httpCallback);

    void sendRoomRequest(String titleKey, String opCode, String liveRoomId, HttpCallback httpCallback);

    void sendRoomUpdate(String titleKey, String opCode, String liveRoomId, String pic, String picFull, HttpCallback httpCallback);

    /**
     * Takes a plain StringCallback, so the response reaches the caller as text rather than as a
     * parsed bean.
     */
    void reportInstalledApp(ApplicationInfo applicationInfo, StringCallback converter);

    void getCateList(String cate_id, HttpCallbackArray httpCallback);

    void reportLocation(Location location, HttpCallback callback);

    void notifyAnchorLeave();

    /**
     * Returns synchronously, unlike the callback-based calls; getStreamKey works the same way.
     */
    String getAnchorKey();

    void uploadRoomImages(String imgTag, File normalFile, File hiFile, HttpCallback callback);

    void getLiveCoverInfo(HttpCallback callback);

    void saveRoomSettings(String opCode, String sourceSign, String roomId, HttpCallback callback);

    void notifyAnchorComeBack();

    String getStreamKey();

    void getReplaySwitch(HttpCallback<ReplaySwitchBean> callback);

    void getRemindBroadcast(HttpCallback<RemindBroadcastBean> callback);

    /**
     * Only titleKey is marked as nullable; the other arguments carry no such mark.
     */
    void requestLiveRoomAuthNullable(@Nullable String titleKey, String opCode, String sourceSign, String liveRoomId, HttpCallback callback);

    void fetchDefaultString(String type, DefaultStringCallback callback);

    /**
     * The second and third String parameters are named stringExtra and m here; DYApiManager fills
     * them from its opCode and sourceSign.
     */
    void startOneKeyLive(String titleKey, String stringExtra, String m, HttpCallback<SDKOneKeyLiveBean> callback);

    void fetchRawData(StringCallback callback);
}
