/*
 * Gives the rest of the app one process-wide entry point for the live-tool network calls. A lazily
 * created singleton owns a single DYApi built as DYApiImpl, and most public methods forward
 * straight to it, some after a verbose log line. A few methods add meaning of their own: they fix
 * a literal type or tag, reorder or null some arguments before calling saveRoomInfoByType,
 * sendRoomRequest or uploadRoomImages, or supply a callback that discards the result.
 * cancelAllRequests reaches past DYApi to the OkHttpUtils client and cancels by tag.
 */
package com.dy.live.api;

import com.zhy.http.okhttp.OkHttpUtils;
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
import com.dy.video.bean.data.VideoIndentBean;
import com.orhanobut.logger.MasterLog;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;

import tv.douyu.control.api.DefaultStringCallback;

public class DYApiManager {

    /**
     * Created on the first getInstance call and kept afterwards; nothing here resets it.
     */
    private static DYApiManager instance;
    /**
     * Set once in the constructor; every forwarding method relies on it being non-null.
     */
    private DYApi mDYApi;

    private DYApiManager() {
        mDYApi = new DYApiImpl();
    }

    /**
     * synchronized makes the null check and the creation atomic, so two threads calling at once
     * still share one instance; every later call also takes the lock.
     */
    public static synchronized DYApiManager getInstance() {
        if (instance == null) {
            instance = new DYApiManager();
        }
        return instance;
    }

    /** Cancels the live-tool requests still queued or running (the live is ending). */
    public void cancelAllRequests() {
        // Cancels only requests registered with DYApiImpl.REQUEST_TAG; other OkHttpUtils requests
        // in the app keep running.
        OkHttpUtils.getInstance().cancelTag(DYApiImpl.REQUEST_TAG);
    }

    public void queryLiveState(HttpCallback callback) {
        mDYApi.queryLiveState(callback);
    }

    public void refreshRoom() {
        MasterLog.verbose("refreshRoom");
        mDYApi.refreshRoom();
    }


    public void getAttachRoomInfo(HttpCallback callback) {
        MasterLog.verbose("getAttachRoomInfo");
        mDYApi.getAttachRoomInfo(callback);
    }

    public void getAvatarStatus(HttpCallback callback) {
        MasterLog.verbose("getAvatarStatus");
        mDYApi.getAvatarStatus(callback);
    }

    public void queryReplayState(HttpCallback callback) {
        mDYApi.queryReplayState(callback);
    }

    public void getMobileGameCates(HttpCallbackArray<MobileGameCateBean> callback) {
        mDYApi.getMobileGameCates(callback);
    }

    public void getMobileGameCateSeconds(HttpCallbackArray<MobileGameCateSecondBean> callback) {
        mDYApi.getMobileGameCateSeconds(callback);
    }

    public void notifyAnchorLeave() {
        // The log text differs from the method name; search the logs for tellPhpAnchorLeave here
        // and for tellPhpAnchorComeBack in the next method.
        MasterLog.verbose("tellPhpAnchorLeave");
        mDYApi.notifyAnchorLeave();
    }

    public void notifyAnchorComeBack() {
        MasterLog.verbose("tellPhpAnchorComeBack");
        mDYApi.notifyAnchorComeBack();
    }

    public void setRoomFlag(String rid, boolean isClick, HttpCallback callback) {
        mDYApi.setRoomFlag(rid, isClick, callback);
    }

    public void setRoomPrivacy(String roomId, String type, boolean isClick, HttpCallback callback) {
        mDYApi.setRoomPrivacy(roomId, type, isClick,callback);
    }

    public void checkRoomStatus(HttpCallback callback) {
        mDYApi.checkRoomStatus(callback);
    }

    public void queryRoomByKey(String key, HttpCallback callback) {
        mDYApi.queryRoomByKey(key, callback);
    }

    /**
     * Fires a room-status check that ignores both success and failure, for callers that want the
     * request made but not its result.
     */
    public void checkRoomStatusSilently(){
        mDYApi.checkRoomStatus(new HttpCallback() {
            @Override
            public void onSuccess(Object object, String err) {

            }

            @Override
            public void onFailure(int code, String msg) {

            }
        });
    }

    /**
     * Maps to saveRoomInfoByType type 0: opCode fills the title slot, sourceSign the gameId slot
     * and roomId the funNum slot, while the channelNum and opCode slots get null. It does not call
     * DYApi.saveRoomSettings; saveRoomSettingsAlt does.
     */
    public void saveRoomSettings(String opCode, String sourceSign, String roomId, HttpCallback callback){
        mDYApi.saveRoomInfoByType(0, opCode, sourceSign, roomId, null, null, callback);
    }

    /**
     * Type 1: liveRoomId goes into the funNum slot and opcodeKey into the channelNum slot, the
     * reverse of startLiveWithType.
     */
    public void requestLiveRoomAuth(String opCode, String sourceSign, String opcodeKey, String liveRoomId, HttpCallback callback){
        mDYApi.saveRoomInfoByType(1, opCode, sourceSign, liveRoomId, opcodeKey, null, callback);
    }

    /**
     * Type 3: opcodeKey goes to funNum, liveRoomId to channelNum, and the final opCode slot is
     * null.
     */
    public void startLiveWithType(String opCode, String sourceSign, String opcodeKey, String liveRoomId, HttpCallback callback){
        mDYApi.saveRoomInfoByType(3,opCode,sourceSign,opcodeKey,liveRoomId,null,callback);
    }

    /**
     * Type 2 shifts every argument one slot: sourceSign becomes the title, channelNum the gameId
     * and opcodeKey the funNum. The channelNum slot is null, and the nullable opCode goes in the
     * final opCode slot.
     */
    public void startLiveWithCover(@Nullable String opCode,  String sourceSign, String channelNum, String opcodeKey, HttpCallback callback){
        mDYApi.saveRoomInfoByType(2,sourceSign,channelNum,opcodeKey,null,opCode,callback);
    }

    public void updateRoomField(String funKey, String roomId, HttpCallback httpCallback) {
        mDYApi.updateRoomField(funKey, roomId, httpCallback);
    }

    public void getRoomTypeInfoSecond(final HttpCallback httpCallback) {
        // Differs from getRoomTypeInfoFirst only in the literal id it passes: "2" here against "0"
        // there.
        mDYApi.getRoomTypeInfo("2", httpCallback);
    }

    public void getRoomTypeInfoFirst(HttpCallback httpCallback) {
        mDYApi.getRoomTypeInfo("0", httpCallback);
    }

    public void uploadRoomCover(File normalFile, File hiFile, HttpCallback httpCallback) {
        // Cover and banner uploads share uploadRoomImages and differ only in the tag, "0" here and
        // "2" in uploadRoomBanner. Both files are passed through as given.
        mDYApi.uploadRoomImages("0", normalFile, hiFile, httpCallback);
    }

    public void uploadRoomBanner(File normalFile, File hifile, HttpCallback httpCallback) {
        mDYApi.uploadRoomImages("2", normalFile, hifile, httpCallback);
    }

    /**
     * Forwards its three ids by position to DYApi.saveRoomSettings, where they arrive as opCode,
     * sourceSign and roomId.
     */
    public void saveRoomSettingsAlt(String game_id, String channel_num, String room_id, HttpCallback httpCallback) {
        mDYApi.saveRoomSettings(game_id, channel_num, room_id, httpCallback);
    }

    public void getRoomPairInfo(String key, String type, HttpCallback callback) {
        mDYApi.getRoomPairInfo(key, type, callback);
    }

    public void getCateList(String cate_id, HttpCallbackArray httpCallbackArray) {
        mDYApi.getCateList(cate_id, httpCallbackArray);
    }

    public void getLiveRoomConfig(HttpCallback httpCallback) {
        mDYApi.getLiveRoomConfig(httpCallback);
    }

    public void getRoomInfoByKey(String rid, HttpCallback callback) {
        mDYApi.getRoomInfoByKey(rid, callback);
    }

    public void getRoomNameStatus(HttpCallback<RoomNameStatusBean> callback) {
        mDYApi.getRoomNameStatus(callback);
    }

    public void getRoomCateInfo(String value, HttpCallback callback) {
        mDYApi.getRoomCateInfo(value, callback);
    }

    public void reportInstalledApp(ApplicationInfo applicationInfo, StringCallback converter) {
        mDYApi.reportInstalledApp(applicationInfo, converter);
    }

    public void getAnchorLiveInfo(HttpCallback callback) {
        mDYApi.getAnchorLiveInfo(callback);
    }

    public void reportLocation(Location location, HttpCallback callback){
        mDYApi.reportLocation(location, callback);
    }

    public String getAnchorKey() {
        return mDYApi.getAnchorKey();
    }

    public String getStreamKey() {
        return mDYApi.getStreamKey();
    }

    public void getLiveCoverInfo(HttpCallback callback) {
        mDYApi.getLiveCoverInfo(callback);
    }

    public void fetchRawData(StringCallback callback){
        mDYApi.fetchRawData(callback);
    }

    public void getVideoFirstCates(HttpCallbackArray<VideoFirstCateBean> callback){
        mDYApi.getVideoFirstCates(callback);
    }

    public void getVideoCateList(HttpCallbackArray<VideoFirstCateBean> callback){
        mDYApi.getVideoCateList(callback);
    }

    /**
     * Narrows the callback to VideoIndentBean, while DYApi accepts any HttpCallback.
     */
    public void getVideoIndent(String roomId,long currentTimeMillis,HttpCallback<VideoIndentBean> callback){
        mDYApi.getVideoIndent(roomId,currentTimeMillis,callback);
    }

    public void getReplaySwitch(HttpCallback<ReplaySwitchBean> httpCallback) {
        mDYApi.getReplaySwitch(httpCallback);
    }

    /**
     * firestId is passed as DYApi's type argument.
     */
    public void getHandTourCateFirsts(int firestId, HttpCallbackArray<HandTourCateFirstBean> callback){
        mDYApi.getHandTourCateFirsts(firestId,callback);
    }

    public void startLiveDefault(String opcode_key, String sourceSign, HttpCallback httpCallback) {
        // Sends a request without a title: null fills the titleKey slot, opcode_key the opCode
        // slot and sourceSign the liveRoomId slot.
        sendRoomRequest(null, opcode_key, sourceSign, httpCallback);
    }

    /**
     * The parameter names differ from DYApi's: opcode_key, room_id and channel arrive there as
     * titleKey, opCode and liveRoomId.
     */
    public void sendRoomRequest(String opcode_key, String room_id, String channel, HttpCallback httpCallback) {
        mDYApi.sendRoomRequest(opcode_key, room_id, channel, httpCallback);
    }

    public void requestLiveRoomAuthNullable(@Nullable String titleKey, String opCode, String sourceSign, String liveRoomId, HttpCallback callback){
        mDYApi.requestLiveRoomAuthNullable(titleKey, opCode, sourceSign, liveRoomId, callback);
    }

    public void getHandTourSeconds(int firstId,String cateId, HttpCallbackArray<HandTourSecondBean> callback) {
        mDYApi.getHandTourSeconds(firstId,cateId,callback);
    }

    public void getHandTourThirds(String secondId, HttpCallbackArray<HandTourThirdBean> callback) {
        mDYApi.getHandTourThirds(secondId,callback);
    }

    public void updateRoomDetail(String func, String pic, String picFull, String code, String roomId, HttpCallback httpCallback) {
        mDYApi.updateRoomDetail(func,pic,picFull,code,roomId,httpCallback);
    }

    public void sendRoomUpdate(String titleKey, String opCode, String sourceSign, String pic, String picFull, HttpCallback callback) {
        mDYApi.sendRoomUpdate(titleKey,opCode,sourceSign,pic,picFull,callback);
    }

    public void startOneKeyLive(String titleKey, String opCode, String sourceSign, HttpCallback<SDKOneKeyLiveBean> callback) {
        mDYApi.startOneKeyLive(titleKey,opCode,sourceSign,callback);
    }

    public void getRemindBroadcast(HttpCallback<RemindBroadcastBean> callback) {
        mDYApi.getRemindBroadcast(callback);
    }

    public void fetchDefaultString(String type, DefaultStringCallback callback) {
        mDYApi.fetchDefaultString(type, callback);
    }

    public void setRoomOptions(String room_id, String key, boolean isChecked, boolean isClick, boolean defNoEv, HttpCallback httpCallback) {
        // Flags pass by position: isChecked becomes isPrivacy, isClick becomes isLiveFlag and
        // defNoEv becomes isPrivacyFlag.
        mDYApi.setRoomOptions(room_id, key, isChecked, isClick, defNoEv, httpCallback);
    }
}
