/*
 * Gives the app one process-wide entry point to YubaService. It binds to the service, keeps the
 * AIDL proxy it receives, and turns each public call into a remote call on that proxy. Every
 * forwarding method first runs checkConnected, so while no proxy is held the call is dropped,
 * LaunchService is asked to start, and getters return a default. On connection a callback stub is
 * registered with the service, and calls coming back through it are posted on EventBus, handed to
 * the upload controller, or posted to the main thread. bindService must run before any forwarded
 * call can reach the service.
 */
package com.evmeto.yuba.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.support.annotation.NonNull;

import com.evmeto.yuba.DotEvent;
import com.evmeto.yuba.YubaApplication;
import com.evmeto.yuba.YubaInterface;
import com.evmeto.yuba.YubaInterfaceCallBack;
import com.evmeto.yuba.bean.EventVideoRecord;
import com.evmeto.yuba.bean.videoupload.event.VideoUpdateResultEvent;
import com.evmeto.yuba.util.GsonUtil;

import de.greenrobot.event.EventBus;

import java.util.Map;

import org.json.JSONObject;

public class YubaServiceManager {
    /**
     * Volatile so a thread that passes the unlocked null check in getInstance sees a fully
     * constructed instance, not a reference published before the constructor finished.
     */
    private static volatile YubaServiceManager mInstance;
    /**
     * Bound to the main looper so work posted from callback threads runs on the UI thread; only
     * the type 1022 branch of onDyEventCallback uses it.
     */
    private Handler mUiHandler = new Handler(Looper.getMainLooper());

    /**
     * Private so getInstance is the only way to obtain an instance.
     */
    private YubaServiceManager() {

    }

    /**
     * Double-checked locking: the outer check skips the class lock once the instance exists, and
     * the inner check stops two threads that both saw null from each creating one.
     */
    public static YubaServiceManager getInstance() {
        if (mInstance == null) {
            synchronized (YubaServiceManager.class) {
                if (mInstance == null) {
                    mInstance = new YubaServiceManager();
                }
            }
        }
        return mInstance;
    }


    /**
     * Null until onServiceConnected runs, and set back to null in onServiceDisconnected or
     * unbindService. Only mConnection and unbindService write it.
     */
    private YubaInterface mBinder;

    /**
     * True only between onServiceConnected and the next onServiceDisconnected or unbindService; a
     * proxy whose remote process has died still counts as connected until onServiceDisconnected
     * clears it.
     */
    public boolean isServiceConnected() {
        return mBinder != null;
    }

    /**
     * Reports the state at the moment of the call and does not wait for a bind. When not connected
     * it asks LaunchService to start with the application context and still returns false, so the
     * caller's request is dropped, not queued; sending it again after the service connects is left
     * to the caller.
     */
    private boolean checkConnected() {
        boolean isConnected = isServiceConnected();
        if (!isConnected) {
            LaunchService.start(YubaApplication.getInstance().getApplication());
        }
        return isConnected;
    }

    /**
     * BIND_AUTO_CREATE creates the service if it is not running. The connection arrives later and
     * asynchronously in mConnection.onServiceConnected, so mBinder is still null right after this
     * returns.
     */
    public void bindService(Context context) {
        Intent intent = new Intent(context, YubaService.class);
        context.bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * The unbind is skipped when no proxy is held. mBinder is cleared by hand because Android does
     * not call onServiceDisconnected for a deliberate unbind. stopService runs in every case,
     * whether or not a proxy was held.
     */
    public void unbindService(Context context) {
        if (mBinder != null) {
            context.unbindService(mConnection);
            mBinder = null;
        }
        context.stopService(new Intent(context, YubaService.class));
    }

    /**
     * Shared by bindService and unbindService; Android matches an unbind to its bind by this same
     * object, so the field must not be replaced while bound.
     */
    private ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            // asInterface returns the local implementation when the service is in this process and
            // a proxy otherwise. mBinder is assigned before registering, so it stays set even if
            // registration throws.
            mBinder = YubaInterface.Stub.asInterface(iBinder);
            try {
                // Registering mCallback lets the service push record, upload and dynamic events
                // back into this class.
                mBinder.registerCallback(mCallback);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            // Called when the service's process is lost, not on a normal unbind. A RemoteException
            // from unregistering is only printed, so mBinder is still cleared below.
            try {
                mBinder.unregisterCallback(mCallback);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            mBinder = null;
        }
    };

    /**
     * Same pattern as every forwarding method below: nothing is sent unless a proxy is held, and a
     * RemoteException is printed and swallowed, so the caller gets no sign of failure.
     */
    public void requestEditPage() {
        if (checkConnected()) {
            try {
                mBinder.requestEditPage();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * uid and rid go to the service unchanged; no check is made on them here.
     */
    public void requestAnchorVideoCenter(String uid, String rid) {
        if (checkConnected()) {
            try {
                mBinder.requestAnchorVideoCenter(uid, rid);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /** 请求登录*/
    public void requestLogin() {
        if (checkConnected()) {
            try {
                mBinder.requestLogin();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 请求进入直播间
     *
     * @param roomId       房间id
     * @param liveTypeCode 直播类型
     * @param productId    直播产品
     */
    public void requestLiveRoom(String roomId, int liveTypeCode, String productId) {
        if (checkConnected()) {
            try {
                mBinder.requestLiveRoom(roomId, liveTypeCode, productId);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 请求进入直播间(音频)
     *
     * @param roomId
     * @param liveTypeCode
     * @param productId    直播产品
     * @param type
     */
    public void requestLiveRoom(String roomId, int liveTypeCode, String productId, int type) {
        // Although it shares the name of the three-argument overload, this one calls
        // requestLiveRoomAudio on the service and passes type through.
        if (checkConnected()) {
            try {
                mBinder.requestLiveRoomAudio(roomId, liveTypeCode, productId, type);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * When not connected the videoId is not kept, so the room does not open once the service
     * connects.
     */
    public void requestVideoRoom(String videoId) {
        if (checkConnected()) {
            try {
                mBinder.requestVideoRoom(videoId);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 请求网页页面
     *
     * @param title 标题
     * @param url
     */
    public void requestWebViewActivity(String title, String url) {
        if (checkConnected()) {
            try {
                mBinder.requestWebViewActivity(title, url);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 视频分享完成
     * @param type
     */
    public void onVideoShareFinish(int type){
        if (checkConnected()) {
            try {
                mBinder.onVideoShareFinish(type);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 超链接跳转
     * @param schemeUrl
     */
    public void onHyperlinkJump(String schemeUrl, String source) {
        if (checkConnected()) {
            try {
                mBinder.onHyperlinkJump(schemeUrl, source);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Token失效
     * @param errCode 错误码
     */
    public void tokenExpiredCallback(int errCode) {
        if (checkConnected()) {
            try {
                mBinder.tokenExpiredCallback(errCode);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 广告事件回调
     * @param type
     * @param id
     */
    public void advertEventCallback(int type, String id) {
        if (checkConnected()) {
            try {
                mBinder.advertEvent(type, id);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * msgCount is sent as is; when not connected the new count is lost, not sent on the next
     * connection.
     */
    public void setMsgCount(int msgCount) {
        if (checkConnected()) {
            try {
                mBinder.setMsgCount(msgCount);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 事件统计
     * @param event
     * @param params
     */
    public void onEventStatistics(String event, @NonNull Map<String, String> params) {
        if (checkConnected()) {
            try {
                // The event name and params map are wrapped in a new DotEvent so they cross the
                // binder as one argument.
                DotEvent dotEvent = new DotEvent();
                dotEvent.event = event;
                dotEvent.params = params;
                mBinder.onEventStatistics(dotEvent);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 功能统计
     * @param event
     * @param params
     */
    public void dotFuncEvent(String event, @NonNull Map<String, String> params) {
        if (checkConnected()) {
            try {
                // Built the same way as in onEventStatistics, but sent to dotFuncEvent instead.
                DotEvent dotEvent = new DotEvent();
                dotEvent.event = event;
                dotEvent.params = params;
                mBinder.dotFuncEvent(dotEvent);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * @param title      分享标题
     * @param content    分享描述
     * @param imageUrl   分享的图片地址
     * @param routeUrl 分享的链接地址
     * @param platform   分享平台
     */
    public void share(String title, String content, String imageUrl, String routeUrl, String platform) {
        if (checkConnected()) {
            try {
                mBinder.share(title, content, imageUrl, routeUrl, platform);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The count is forwarded unchanged; zero and negative values are not filtered here.
     */
    public void postAnchorDynamicUnread(int unreadCount) {
        if (checkConnected()) {
            try {
                mBinder.postAnchorDynamicUnread(unreadCount);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Getters share one rule: the service's value is returned only when a proxy is held and the
     * remote call succeeds. Otherwise the method returns false, an empty string or 0, so an
     * unreachable service reads the same as a logged-out user.
     */
    public boolean isLogin() {
        if (checkConnected()) {
            try {
                // Returning inside the try means a RemoteException falls through to the default
                // below.
                return mBinder.isLogin();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    public String getUid() {
        if (checkConnected()) {
            try {
                return mBinder.getUid();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    public int getLevel() {
        if (checkConnected()) {
            try {
                return mBinder.getLevel();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        // 0 is returned both for a real level of 0 and when the service cannot be reached.
        return 0;
    }

    public String getToken() {
        if (checkConnected()) {
            try {
                return mBinder.getToken();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    public String getNickName() {
        if (checkConnected()) {
            try {
                return mBinder.getNickName();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    public String getAvatar() {
        if (checkConnected()) {
            try {
                return mBinder.getAvatar();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    public int getSex() {
        if (checkConnected()) {
            try {
                return mBinder.getSex();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    public String getBirthday() {
        if (checkConnected()) {
            try {
                return mBinder.getBirthday();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    public String getProvince() {
        if (checkConnected()) {
            try {
                return mBinder.getProvince();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    public String getCity() {
        if (checkConnected()) {
            try {
                return mBinder.getCity();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    public boolean getPhoneState() {
        if (checkConnected()) {
            try {
                return mBinder.getPhoneState();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    public boolean isAnchor() {
        if (checkConnected()) {
            try {
                return mBinder.isAnchor();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * The uid goes to the service unchanged; when not connected the request is dropped.
     */
    public void addFriend(String uid) {
        if (checkConnected()) {
            try {
                mBinder.addFriend(uid);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public void chat(String uid) {
        if (checkConnected()) {
            try {
                mBinder.chat(uid);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public void chatByZone(String uid) {
        if (checkConnected()) {
            try {
                mBinder.chatByZone(uid);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public void openZoneSetting(String uid) {
        if (checkConnected()) {
            try {
                mBinder.openZoneSetting(uid);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public void openFansGroupList(String uid, int index) {
        if (checkConnected()) {
            try {
                mBinder.openFansGroupList(uid, index);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public void openGroupDetail(String groupId) {
        if (checkConnected()) {
            try {
                mBinder.openGroupDetail(groupId);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public void openMotorcadeMainPage(String uid) {
        if (checkConnected()) {
            try {
                mBinder.openMotorcadeMainPage(uid);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public void openWerewolfKill(String rid, String productId) {
        if (checkConnected()) {
            try {
                mBinder.openWerewolfKill(rid, productId);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * isShow is forwarded unchanged; when not connected the show or hide request is lost and not
     * repeated once the service connects.
     */
    public void showFloatingBall(boolean isShow) {
        if (checkConnected()) {
            try {
                mBinder.showFloatingBall(isShow);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取配置信息
     *
     * @param key
     */
    public String getSDKConfig(String key) {
        if (checkConnected()) {
            try {
                return mBinder.getSDKConfig(key);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    /**
     * recordId is a long passed straight to the service; no check is made on its value here.
     */
    public void requestVideoRecord(long recordId) {
        if (checkConnected()) {
            try {
                mBinder.requestVideoRecord(recordId);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

    }

    public void requestDeleteVideo(String uid) {
        if (checkConnected()) {
            try {
                mBinder.requestDeleteVideo(uid);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public void requestStartTask(String taskId, String source) {
        if (checkConnected()) {
            try {
                mBinder.requestStartTask(taskId, source);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Cancels by taskId alone, without the source that requestStartTask also takes.
     */
    public void requestCancelTask(String taskId) {
        if (checkConnected()) {
            try {
                mBinder.requestCancelTask(taskId);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Maps to requestMobileBind on the service; the method names on the two sides differ.
     */
    public void requestMobileBindActivity() {
        if (checkConnected()) {
            try {
                mBinder.requestMobileBind();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public void requestUserProfileActivity() {
        if (checkConnected()) {
            try {
                mBinder.requestUserProfile();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public void requestUserSignatureActivity(String signature) {
        if (checkConnected()) {
            try {
                mBinder.requestUserSignature(signature);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /** 打开粉丝勋章页面*/
    public void requestFansBadgeActivity() {
        if (checkConnected()) {
            try {
                mBinder.requestFansBadge();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /** 玩咖功能是否开通：true:以开通 false 未开通 */
    public boolean isWangkaActivate() {
        // Returns false both when the feature is off and when the service cannot be reached.
        if (checkConnected()) {
            try {
                return mBinder.isWangkaActivate();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    public void onLifecycleChange(int type) {
        if (checkConnected()) {
            try {
                mBinder.onLifecycleChange(type);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The url goes through as given; no parsing or validation is done here.
     */
    public void openUrl(String url) {
        if (checkConnected()) {
            try {
                mBinder.openUrl(url);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public void onYBShareFinish(int anchorUid, int type, String source) {
        if (checkConnected()) {
            try {
                mBinder.onYBShareFinish(anchorUid, type, source);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Stub that the service calls back into. For a remote service these methods run on binder
     * threads, so UI work is posted through mUiHandler, while EventBus posts leave from the
     * calling thread.
     */
    private YubaInterfaceCallBack mCallback = new YubaInterfaceCallBack.Stub() {
        @Override
        public void onVideoRecordFinish(String pathJson) throws RemoteException {
            try {
                // A null result from parsing is not posted, and any parse error is caught and
                // printed, so a bad payload never throws back to the service.
                EventVideoRecord event = GsonUtil.getInstance().fromJson(pathJson, EventVideoRecord.class);
                if (event != null) {
                    EventBus.getDefault().post(event);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onVideoUploadStateChanged(String pathJson) throws RemoteException {
            // The payload is not parsed here; subscribers get the raw string in event.json, even
            // if it is null or malformed.
            VideoUpdateResultEvent event = new VideoUpdateResultEvent();
            event.json = pathJson;
            EventBus.getDefault().post(event);
        }

        @Override
        public void onDyEventCallback(String eventJson) throws RemoteException {
            // The whole payload is first compared with the plain strings "2005" and "2003"; only a
            // payload that is neither is parsed as a JSON object.
            if(String.valueOf(2005).equals(eventJson)){
                //开始滴水上传
                YubaApplication.getInstance().getVideoDynamicUploadController().query2Upload();
            } else if(String.valueOf(2003).equals(eventJson)) {
                //滴水停止上传
                YubaApplication.getInstance().getVideoDynamicUploadController().cancelUploadAndStopService();
            } else {
                try {
                    // Expects an object with an int "type" and a string "extra". If either key is
                    // missing or the text is not JSON, org.json throws and the catch below prints
                    // it. For example {"type":1022,"extra":"x"} reaches the case below with extra
                    // equal to "x".
                    JSONObject eventObj = new JSONObject(eventJson);
                    int event = eventObj.getInt("type");
                    final String extra = eventObj.getString("extra");
                    // Only type 1022 is handled; every other type is parsed and then ignored.
                    switch (event) {
                        case 1022:
                            // handleEvent runs later on the main thread, not on the thread that
                            // delivered the call; extra is final so the Runnable can capture it.
                            mUiHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    LocalEventModule.getInstance().handleEvent(extra);
                                }
                            });
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };


}
