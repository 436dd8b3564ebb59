/*
 * Static entry point for host apps: each public method forwards directly to one of the module
 * bridges (LocalBridge, IMBridge, YubaBridge, DyInfoBridge, WerewolfBridge) or to ProjectManager,
 * and the class keeps no state beyond a log string. initSDKApplication hands the host Application
 * to every module, and killProcesses stops the module processes. The IM and Yuba calls either open
 * screens or start asynchronous requests whose results arrive through the caller's callback or
 * listener. Several of these requests have a matching cancel method.
 */
package com.evmeto.bridge;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.evmeto.bridge.log.DYLog;
import com.evmeto.localbridge.DyInfoBridge;
import com.evmeto.localbridge.IMBridge;
import com.evmeto.localbridge.LocalBridge;
import com.evmeto.localbridge.WerewolfBridge;
import com.evmeto.localbridge.YubaBridge;
import com.evmeto.localbridge.bean.imbean.IMUserRelation;
import com.evmeto.localbridge.interfaces.OnAnchorMsgCountListener;
import com.evmeto.localbridge.interfaces.OnDyInfoCallback;
import com.evmeto.localbridge.interfaces.OnSDKCallback;
import com.evmeto.localbridge.interfaces.OnSDKEventListener;
import com.evmeto.localbridge.interfaces.OnShareVideoCallback;
import com.evmeto.localbridge.interfaces.OnStartBindMobileListener;
import com.evmeto.localbridge.interfaces.OnYBShareCallback;
import com.evmeto.localbridge.interfaces.iminterfaces.OnHideFloatBallCallback;
import com.evmeto.localbridge.interfaces.iminterfaces.OnIMSdkCallback;

import java.util.List;

public class SDKBridge {

    /**
     * Fully qualified class name; each DYLog call in this class passes it as the first argument.
     */
    private static final String TAG = SDKBridge.class.getName();

    /**
     * 初始化各模块 Application
     *
     * @param application sdk 接入方应提供的 Application
     */
    public static void initSDKApplication(Application application) {

        // A null Application fails fast with a NullPointerException before anything is logged or
        // any module is initialized.
        if (null == application) {
            throw new NullPointerException("application is null");
        }
        DYLog.info(TAG, "initSDKApplication:" + application.toString());
        // Sets CommonApplication first, then initializes LocalBridge, Message, Yuba and Game in
        // that order.
        ProjectManager.initApplications(application);
    }

    /**
     * 关闭 SDK 各模块进程。
     */
    public static void killProcesses() {
        // Stops the Yuba, IM and game processes in that order; nothing here checks whether
        // initSDKApplication ran first.
        ProjectManager.killProcesses();
    }

    /**
     * 获取 SDK 版本号
     */
    public static String getSDKVersion() {
        // Returns the compile-time version name constant from BuildConfig, not a value read from
        // the package manager at runtime.
        return BuildConfig.VERSION_NAME;
    }

    /**
     * 登录 SDK
     */
    public static void login() {
        LocalBridge.loginSDK();
    }

    //登出SDK
    public static void logout() {
        DYLog.info(TAG, "logout");
        LocalBridge.logout();
    }

    /**
     * 设置SDK所有模块的dev开关
     *
     * @param context 属性配置
     * @param devMode 1：dev, 0：release
     */
    public static void setDevMode(Context context, int devMode) {
        DYLog.info(TAG, "setDevMode:" + devMode);
        // Only the integer is stored; nothing here validates it, so values other than 0 and 1 are
        // written unchanged.
        ProjectManager.setDevMode(context, devMode);
    }

    /**
     * 设置获取斗鱼信息回调
     *
     * @param onDyInfoCallback 获取room_id等信息的回调接口
     */
    public static void setOnDyInfoCallback(OnDyInfoCallback onDyInfoCallback){
        DyInfoBridge.setOnDyInfoCallback(onDyInfoCallback);
    }

    /**
     * 充值完成，游戏直接获取礼物列表
     * 斗鱼充值成功后回调
     */
    public static void rechargeFinish() {
        LocalBridge.rechargeFinish();
    }

    /**
     * 添加全局 sdk 注册登录及注销登出的事件监听
     */
    public static void addOnSDKEventListener(OnSDKEventListener listener) {
        LocalBridge.addOnSDKEventListener(listener);
    }

    /**
     * 移除全局 sdk 注册登录及注销登出的事件监听
     */
    public static void removeOnSDKEventListener(OnSDKEventListener listener) {
        LocalBridge.removeOnSDKEventListener(listener);
    }

    /**
     * 清空全局 sdk 注册登录及注销登出的事件监听
     */
    public static void clearOnSDKEventListener() {
        // Drops every registered event listener at once, whereas removeOnSDKEventListener takes
        // one instance.
        LocalBridge.clearOnSDKEventListener();
    }

    // im 相关的对外接口
    /**
     * 设置是否有新的主播消息监听器
     */
    public static void setAnchorNewMsgListener(OnAnchorMsgCountListener listener) {
        LocalBridge.setAnchorNewMsgListener(listener);
    }

    public static void openIM(Context context) {
        DYLog.info(TAG, "openIM");
        IMBridge.openIM();
    }

    public static void chat(Context context, String uid) {
        DYLog.info(TAG, "chat");
        // Opens a conversation with the user identified by uid.
        IMBridge.chat(uid);
    }

    public static void sendNotification(Context context, String uid, String title, String text) {
        DYLog.info(TAG, "notification msgType :" + uid);
        // The uid, title and body text are passed together to IMBridge.notification.
        IMBridge.notification(uid, title, text);
    }

    public static void openNotificationSetting(Context context) {
        DYLog.info(TAG, "notification setting");
        IMBridge.notificationSetting();
    }

    public static void openContactSetting(Context context) {
        DYLog.info(TAG, "contact setting");
        IMBridge.contactSetting();
    }

    public static void getNewMsgCount() {
        DYLog.info(TAG, "getNewMsgCount");
        // Returns nothing, so the count is not delivered by this call itself.
        IMBridge.getNewMsgCount();
    }

    public static void openSelectFriend(Context context, String title, String message) {
        // Opens the friend picker with the given title and message text.
        IMBridge.openSelectFriend(title, message);
    }

    public static void openIMHalf(Context context, String uid) {
        DYLog.info(TAG, "openIM");
        // Opens IM through IMBridge.openIMHalf for the given uid.
        IMBridge.openIMHalf(uid);
    }

    /**
     * 打开鱼吧
     */
    public static void openYuba() {
        DYLog.info(TAG, "openYuba");
        YubaBridge.openYuba();
    }
    //打开 url
    public static void openUrl(String url) {
        DYLog.info(TAG, "openYuba");
        // Delegates the URL to LocalBridge without checking it here.
        LocalBridge.openUrl(url);
    }

    /**
     * 进入主播守护群
     */
    public static void openGroup(String postId, boolean isTabContent) {
        // postId and isTabContent are passed through unchanged.
        YubaBridge.openGroup(postId,isTabContent);
    }

    //由主播id获取群组id,进入群组
    public static void openAnchorGroup(String anchorId) {
        YubaBridge.openAnchorGroup(anchorId);
    }


    /**
     * 由帖子的id进入帖子的具体内容
     *
     * 帖子 id 统一使用 openPost
     */
    @Deprecated
    public static void openPostDetail(String postId) {
        // Reaches the same YubaBridge.openPostDetail as openPost does.
        YubaBridge.openPostDetail(postId);
    }
    //由群组的id进入新建帖子
    public static void openNewPost(String anchorId) {
        YubaBridge.openNewPost(anchorId);
    }
    //分享视频监听
    public static void shareVideo(String json, OnShareVideoCallback onShareVideoCallback) {
        // The json payload is forwarded untouched; the outcome comes back through
        // onShareVideoCallback.
        YubaBridge.shareVideo(json, onShareVideoCallback);
    }

    //个人空间
    public static void openPersonalSpace(String uid, int iswerewolf) {
        // iswerewolf is forwarded as a plain int; this class gives it no meaning.
        YubaBridge.openPersonalSpace(uid, iswerewolf);
    }

    /**
     * 根据话题的id和名字进入话题的具体内容
     **/
    public static void openTopicDetail(String topicId, String topicName) {
        YubaBridge.openTopicDetail(topicId, topicName);
    }
    public static void openTopicList() {
        YubaBridge.openTopicList();
    }

    @Deprecated
    public static void scanFinish(String json){
        // Still forwards the scan result json to YubaBridge despite being deprecated.
        YubaBridge.scanFinish(json);
    }


    /**
     * 去操作监听回调，是否有动态更新通过这个结果来判断
     */
    public static void pullAnchorDynamicUnread() {
        YubaBridge.pullAnchorDynamicUnread();

    }

    //查询是否有粉丝群
    public static void getAnchorHasFansGroup(String anchorId, OnSDKCallback<Integer> callback) {
        // The Integer result arrives through callback; cancelHasGroup is the matching cancel call.
        IMBridge.getAnchorHasFansGroup(anchorId, callback);
    }

    //发送录制的文件地址，传递录制完成的mp4地址给sdk
    public static void onRecordFinish(String json) {
        YubaBridge.onRecordFinish(json);
    }

    //上传视频的状态，上传视频成功回调success

    public static void onUploadStateChange(String json) {
        YubaBridge.onUploadStateChange(json);
    }

    //取消查询是否有粉丝群的监听
    public static void cancelHasGroup() {
        IMBridge.cancelHasGroup();

    }

    /**
     * 获取关注状态
     * @param onSDKCallback
     *            0 代表未关注
     *            1 单方面关注
     *            2 互相关注
     */
    public static void getFollowState(String userId, OnSDKCallback<Integer> onSDKCallback) {
        // Asynchronous: the state code arrives through onSDKCallback, and cancelFollowState is the
        // matching cancel.
        IMBridge.getFollowState(userId, onSDKCallback);
    }

    //取消获取关注的监听
    public static void cancelFollowState() {
        IMBridge.cancelFollowState();
    }

    /**
     * 关注或取消关注
     *  @param userId    用户编号
     *  @param command   关注动作
     *                   0 取消关注
     *                   1 加入关注
     *  @param callback  回调接口
     */
    public static void follow(String userId,int command,OnSDKCallback<Void> callback) {
        // command is forwarded without a range check, so values other than 0 and 1 reach IMBridge
        // unchanged; cancelFollow is the matching cancel.
        IMBridge.follow(userId, command ,callback);
    }

    //取消关注的监听
    public static void cancelFollow() {
        IMBridge.cancelFollow();

    }

    /**
     * 进入斗鱼群或饭票群
     * @param uid       用户编号
     * @param fansType  粉丝群类型
     *                  1       饭票群
     *                  非 1    斗鱼群
     */
    public static void startFansGroupList(String uid, int fansType) {
        IMBridge.startFansGroupList(uid, fansType);

    }

    public static void setOnStartBindMobileListener(OnStartBindMobileListener onStartBindMobileListener) {
        // Registered on LocalBridge, alongside the SDK event listeners, rather than on IMBridge.
        LocalBridge.setOnStartBindMobileListener(onStartBindMobileListener);

    }

    /**
     * 进入二级友约助手
     */
    public static void startFriendApply() {
        IMBridge.startFriendApply();

    }

    /**
     * 进入通讯录
     */
    public static void startFriendList() {
        IMBridge.startFriendList();
    }

    /**
     * 检测关系
     *
     * @param uid        用户编号
     * @param uidList    用户编号列表
     * @param callback  添加关系回调接口
     */
    public static void checkUserRelation(String uid, List<String> uidList, OnIMSdkCallback<List<IMUserRelation>> callback) {
        // uid and uidList are forwarded together; results come back as a list of IMUserRelation
        // through callback, and cancelCheckUserRelation is the matching cancel.
        IMBridge.checkUserRelation(uid, uidList, callback);

    }

    //取消监听
    public static void cancelCheckUserRelation() {
        IMBridge.cancelCheckUserRelation();

    }

    /**
     *  同意添加好友
     * @param uid   用户编号
     * @param callback  添加关系的回调接口
     */
    public static void agreeFriendApply(String uid,  OnIMSdkCallback<Void> callback) {
        // The callback's result type is Void, so it reports only completion or failure.
        IMBridge.agreeFriendApply(uid, callback);
    }

    // 获取好友申请计数
    public static void getFriendApplyCount() {
        // Like getNewMsgCount, this returns nothing, so the count is not delivered by this call.
        IMBridge.getFriendApplyCount();

    }

    // 添加好友 gender 为 男性｜女性
    public static void addFriend(Context context, String anchorId, int gender) {
        // One of the few IM calls here that forwards its Context; gender is passed as an int.
        IMBridge.addFriend(context, anchorId, gender);
    }

    // 发起“我要分享”
    public static void startShareLive(String uid) {
        // Only the uid is forwarded, as in startShareRadio.
        IMBridge.startShareLive(uid);

    }

    /**
     * 发起“电台分享”
     * @param uid  用户编号
     */
    public static void startShareRadio(String uid) {
        IMBridge.startShareRadio(uid);

    }

    /**
     * 关闭添加好友弹窗
     */
    public static void finishAddFriendDialog() {
        IMBridge.finishAddFriendDialog();
    }

    /**
     *自动登录
     */
    public static void autoLoginByVideo() {
        // Goes through IMBridge, unlike login(), which goes through LocalBridge.
        IMBridge.autoLoginByVideo();
        }

    // 隐藏悬浮窗业务方状态监听
    public static void setOnHideFloatBallCallback(OnHideFloatBallCallback onHideFloatBallCallback) {
        IMBridge.setOnHideFloatBallCallback(onHideFloatBallCallback);
    }

    /**
     * Calls WerewolfBridge.startWerewolfKill with empty strings for both arguments.
     */
    public static void startWerewolfKill(Context context) {
        //启动狼人杀首页
        WerewolfBridge.startWerewolfKill("", "");
    }

    public static void startNotifyLoginMessage() {
        IMBridge.startNotifyLoginMessage();
    }

    @Deprecated
    public static void startPopupSummonDialog(Context context, String uid, int type) {
        // Short form that passes only uid and an int type; startPopupSummonDialogDetailed supplies
        // each field explicitly.
        IMBridge.startPopupSummonDialog(context, uid, type);
    }

    public static void startPopupSummonDialogDetailed(Context context, String uid, String nickname,
                                                      String avatar, String contentTip, String
                                                              btnText, String btnIcon, int btnShow) {
        // Calls the eight-argument IMBridge.startPopupSummonDialog overload; btnShow is forwarded
        // as given.
        IMBridge.startPopupSummonDialog(context, uid, nickname, avatar, contentTip, btnText,
                btnIcon, btnShow);
    }

    /**
     * This method and the next two forward only the uid to IMBridge and write no log.
     */
    public static void startNotifyBarrageConnect(String uid) {
        IMBridge.startNotifyBarrageConnect(uid);
    }

    public static void onSelectCityEvent(String uid) {
        IMBridge.onSelectCityEvent(uid);
    }

    public static void startMotorcadeMainPage(String uid) {
        IMBridge.startMotorcadeMainPage(uid);
    }

    /**
     * getModule, getTarget and getParams each fetch a separate value from LocalBridge for the same
     * uid string; null results are whatever LocalBridge returns.
     */
    public static String getModule(String uid) {
        return LocalBridge.getModule(uid);
    }

    public static String getTarget(String uid) {
        return LocalBridge.getTarget(uid);
    }

    public static Bundle getParams(String uid) {
        return LocalBridge.getParams(uid);
    }

    public static void openPost(String uid) {
        // Preferred way to open a post: calls the same YubaBridge.openPostDetail as the deprecated
        // openPostDetail, with uid used as the post id.
        YubaBridge.openPostDetail(uid);
    }


    public static void shareToYuba(String json, OnYBShareCallback callback) {
        // Forwards to YubaBridge.YBShare; the share result reaches callback.
        YubaBridge.YBShare(json, callback);
    }
}
