/*
 * A main-process service whose onBind returns a single YubaInterface.Stub, in which each binder
 * method is a thin pass-through. Most getters read the host user through DyInfoBridge;
 * getSDKConfig goes to IMBridge instead, and getSex converts the host's text value with
 * Util.parseInt. Callback registration goes to RemoteEventModule and unread counts to Yuba. The
 * remaining requests go to IMBridge, WerewolfBridge or LocalBridge, some of them as numbered SDK
 * events. Calls from the community process arrive on binder threads, so the bridges are invoked on
 * those threads rather than on the main thread.
 */
package com.evmeto.yuba.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import com.evmeto.localbridge.DyInfoBridge;
import com.evmeto.localbridge.IMBridge;
import com.evmeto.localbridge.LocalBridge;
import com.evmeto.localbridge.WerewolfBridge;
import com.evmeto.yuba.DotEvent;
import com.evmeto.yuba.Yuba;
import com.evmeto.yuba.YubaInterface;
import com.evmeto.yuba.YubaInterfaceCallBack;
import com.evmeto.yuba.log.DYLog;
import com.evmeto.yuba.util.Util;

import org.json.JSONObject;

import java.util.Collections;
import java.util.HashMap;

/**
 * Main-process end of YubaInterface: answers the community process with the host's user data
 * (DyInfoBridge) and carries out its requests through the host bridges (LocalBridge, IMBridge,
 * WerewolfBridge). Requests for which the host has no bridge member are logged and dropped.
 */
public class YubaService extends Service {
    /**
     * Used only to warn about requests that the host cannot handle.
     */
    private final DYLog logger = new DYLog("YubaService");

    /**
     * Created once with the service, so every bind receives the same binder.
     */
    private final YubaInterface.Stub mBinder = new YubaInterface.Stub() {
        @Override public String getAvatar() { return DyInfoBridge.getAvatar(); }
        @Override public String getBirthday() { return DyInfoBridge.getBirthday(); }
        @Override public String getCity() { return DyInfoBridge.getCity(); }
        @Override public String getNickName() { return DyInfoBridge.getNickName(); }
        @Override public String getProvince() { return DyInfoBridge.getProvince(); }
        @Override public String getSDKConfig(String key) { return IMBridge.getSDKConfig(key); }
        @Override public String getToken() { return DyInfoBridge.getToken(); }
        @Override public String getUid() { return DyInfoBridge.getUid(); }
        @Override public int getLevel() { return DyInfoBridge.getLevel(); }
        // The host keeps sex as text; Util.parseInt turns it into the int that the interface
        // returns.
        @Override public int getSex() { return Util.parseInt(DyInfoBridge.getSex()); }
        @Override public boolean getPhoneState() { return DyInfoBridge.getPhoneState(); }
        @Override public boolean isAnchor() { return DyInfoBridge.isAnchor(); }
        @Override public boolean isLogin() { return DyInfoBridge.isLogin(); }
        @Override public boolean isWangkaActivate() { return DyInfoBridge.isWangkaActivate(); }

        // IM requests go straight to IMBridge with the caller's arguments unchanged.
        @Override public void addFriend(String uid) { IMBridge.addFriend(uid); }
        @Override public void chat(String uid) { IMBridge.chat(uid); }
        @Override public void chatByZone(String uid) { IMBridge.chatByZone(uid); }
        @Override public void openFansGroupList(String uid, int index) { IMBridge.startFansGroupList(uid, index); }
        @Override public void openGroupDetail(String groupId) { IMBridge.startGroupDetail(groupId); }
        @Override public void openMotorcadeMainPage(String uid) { IMBridge.startMotorcadeMainPage(uid); }
        @Override public void openZoneSetting(String uid) { IMBridge.startZoneSetting(uid); }
        @Override public void showFloatingBall(boolean isShow) { IMBridge.showFloatBall(isShow); }
        @Override public void openWerewolfKill(String userId, String token) { WerewolfBridge.startWerewolfKill(userId, token); }

        @Override
        public void dotFuncEvent(DotEvent event) {
            if (event != null) {
                // A null event sends nothing, and null params are replaced by an empty map, so the
                // bridge never receives null params.
                LocalBridge.onFuncDotEvent(event.event, event.params == null ? new HashMap<String, String>() : event.params);
            }
        }

        @Override
        public void onEventStatistics(DotEvent event) {
            if (event != null) {
                // Statistics events get the same null handling as the function events above.
                LocalBridge.onStatisticsListener(event.event, event.params == null ? new HashMap<String, String>() : event.params);
            }
        }

        // Only schemeUrl is passed on; source is dropped, and linkJump gets an empty first
        // argument.
        @Override public void onHyperlinkJump(String schemeUrl, String source) { LocalBridge.linkJump("", schemeUrl); }
        @Override public void openUrl(String url) { LocalBridge.openUrl(url); }
        // Counts from the community process go to the same Yuba entry point that
        // DynamicUnreadModule uses.
        @Override public void postAnchorDynamicUnread(int unreadCount) { Yuba.postYubaAnchorDynamicNum(unreadCount); }
        // RemoteEventModule keeps these callbacks and later broadcasts host events, video-record
        // and upload-state changes to them.
        @Override public void registerCallback(YubaInterfaceCallBack callback) { RemoteEventModule.getInstance().register(callback); }
        @Override public void unregisterCallback(YubaInterfaceCallBack callback) { RemoteEventModule.getInstance().unregister(callback); }
        @Override public void requestLiveRoom(String roomId, int liveTypeCode, String productId) { LocalBridge.requestLiveVideoRoom(roomId, liveTypeCode, productId); }
        // The audio variant calls the overload that takes the extra type argument.
        @Override public void requestLiveRoomAudio(String roomId, int liveTypeCode, String productId, int type) { LocalBridge.requestLiveVideoRoom(roomId, liveTypeCode, productId, type); }
        @Override public void requestLogin() { LocalBridge.requestLogin(); }
        @Override public void requestMobileBind() { LocalBridge.requestMobileBindActivity(); }
        @Override public void requestWebViewActivity(String title, String url) { LocalBridge.requestWebViewActivity(title, url); }
        @Override public void setMsgCount(int msgCount) { Yuba.setDyUnreadCount(msgCount); }
        @Override public void tokenExpiredCallback(int errCode) { LocalBridge.onTokenExpiredCallback(errCode); }
        @Override public void requestVideoRecord(long recordId) { LocalBridge.requestVideoRecord(recordId); }
        @Override public void requestVideoRoom(String videoId) { LocalBridge.requestVideoRoom(videoId); }
        // The fans-badge, profile and signature requests become SDK events 1026, 1027 and 1029,
        // whose JSON payload is empty except for the signature.
        @Override public void requestFansBadge() { LocalBridge.onSDkEventListener(1026, new JSONObject()); }
        @Override public void requestUserProfile() { LocalBridge.onSDkEventListener(1027, new JSONObject()); }
        @Override public void requestUserSignature(String signature) { LocalBridge.onSDkEventListener(1029, new JSONObject(Collections.singletonMap("signature", signature))); }

        // The host bridges of this tree have no member for the requests below.
        @Override public void advertEvent(int type, String id) { unsupported("advertEvent " + type); }
        // Each of these only logs a warning, so the caller sees the call return normally with no
        // effect.
        @Override public void onLifecycleChange(int type) { unsupported("onLifecycleChange " + type); }
        @Override public void onVideoShareFinish(int type) { unsupported("onVideoShareFinish " + type); }
        @Override public void onYBShareFinish(int anchorUid, int type, String source) { unsupported("onYBShareFinish " + type); }
        @Override public void requestAnchorVideoCenter(String uid, String rid) { unsupported("requestAnchorVideoCenter"); }
        @Override public void requestCancelTask(String taskId) { unsupported("requestCancelTask"); }
        @Override public void requestDeleteVideo(String uid) { unsupported("requestDeleteVideo"); }
        @Override public void requestEditPage() { unsupported("requestEditPage"); }
        @Override public void requestStartTask(String taskId, String source) { unsupported("requestStartTask"); }
        @Override public void share(String title, String content, String imageUrl, String routeUrl, String platform) { unsupported("share"); }
    };

    /**
     * Writes one warning per dropped request, naming the method and, for some, its type argument.
     */
    private void unsupported(String what) {
        logger.w("no host handler for " + what);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }
}
