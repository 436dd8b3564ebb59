package com.evmeto.yuba;

import android.os.RemoteException;

/** A stub that hands every call to another YubaInterface (test helper). */
class ForwardingStub extends YubaInterface.Stub {
    private final YubaInterface t;

    ForwardingStub(YubaInterface target) {
        t = target;
    }

    @Override public String getAvatar() throws RemoteException { return t.getAvatar(); }
    @Override public String getBirthday() throws RemoteException { return t.getBirthday(); }
    @Override public String getCity() throws RemoteException { return t.getCity(); }
    @Override public String getNickName() throws RemoteException { return t.getNickName(); }
    @Override public String getProvince() throws RemoteException { return t.getProvince(); }
    @Override public String getSDKConfig(String key) throws RemoteException { return t.getSDKConfig(key); }
    @Override public String getToken() throws RemoteException { return t.getToken(); }
    @Override public String getUid() throws RemoteException { return t.getUid(); }
    @Override public int getLevel() throws RemoteException { return t.getLevel(); }
    @Override public int getSex() throws RemoteException { return t.getSex(); }
    @Override public boolean getPhoneState() throws RemoteException { return t.getPhoneState(); }
    @Override public boolean isAnchor() throws RemoteException { return t.isAnchor(); }
    @Override public boolean isLogin() throws RemoteException { return t.isLogin(); }
    @Override public boolean isWangkaActivate() throws RemoteException { return t.isWangkaActivate(); }
    @Override public void addFriend(String uid) throws RemoteException { t.addFriend(uid); }
    @Override public void advertEvent(int type, String id) throws RemoteException { t.advertEvent(type, id); }
    @Override public void chat(String uid) throws RemoteException { t.chat(uid); }
    @Override public void chatByZone(String uid) throws RemoteException { t.chatByZone(uid); }
    @Override public void dotFuncEvent(DotEvent event) throws RemoteException { t.dotFuncEvent(event); }
    @Override public void onEventStatistics(DotEvent event) throws RemoteException { t.onEventStatistics(event); }
    @Override public void onHyperlinkJump(String schemeUrl, String source) throws RemoteException { t.onHyperlinkJump(schemeUrl, source); }
    @Override public void onLifecycleChange(int type) throws RemoteException { t.onLifecycleChange(type); }
    @Override public void onVideoShareFinish(int type) throws RemoteException { t.onVideoShareFinish(type); }
    @Override public void onYBShareFinish(int anchorUid, int type, String source) throws RemoteException { t.onYBShareFinish(anchorUid, type, source); }
    @Override public void openFansGroupList(String uid, int index) throws RemoteException { t.openFansGroupList(uid, index); }
    @Override public void openGroupDetail(String groupId) throws RemoteException { t.openGroupDetail(groupId); }
    @Override public void openMotorcadeMainPage(String uid) throws RemoteException { t.openMotorcadeMainPage(uid); }
    @Override public void openUrl(String url) throws RemoteException { t.openUrl(url); }
    @Override public void openWerewolfKill(String rid, String productId) throws RemoteException { t.openWerewolfKill(rid, productId); }
    @Override public void openZoneSetting(String uid) throws RemoteException { t.openZoneSetting(uid); }
    @Override public void postAnchorDynamicUnread(int unreadCount) throws RemoteException { t.postAnchorDynamicUnread(unreadCount); }
    @Override public void registerCallback(YubaInterfaceCallBack callback) throws RemoteException { t.registerCallback(callback); }
    @Override public void unregisterCallback(YubaInterfaceCallBack callback) throws RemoteException { t.unregisterCallback(callback); }
    @Override public void requestAnchorVideoCenter(String uid, String rid) throws RemoteException { t.requestAnchorVideoCenter(uid, rid); }
    @Override public void requestCancelTask(String taskId) throws RemoteException { t.requestCancelTask(taskId); }
    @Override public void requestDeleteVideo(String uid) throws RemoteException { t.requestDeleteVideo(uid); }
    @Override public void requestEditPage() throws RemoteException { t.requestEditPage(); }
    @Override public void requestFansBadge() throws RemoteException { t.requestFansBadge(); }
    @Override public void requestLiveRoom(String roomId, int liveTypeCode, String productId) throws RemoteException { t.requestLiveRoom(roomId, liveTypeCode, productId); }
    @Override public void requestLiveRoomAudio(String roomId, int liveTypeCode, String productId, int type) throws RemoteException { t.requestLiveRoomAudio(roomId, liveTypeCode, productId, type); }
    @Override public void requestLogin() throws RemoteException { t.requestLogin(); }
    @Override public void requestMobileBind() throws RemoteException { t.requestMobileBind(); }
    @Override public void requestStartTask(String taskId, String source) throws RemoteException { t.requestStartTask(taskId, source); }
    @Override public void requestUserProfile() throws RemoteException { t.requestUserProfile(); }
    @Override public void requestUserSignature(String signature) throws RemoteException { t.requestUserSignature(signature); }
    @Override public void requestVideoRecord(long recordId) throws RemoteException { t.requestVideoRecord(recordId); }
    @Override public void requestVideoRoom(String videoId) throws RemoteException { t.requestVideoRoom(videoId); }
    @Override public void requestWebViewActivity(String title, String url) throws RemoteException { t.requestWebViewActivity(title, url); }
    @Override public void setMsgCount(int msgCount) throws RemoteException { t.setMsgCount(msgCount); }
    @Override public void share(String title, String content, String imageUrl, String routeUrl, String platform) throws RemoteException { t.share(title, content, imageUrl, routeUrl, platform); }
    @Override public void showFloatingBall(boolean isShow) throws RemoteException { t.showFloatingBall(isShow); }
    @Override public void tokenExpiredCallback(int errCode) throws RemoteException { t.tokenExpiredCallback(errCode); }
}
