/*
 * Static entry points let host code drive the IM module without holding a reference to it. Most
 * methods build a fresh Bridge, set its type from BridgeConst and a few payload fields, and post
 * it to the BridgeRxBus singleton, so those calls return nothing and give no answer back to the
 * caller. Requests that need an answer take a callback instead: some delegate to the ExtraModule
 * singleton and some to one registered OnRequestByExtraListener. The audio-tag report goes to
 * LocalBridge.onHandleEvent as a JSON string. Static fields hold the listener, the float-ball
 * callbacks and the SDK config callback, and each must be registered before the methods that read
 * it, or those methods do nothing or return defaults.
 */
package com.evmeto.localbridge;

import android.content.Context;

import com.evmeto.localbridge.bean.Bridge;
import com.evmeto.localbridge.bean.imbean.IMFansGroupInfo;
import com.evmeto.localbridge.bean.imbean.IMUserRelation;
import com.evmeto.localbridge.interfaces.OnSDKCallback;
import com.evmeto.localbridge.interfaces.OnSDKConfigCallback;
import com.evmeto.localbridge.interfaces.iminterfaces.OnHideFloatBallCallback;
import com.evmeto.localbridge.interfaces.iminterfaces.OnIMSdkCallback;
import com.evmeto.localbridge.interfaces.iminterfaces.OnRequestByExtraListener;
import com.evmeto.localbridge.module.ExtraModule;
import com.evmeto.localbridge.utils.BridgeConst;
import com.evmeto.localbridge.utils.BridgeRxBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Every member is static, so callers never need an instance.
 */
public class IMBridge {

    /**
     * 打开IM面板
     */
    public static void openIM() {
        // A new Bridge is made for every call, so no payload from an earlier post carries into
        // this one. Fields not set here keep whatever values a new Bridge starts with.
        Bridge bridge = new Bridge();
        bridge.type = BridgeConst.Main;
        BridgeRxBus.getInstance().post(bridge);
    }


    /**
     * 打开IM半层
     */
    public static void openIMHalf(String anchorRoomId) {
        Bridge bridge = new Bridge();
        bridge.type = BridgeConst.Main;
        // This uses the same Main type as openIM. Only the room id in fid and the halfShow flag
        // set this request apart from a full open.
        bridge.fid = anchorRoomId;
        bridge.halfShow = true;
        BridgeRxBus.getInstance().post(bridge);
    }

    /**
     * 关闭半层
     */
    public static void closeMessageHalf() {
        Bridge bridge = new Bridge();
        bridge.type = BridgeConst.CLOSE_MESSAGE_HALF;
        BridgeRxBus.getInstance().post(bridge);
    }

    /**
     * 聊天
     */
    public static void chat(String anchorRoomId) {
        Bridge bridge = new Bridge();
        bridge.type = BridgeConst.CHAT;
        // Here fid carries a room id, while chatByZone puts a user id in the same field. The
        // receiver can tell them apart only by type.
        bridge.fid = anchorRoomId;
        BridgeRxBus.getInstance().post(bridge);
    }


    /**
     * 聊天模块承载的的主播个人页面
     *
     * @param otherUserId         用户的id
     */
    public static void chatByZone(String otherUserId) {
        Bridge bridge = new Bridge();
        bridge.type = BridgeConst.CHAT_BY_ZONE;
        bridge.fid = otherUserId;
        BridgeRxBus.getInstance().post(bridge);

    }

    /**
     * 发起群聊
     */
    public static void startGroupChat(String anchorRoomId) {
        Bridge bridge = new Bridge();
        bridge.type = BridgeConst.START_GROUP_CHAT_VIEW;
        // The group methods put their id in groupId rather than fid, even though the parameter is
        // named anchorRoomId.
        bridge.groupId = anchorRoomId;
        BridgeRxBus.getInstance().post(bridge);
    }

    /**
     * 跳转会话列表进入群聊
     */
    public static void jumpGroupChat(String anchorRoomId) {
        Bridge bridge = new Bridge();
        bridge.type = BridgeConst.START_JUMP_GROUP_VIEW;
        bridge.groupId = anchorRoomId;
        BridgeRxBus.getInstance().post(bridge);
    }

    /**
     * 申请入群
     */
    public static void startRequestJoinGroup(String anchorRoomId) {
        Bridge bridge = new Bridge();
        bridge.type = BridgeConst.START_REQUEST_JOIN_GROUP_VIEW;
        bridge.groupId = anchorRoomId;
        BridgeRxBus.getInstance().post(bridge);
    }
    /**
     * 加好友
     *
     * @param otherUserId         用户的id
     */
    @Deprecated
    public static void addFriend(String otherUserId) {
        Bridge bridge = new Bridge();
        // This overload posts ADD_FRIEND_YUBA with only a user id. The addFriend overloads further
        // down post ADD_FRIEND and also carry a Context and a source.
        bridge.type = BridgeConst.ADD_FRIEND_YUBA;
        bridge.fid = otherUserId;
        BridgeRxBus.getInstance().post(bridge);
    }

    /**
     * 私聊设置
     *
     * @param otheruserid          用户的id
     */
    public static void startZoneSetting(String otheruserid) {
        Bridge bridge = new Bridge();
        bridge.type = BridgeConst.START_ZONE_SETTING;
        bridge.fid = otheruserid;
        BridgeRxBus.getInstance().post(bridge);
    }

    /**
     * 聊天设置页面
     */
    public static void contactSetting() {
        Bridge bridge = new Bridge();
        bridge.type = BridgeConst.CONTACT_SETTING;
        BridgeRxBus.getInstance().post(bridge);
    }


    /**
     * 通知设置页面
     */
    public static void notificationSetting() {
        Bridge bridge = new Bridge();
        bridge.type = BridgeConst.NOTIFICATION_SETTING;
        BridgeRxBus.getInstance().post(bridge);
    }

    /**
     * 聊天通知
     */
    public static void notification(String notificationType, String notificationTitle, String notificationContent) {
        Bridge bridge = new Bridge();
        bridge.type = BridgeConst.NOTIFICATION;
        // The three notification strings are copied into the Bridge as given, with no null or
        // empty check.
        bridge.notificationType = notificationType;
        bridge.notificationTitle = notificationTitle;
        bridge.notificationContent = notificationContent;
        BridgeRxBus.getInstance().post(bridge);

    }

    /**
     * 发消息选择好友页面
     *
     * @param avatarImg            主播头像
     * @param anchorRoomId         房间号
     */
    public static void openSelectFriend(String avatarImg, String anchorRoomId) {
        Bridge bridge = new Bridge();
        bridge.type = BridgeConst.OPEN_SELECT_FRIEND;
        // The avatar and the room id travel in avatar and room_id, not in fid.
        bridge.avatar = avatarImg;
        bridge.room_id = anchorRoomId;
        BridgeRxBus.getInstance().post(bridge);
    }

    public static void isFriend(String otherUserId) {
        // Nothing is returned here, so any result of the friend check cannot reach the caller
        // through this method.
        Bridge bridge = new Bridge();
        bridge.type = BridgeConst.IS_FRIEND_YUBA;
        bridge.fid = otherUserId;
        BridgeRxBus.getInstance().post(bridge);
    }

    @Deprecated
    public static void rechargeFinish(int status) {
        Bridge bridge = new Bridge();
        bridge.type = BridgeConst.RECHARGE_FINISH;
        // The int status is stored in rechargeState unchanged, with no range check.
        bridge.rechargeState = status;
        BridgeRxBus.getInstance().post(bridge);
    }

    /**
     * 扫码结束回调
     */
    public static void scanFinish(String url) {
        Bridge bridge = new Bridge();
        bridge.type = BridgeConst.SCAN_FINISH;
        bridge.url = url;
        BridgeRxBus.getInstance().post(bridge);
    }

    /**
     * 跳转粉丝群列表中心
     */
    public static void startFansGroupList(String uid, int source) {
        Bridge bridge = new Bridge();
        bridge.type = BridgeConst.START_FANS_GROUP_LIST;
        // The uid goes into userId and source is passed through as a plain int.
        bridge.userId = uid;
        bridge.source = source;
        BridgeRxBus.getInstance().post(bridge);
    }

    /**
     * 获取新消息计数
     */
    public static void getNewMsgCount() {
        Bridge bridge = new Bridge();
        // Despite its name this returns void. It only posts the request, and the count is not
        // returned to the caller here.
        bridge.type = BridgeConst.GET_UNREAD_COUNT_MSG;
        BridgeRxBus.getInstance().post(bridge);
    }

    public static void getFriendApplyCount() {
        Bridge bridge = new Bridge();
        bridge.type = BridgeConst.GET_FRIEND_APPLY_COUNT_MSG;
        BridgeRxBus.getInstance().post(bridge);
    }

    /**
     * 绑定手机
     */
    public static void startBindMobile(Context context) {
        Bridge bridge = new Bridge();
        // The caller's Context rides along in the event, and the Bridge keeps that reference for
        // as long as the event object is held.
        bridge.context = context;
        bridge.type = BridgeConst.START_BIND_MOBILE;
        BridgeRxBus.getInstance().post(bridge);
    }

    /**
     * 跳转群聊信息
     */
    public static void startGroupDetail(String groupId) {
        Bridge bridge = new Bridge();
        bridge.type = BridgeConst.START_GROUP_DETAIL;
        bridge.groupId = groupId;
        BridgeRxBus.getInstance().post(bridge);
    }

    /**
     * 跳转到车队个人主页
     */
    public static void startMotorcadeMainPage(String groupId) {
        Bridge bridge = new Bridge();
        bridge.type = BridgeConst.START_MOTORCADE_MAIN_PAGE;
        bridge.groupId = groupId;
        BridgeRxBus.getInstance().post(bridge);
    }

    /**
     * 跳转到好友申请列表
     */
    public static void startFriendApply() {
        Bridge bridge = new Bridge();
        bridge.type = BridgeConst.START_FRIEND_APPLY;
        BridgeRxBus.getInstance().post(bridge);
    }

    /**
     * 跳转到好友列表
     */
    public static void startFriendList() {
        Bridge bridge = new Bridge();
        bridge.type = BridgeConst.START_FRIEND_LIST;
        BridgeRxBus.getInstance().post(bridge);
    }

    /**
     * 视频自动登录
     */
    public static void autoLoginByVideo() {
        Bridge bridge = new Bridge();
        bridge.type = BridgeConst.AUTO_LOGIN_MESSAGE_BY_VIDEO;
        BridgeRxBus.getInstance().post(bridge);
    }

    public static void addFriend(Context context, String otherUid, int source) {
        Bridge bridge = new Bridge();
        // The type is the same as in the four-argument overload. That overload only adds content,
        // which stays unset here.
        bridge.type = BridgeConst.ADD_FRIEND;
        bridge.context = context;
        bridge.userId = otherUid;
        bridge.source = source;
        BridgeRxBus.getInstance().post(bridge);
    }

    public static void addFriend(Context context, String otherUid, int source, String content) {
        Bridge bridge = new Bridge();
        bridge.type = BridgeConst.ADD_FRIEND;
        bridge.context = context;
        bridge.userId = otherUid;
        bridge.source = source;
        bridge.content = content;
        BridgeRxBus.getInstance().post(bridge);
    }

    /**
     * This event carries no payload, only its type.
     */
    public static void finishAddFriendDialog() {
        Bridge bridge = new Bridge();
        bridge.type = BridgeConst.FINISH_ADD_FRIEND_DIALOG;
        BridgeRxBus.getInstance().post(bridge);
    }


    /**
     * 分享至IM
     */
    public static void startShareLive(String bean) {
        Bridge bridge = new Bridge();
        // The bean string is placed in params without parsing. The three share methods differ only
        // in the type they set.
        bridge.params = bean;
        bridge.type = BridgeConst.START_SHARE_LIVE;
        BridgeRxBus.getInstance().post(bridge);
    }
    /**
     * 分享至IM
     */
    public static void startShareDynamic(String bean) {
        Bridge bridge = new Bridge();
        bridge.params = bean;
        bridge.type = BridgeConst.START_SHARE_DYNAMIC;
        BridgeRxBus.getInstance().post(bridge);
    }


    /**
     * 分享至IM
     */
    public static void startShareRadio(String bean) {
        Bridge bridge = new Bridge();
        bridge.params = bean;
        bridge.type = BridgeConst.START_SHARE_RADIO;
        BridgeRxBus.getInstance().post(bridge);
    }

    /**
     * 登录通知
     */
    public static void startNotifyLoginMessage() {
        Bridge bridge = new Bridge();
        bridge.type = BridgeConst.START_NOTIFY_LOGIN_MESSAGE;
        BridgeRxBus.getInstance().post(bridge);
    }

    /**
     * 弹出召唤弹窗
     */
    public static void startPopupSummonDialog(Context context, String room_id, int room_type) {
        // This overload leaves anchorId, nickName, groupId, groupName and flag unset. It posts the
        // same type as the longer overload below.
        Bridge bridge = new Bridge();
        bridge.context = context;
        bridge.room_id = room_id;
        bridge.room_type = room_type;
        bridge.type = BridgeConst.START_POPUP_SUMMON_DIALOG;
        BridgeRxBus.getInstance().post(bridge);

    }

    /**
     * 弹出召唤弹窗,携带主播和群信息
     */
    public static void startPopupSummonDialog(Context context, String room_id, String anchorId, String nickName, String groupId, String groupName, String flag, int room_type) {
        // Every argument is copied into the Bridge field of the matching name. The event type is
        // set last, but only the post call reads it.
        Bridge bridge = new Bridge();
        bridge.context = context;
        bridge.room_id = room_id;
        bridge.anchorId = anchorId;
        bridge.nickName = nickName;
        bridge.groupId = groupId;
        bridge.groupName = groupName;
        bridge.flag = flag;
        bridge.room_type = room_type;
        bridge.type = BridgeConst.START_POPUP_SUMMON_DIALOG;
        BridgeRxBus.getInstance().post(bridge);
    }

    /**
     * 通知连麦
     */
    public static void startNotifyBarrageConnect(String callId) {
        Bridge bridge = new Bridge();
        // The call id travels alone in callId, with no other payload.
        bridge.callId = callId;
        bridge.type = BridgeConst.START_NOTIFY_BARRAGE_CONNECT;
        BridgeRxBus.getInstance().post(bridge);
    }

    /**
     * 上报音频标签事件的成功与失败次数
     */
    public static void onAudioTagEvent(int sucessCount, int errorCount) {
        // For inputs 3 and 1 this sends an object like
        // {"type":1012,"extra":{"success_count":3,"fail_count":1}}. Any exception, from building
        // the JSON or from onHandleEvent, is caught and printed, so the caller never sees a
        // failure.
        try {
            JSONObject params = new JSONObject();
            params.put("success_count", sucessCount);
            params.put("fail_count", errorCount);
            JSONObject data = new JSONObject();
            data.put("type", 1012);
            data.put("extra", params);
            LocalBridge.onHandleEvent(data.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 选择城市事件
     */
    public static void onSelectCityEvent(String params) {
        Bridge bridge = new Bridge();
        // The params string is passed through as given, in the same way as the share methods.
        bridge.params = params;
        bridge.type = BridgeConst.REQUEST_SELECT_CITY;
        BridgeRxBus.getInstance().post(bridge);
    }

    /**
     * 查询主播是否有粉丝群
     */
    public static void getAnchorHasFansGroup(String anchorId, OnSDKCallback<Integer> onSDKCallback) {
        // The call delegates straight to the ExtraModule singleton, which receives the callback.
        // No bus event is posted.
        ExtraModule.getInstance().getAnchorHasFansGroup(anchorId, onSDKCallback);
    }

    /**
     * 释放回调
     */
    public static void cancelHasGroup() {
        // This only forwards to ExtraModule.cancelHasGroup and takes no argument, so it cannot
        // target one particular request.
        ExtraModule.getInstance().cancelHasGroup();
    }

    public static void getFollowState(String anchorId, OnSDKCallback<Integer> onSDKCallback) {
        // The anchor id and callback are handed to ExtraModule unchanged. Any result arrives
        // through the callback, not as a return value.
        ExtraModule.getInstance().getFollowState(anchorId, onSDKCallback);
    }

    public static void cancelFollowState() {
        ExtraModule.getInstance().cancelFollowState();
    }

    /**
     * 关注
     */
    public static void follow(String anchorId, int source, OnSDKCallback<Void> callback) {
        // The source int is forwarded along with the anchor id and callback, which reports with no
        // payload.
        ExtraModule.getInstance().follow(anchorId, source, callback);
    }

    /**
     * 释放关注请求的回调
     */
    public static void cancelFollow() {
        ExtraModule.getInstance().cancelFollow();
    }

    /**
     * This is a single slot. Setting a new listener replaces the old one, and passing null clears
     * it. While it is null, every request method that reads it returns silently and never calls
     * the callback it was given.
     */
    private static OnRequestByExtraListener mOnRequestByExtraListener;

    /**
     * 需要透传给外部来处理的请求
     */
    public static void setOnGetDataByExtraListener(OnRequestByExtraListener listener) {
        mOnRequestByExtraListener = listener;
    }

    /**
     * 通知加入群聊
     */
    public static void joinGroup(String groupId, OnIMSdkCallback<Void> callback) {
        // Without a registered listener the callback is dropped, so a caller waiting on it gets no
        // reply at all.
        if (mOnRequestByExtraListener != null) {
            mOnRequestByExtraListener.onJoinGroup(groupId, callback);
        }
    }

    /**
     * 获取最近的粉丝群信息
     */
    public static void getLastFanGroupInfo(String userId, OnIMSdkCallback<IMFansGroupInfo> callback) {
        if (mOnRequestByExtraListener != null) {
            // Any result reaches the caller only through the callback passed in.
            mOnRequestByExtraListener.onGetLastFansGroup(userId, callback);
        }
    }


    public static void cancelGetLatestFansGroup() {
        if (mOnRequestByExtraListener != null) {
            mOnRequestByExtraListener.cancelGetLastFansGroup();
        }
    }


    /**
     * toUserIds is handed to the listener as the same list object, not a copy.
     */
    public static void checkUserRelation(String fromUserId, List<String> toUserIds, OnIMSdkCallback<List<IMUserRelation>> callback) {
        if (mOnRequestByExtraListener != null) {
            mOnRequestByExtraListener.onCheckUserRelation(fromUserId, toUserIds, callback);
        }
    }

    public static void cancelCheckUserRelation() {
        if (mOnRequestByExtraListener != null) {
            mOnRequestByExtraListener.cancelCheckUserRelation();
        }
    }


    public static void agreeFriendApply(String userId, OnIMSdkCallback<Void> callback) {
        // This follows the same guard as the other listener methods: with no listener, the
        // callback is never invoked.
        if (mOnRequestByExtraListener != null) {
            mOnRequestByExtraListener.agreeFriendApply(userId, callback);
        }
    }


    /**
     * The list is created lazily on first registration. There is no removal method, so registered
     * callbacks stay referenced while the class is loaded. Registering the same callback twice
     * means it is asked twice.
     */
    private static List<OnHideFloatBallCallback> mList;

    public static void setOnHideFloatBallCallback(OnHideFloatBallCallback callback) {
        // This lazy creation is not synchronized, so registration is expected from one thread.
        if (mList == null) {
            mList = new ArrayList<>();
        }
        mList.add(callback);
    }

    public static List<String> getHideFallBallClass() {
        List<String> list = null;
        // The method returns null, not an empty list, when no callback has been registered.
        // Otherwise it concatenates each callback's list in registration order and keeps
        // duplicates. For example, callbacks returning [A] and [A, B] give [A, A, B].
        if (mList != null && !mList.isEmpty()) {
            list = new ArrayList<>();
            for (OnHideFloatBallCallback item : mList) {
                list.addAll(item.getHideFloatBallClass());
            }
        }
        return list;

    }

    public static void showFloatBall(boolean show) {
        Bridge bridge = new Bridge();
        bridge.type = BridgeConst.SHOW_IM_FLOAT_BALL;
        // The show flag travels in isShow, and the event carries nothing else.
        bridge.isShow = show;
        BridgeRxBus.getInstance().post(bridge);
    }

    /**
     * This is a single slot, replaced on each set, like the listener above.
     */
    private static OnSDKConfigCallback mOnSDKConfigCallbak;

    public static void setOnSDKConfigCallback(OnSDKConfigCallback callback) {
        mOnSDKConfigCallbak = callback;
    }

    public static String getSDKConfig(String configName) {
        // An empty string comes back when no callback is registered. Otherwise the callback's
        // answer is returned as is, so callers cannot tell "no callback" from a callback that
        // returns an empty string.
        return mOnSDKConfigCallbak != null ? mOnSDKConfigCallbak.onSDKConfig(configName) : "";
    }

}
