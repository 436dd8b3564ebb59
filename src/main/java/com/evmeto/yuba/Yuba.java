/*
 * Static entry point through which callers open community pages and reach services in the other
 * process. Page openers write init_page_type and the page's arguments into a SharedPreferences
 * file opened in multi-process mode, then call start, which launches one of two activities; the
 * target page travels only through those preferences. Routed calls check isInDyProcess and then
 * either call the local bridges directly or go through YubaServiceManager. initYubaApplication
 * subscribes to the bridge bus, whose events drive login, logout, token refresh and page opening.
 * Many methods read YubaApplication.mApplication, so it must be set before they run.
 */
package com.evmeto.yuba;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.evmeto.localbridge.DyInfoBridge;
import com.evmeto.localbridge.IMBridge;
import com.evmeto.localbridge.LocalBridge;
import com.evmeto.localbridge.WerewolfBridge;
import com.evmeto.localbridge.bean.Bridge;
import com.evmeto.localbridge.interfaces.OnSDKEventListener;
import com.evmeto.localbridge.utils.BridgeConst;
import com.evmeto.localbridge.utils.BridgeRxBus;
import com.evmeto.yuba.bean.LoginUser;
import com.evmeto.yuba.reactnative.module.JsNotificationModule;
import com.evmeto.yuba.views.ZoneActivity;
import com.evmeto.yuba.service.DynamicUnreadModule;
import com.evmeto.yuba.service.YubaServiceManager;
import com.evmeto.yuba.views.PostReleaseActivity;
import com.evmeto.yuba.util.Base62Util;
import com.evmeto.yuba.util.Const;
import com.evmeto.yuba.util.SPUtils;
import com.evmeto.yuba.util.Util;

import com.evmeto.localbridge.bean.imbean.IMFansGroupInfo;
import com.evmeto.localbridge.interfaces.iminterfaces.OnIMSdkCallback;

import java.util.Map;

import rx.Subscriber;

public class Yuba {

    /**
     * These values are stored under init_page_type; PAGE_MAIN through PAGE_ALL_GROUP run from 0 to
     * 5.
     */
    public static final int PAGE_MAIN = 0; //主页 +main
    public static final int PAGE_GROUP = 1; //小组页 +groupId &isAnchor
    public static final int PAGE_POST = 2; //帖子页 +postId
    public static final int PAGE_REPLY = 3; //回复页 +groupId +postId +replyId
    public static final int PAGE_USER_CENTER = 4; // 用户中心 userId
    public static final int PAGE_ALL_GROUP = 5; // 所有小组
    private static long lastLoginTime = 0;
    /**
     * Held only in this process's memory. It is set by setDyUnreadCount and reset to 0 by logout.
     */
    private static int sDyUnreadCount;

    //参数 key
    public static final String KEY_GROUP_ID = "group_id";
    /**
     * These strings serve as both Bundle keys and preference keys in the openers below.
     */
    public static final String KEY_POST_ID = "post_id";
    public static final String KEY_REPLY_ID = "answer_id";
    public static final String KEY_IS_ANCHOR = "is_anchor";
    public static final String KEY_USER_ID = "user_id";
    public static final String KEY_POST_FROM = "post_from";

    /**
     * 进入论坛
     *
     * @param context  上下文
     * @param pageType 页面类型
     * @param pageArgs 页面参数
     */
    public static void start(Context context, int pageType, Bundle pageArgs) {
        // start does not use pageType or pageArgs; the caller has already written the page into
        // the preferences. The stored main-activity-exit flag selects SecondaryActivity instead of
        // MainActivity.
        if (SPUtils.getMainActivityExit(context.getApplicationContext())) {
            Intent intent = new Intent(context, SecondaryActivity.class);
            // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK,
            // otherwise Android throws.
            if (!(context instanceof Activity)) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);

        } else {
            // Same launch as the branch above; only the activity class differs.
            Intent intent = new Intent(context, MainActivity.class);
            if (!(context instanceof Activity)) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }

    /**
     * 进入个人空间
     */
    public static void jmpPersonalSpace(Context context, String userId, int from) {
        // Opens ZoneActivity directly, without touching the preferences.
        ZoneActivity.start(context, userId, from);
    }


    /**
     * 进入帖子详情页
     *
     * @param context
     * @param postId
     */
    public static void jmpPostDetail(Context context, String postId) {
        // Stores the post page with source 0 before starting. The PAGE_MAIN passed to start
        // therefore does not decide which page opens.
        getSPEditor()
                .putInt("init_page_type", PAGE_POST)
                .putString(KEY_POST_ID, postId)
                .putInt(KEY_POST_FROM, 0)
                .apply();
        Yuba.start(context, PAGE_MAIN, null);
    }


    //-----------------------------------------事件分发--------------------------------------------

    public static void initYubaApplication(Application application) {
        // Initialises the application object first, then subscribes to the bridge bus.
        YubaApplication.getInstance().init(application);
        subscriberEvent(application);
    }

    private static void subscriberEvent(final Application application) {
        // Each call creates a new subscription. When the old one completes or fails, the handler
        // subscribes again, so bus events keep being handled. An exception thrown inside onNext
        // also ends in onError, and so in a new subscription.
        BridgeRxBus.getInstance()
                .toObservable(Bridge.class)
                .subscribe(new Subscriber<Bridge>() {
                    @Override
                    public void onCompleted() {
                        subscriberEvent(application);
                    }

                    @Override
                    public void onError(Throwable e) {
                        subscriberEvent(application);
                    }

                    @Override
                    public void onNext(Bridge content) {
                        // Event types not listed here are ignored.
                        switch (content.type) {
                            case BridgeConst.YUBA:
                                // An empty stored token fires the expiry callback, but the page
                                // still opens afterwards.
                                checkToken(application);
                                startRN(content.pageType, content.pageArgs);
                                break;
                            case BridgeConst.LOGIN_YUBA:
                                loginSuccess();
                                break;
                            case BridgeConst.SYNCHRONOUS_LOGOUT_STATE:
                                logout();
                                break;
                            case 2002:
                                // Only the token is copied from DyInfoBridge. Unlike loginSuccess,
                                // the availability flag and the broadcast are left alone.
                                LoginUser.setToken(YubaApplication.mApplication, DyInfoBridge.getToken());
                                break;
                            case BridgeConst.YUBA_NEW_POST:
                                checkToken(application);
                                // Opens the new-post page with an empty Bundle in the event's
                                // context.
                                PostReleaseActivity.start(content.context, new Bundle());
                                break;
                            case BridgeConst.YUBA_PERSONAL_SPACE:
                                checkToken(application);
                                jmpPersonalSpace(content.context, content.userId, content.from);
                                break;
                            case BridgeConst.SCAN_FINISH:
                                // Reads the uid parameter of the scanned link and Base62-decodes
                                // it into the user id whose personal space opens. An empty url
                                // does nothing.
                                if (!TextUtils.isEmpty(content.url)) {
                                    Uri postDetailUri = Uri.parse(content.url);
                                    String postId = postDetailUri.getQueryParameter("uid");
                                    Yuba.jmpPersonalSpace(content.context, String.valueOf(Base62Util.decode(postId)), content.from);
                                }
                                break;
                            case BridgeConst.DEV_MODE:
                                // Copies the event's dev-mode value into Const.
                                Const.setDevMode(content.devMode);
                                break;
                            default:
                                break;
                        }
                    }
                });
    }

    private static void loginSuccess() {
        Context context = YubaApplication.mApplication;
        String token = DyInfoBridge.getToken();
        // Saves the token and marks it available before the LoginUser is read back below, so the
        // broadcast carries the new token.
        LoginUser.setToken(context, token);
        LoginUser.setTokenAvailable(context, true);

        Intent intent = new Intent("com.douyusdk.login");
        // setPackage limits the login broadcast to receivers in this app's own package. The
        // LoginUser is attached as a serializable extra.
        intent.setPackage(context.getPackageName());
        Bundle bundle = new Bundle();
        LoginUser loginUser = LoginUser.getLoginUser(context);
        bundle.putSerializable("LoginUser", loginUser);
        intent.putExtras(bundle);
        context.sendBroadcast(intent);
    }

    public static void logout() {
        Context context = YubaApplication.mApplication;
        // The token is set to an empty string, which checkToken treats as missing. The unread
        // count is reset as well.
        LoginUser.setTokenAvailable(context, false);
        LoginUser.setToken(context, "");
        Yuba.setDyUnreadCount(0);
        Intent intent = new Intent("com.douyusdk.logout");
        context.sendBroadcast(intent);
    }

    /**
     * 退出前 一些清理操作
     */
    public static void onExitApp() {
        // Unregisters the JS notification receiver, drops every SDK event listener and unbinds the
        // service, in that order.
        JsNotificationModule.unRegisterJsNotificationReceiver();
        clearOnSDKEventListener();
        YubaServiceManager.getInstance().unbindService(YubaApplication.mApplication);
    }


    public static void addOnSDKEventListener(OnSDKEventListener onSDKEventListener) {
        // Listeners are kept by LocalBridge; this class only forwards to it.
        LocalBridge.addOnSDKEventListener(onSDKEventListener);
    }

    public static void removeOnSDKEventListener(OnSDKEventListener onSDKEventListener) {
        LocalBridge.removeOnSDKEventListener(onSDKEventListener);
    }

    static void clearOnSDKEventListener() {
        LocalBridge.clearOnSDKEventListener();
    }

    /**
     * token是否存在保存的一个补充方法
     * 注:该方法是为了统一token存在的判断与是否过期的处理方式
     */
    public static void checkToken(Context context) {
        try {
            // Only an empty or null token is handled, by reporting state -1001 through
            // tokenExpiredCallback. Any exception from reading the token is printed and swallowed.
            String token = LoginUser.getToken(context);
            if (TextUtils.isEmpty(token)) {
                tokenExpiredCallback(-1001);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * ------------------------鱼吧IM-----------------------------
     */

    /**
     * @param userId token中的唯一标示
     */
    public static void isFriend(String userId) {
        // The IM calls in this block go straight to IMBridge, with no process check.
        IMBridge.isFriend(userId);
    }

    /**
     * 获取鱼吧未读数量
     */
    public static void getUnReadCount() {
        IMBridge.getNewMsgCount();
    }

    /**
     * 申请加对方为好友
     *
     * @param uid token中用户对应的唯一标识
     */
    public static void addFriend(Context context, String uid) {
        IMBridge.addFriend(uid);
    }

    /**
     * @param uid 进入的用户对应的uid
     */
    public static void chat(Context context, String uid) {
        IMBridge.chat(uid);
    }

    /**
     * 鱼吧聊天界面入口
     */
    public static void openIM(Context context) {
        IMBridge.openIM();
    }


    /**
     * -------------------------独立进程操作鱼吧客户端相关--------------------------------------
     */

    public static void requestLogin(Context context) {
        // In the main process the login request goes directly to LocalBridge; elsewhere it crosses
        // over through YubaServiceManager.
        if (isInDyProcess()) {
            LocalBridge.requestLogin();
        } else {
            YubaServiceManager.getInstance().requestLogin();
        }
    }

    public static void requestEditPage(Context context) {
        // Always routed through YubaServiceManager, with no process check.
        YubaServiceManager.getInstance().requestEditPage();
    }

    public static void requestVideoAnchorCenter(Context context, String anchorId, String roomInfo) {
        YubaServiceManager.getInstance().requestAnchorVideoCenter(anchorId, roomInfo);
    }


    /**
     * -------------------------鱼吧客户端直接相关--------------------------------------
     */

    /**
     * 启动鱼吧主页
     */
    public static void openYuba(Context context) {
        // Only init_page_type changes here; arguments stored by earlier openers stay in the file.
        getSPEditor()
                .putInt("init_page_type", PAGE_MAIN)
                .apply();
        start(context, PAGE_MAIN, null);
    }

    /**
     * 进入小组页
     *
     * @param groupId  小组id
     * @param isAnchor 是否为主播
     */
    public static void openGroup(Context context, String groupId, boolean isAnchor) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_GROUP_ID, groupId);
        bundle.putBoolean(KEY_IS_ANCHOR, isAnchor);
        // apply changes only the keys given here. use_anchor_id is therefore written false, so a
        // true value left by the anchor-id overload does not carry over.
        getSPEditor()
                .putInt("init_page_type", PAGE_GROUP)
                .putString(KEY_GROUP_ID, groupId)
                .putBoolean(KEY_IS_ANCHOR, isAnchor)
                .putBoolean("use_anchor_id", false)
                .apply();
        start(context, PAGE_GROUP, bundle);
    }

    /**
     * 按主播id进入小组页
     *
     * @param groupId UID
     */
    public static void openGroup(Context context, String groupId) {
        // Here groupId is an anchor id. is_anchor and use_anchor_id are both true, in the Bundle
        // and in the preferences.
        Bundle bundle = new Bundle();
        bundle.putString(KEY_GROUP_ID, groupId);
        bundle.putBoolean(KEY_IS_ANCHOR, true);
        bundle.putBoolean("use_anchor_id", true);
        getSPEditor()
                .putInt("init_page_type", PAGE_GROUP)
                .putString(KEY_GROUP_ID, groupId)
                .putBoolean(KEY_IS_ANCHOR, true)
                .putBoolean("use_anchor_id", true)
                .apply();
        start(context, PAGE_GROUP, bundle);
    }

    /**
     * 直接进入帖子详情页
     *
     * @param postId 帖子id
     */
    public static void openPostDetail(Context context, String postId) {
        Bundle bundle = new Bundle();
        // Same as the three-argument form below with source 0.
        int from = 0;
        bundle.putString(KEY_POST_ID, postId);
        bundle.putInt(KEY_POST_FROM, from);
        getSPEditor()
                .putInt("init_page_type", PAGE_POST)
                .putString(KEY_POST_ID, postId)
                .putInt(KEY_POST_FROM, from)
                .apply();
        start(context, PAGE_POST, bundle);
    }


    /**
     * 直接进入帖子详情页
     *
     * @param postId 帖子id
     * @param from   来源
     */

    public static void openPostDetail(Context context, String postId, int from) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_POST_ID, postId);
        bundle.putInt(KEY_POST_FROM, from);
        getSPEditor()
                .putInt("init_page_type", PAGE_POST)
                .putString(KEY_POST_ID, postId)
                .putInt(KEY_POST_FROM, from)
                .apply();
        start(context, PAGE_POST, bundle);
    }


    /**
     * 直接进入回复详情页
     *
     * @param postId  帖子id
     * @param replyId 回复id
     * @param groupId 小组id
     */
    public static void openReplyDetail(Context context, String postId, String replyId, String groupId) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_POST_ID, postId);
        bundle.putString(KEY_REPLY_ID, replyId);
        bundle.putString(KEY_GROUP_ID, groupId);
        // Writes all three ids together, so none of them keeps a stale value from an earlier reply
        // page.
        getSPEditor()
                .putInt("init_page_type", PAGE_REPLY)
                .putString(KEY_POST_ID, postId)
                .putString(KEY_REPLY_ID, replyId)
                .putString(KEY_GROUP_ID, groupId)
                .apply();
        start(context, PAGE_REPLY, bundle);
    }


    /**
     * 直接进入用户中心
     *
     * @param userId 用户id
     */
    public static void openUserCenter(Context context, String userId) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_USER_ID, userId);
        // The user center page stores only the user id.
        getSPEditor()
                .putInt("init_page_type", PAGE_USER_CENTER)
                .putString(KEY_USER_ID, userId)
                .apply();
        start(context, PAGE_USER_CENTER, bundle);

    }

    /**
     * 护城河页
     */
    public static void openAllGroup(Context context) {
        // Only the page type is stored; the Bundle passed to start is empty and is not read by
        // start.
        getSPEditor()
                .putInt("init_page_type", PAGE_ALL_GROUP)
                .apply();
        start(context, PAGE_ALL_GROUP, new Bundle());

    }

    //个人空间
    public static void openPersonalSpace(Context context, String userId, int from) {
        // Same as jmpPersonalSpace.
        ZoneActivity.start(context, userId, from);
    }



    public static void requestVideoRoom(String roomInfo) {
        // Always routed through YubaServiceManager, whatever process this runs in.
        YubaServiceManager.getInstance().requestVideoRoom(roomInfo);
    }


    /**
     * 直播房间的请求
     *
     * @param roomInfo
     * @param screenType 是否全屏
     * @param roomType   房间类型
     */
    public static void requestLiveVideoRoom(String roomInfo, int screenType, String roomType) {
        // The main process asks LocalBridge directly; any other process asks through
        // YubaServiceManager.
        if (isInDyProcess()) {
            LocalBridge.requestLiveVideoRoom(roomInfo, screenType, roomType);
        } else {
            YubaServiceManager.getInstance().requestLiveRoom(roomInfo, screenType, roomType);
        }
    }

    /**
     * 跳转到webview
     *
     * @param url   业务地址
     * @param title 标题
     */
    public static void requestWebViewActivity(String url, String title) {
        if (isInDyProcess()) {
            LocalBridge.requestWebViewActivity(url, title);
        } else {
            YubaServiceManager.getInstance().requestWebViewActivity(url, title);
        }
    }

    /**
     * 设置未读数
     */
    public static void setDyUnreadCount(int count) {
        // Kept only in memory, per process.
        sDyUnreadCount = count;
    }

    public static int getDyUnreadCount() {
        return sDyUnreadCount;
    }

    /**
     * 统计回调
     *
     * @param statisticsName
     * @param statisticsInfo
     */
    public static void onEventStatistics(String statisticsName, Map<String, String> statisticsInfo) {
        if (isInDyProcess()) {
            LocalBridge.onStatisticsListener(statisticsName, statisticsInfo);
        } else {
            YubaServiceManager.getInstance().onEventStatistics(statisticsName, statisticsInfo);
        }
    }

    /**
     * 鱼吧中使用到的token过期时的回调
     */
    public static void tokenExpiredCallback(int state) {
        if (isInDyProcess()) {
            // In the main process the expiry is posted on BridgeRxBus as a Bridge event carrying
            // the state; elsewhere the service manager carries it across.
            Bridge content = new Bridge();
            content.type = 11;
            content.state = state;
            BridgeRxBus.getInstance().post(content);
        } else {
            YubaServiceManager.getInstance().tokenExpiredCallback(state);
        }
    }

    /**
     * 拉取未读主播动态
     */
    public static void pullAnchorDynamicUnread() {
        // Asks DynamicUnreadModule for the count.
        DynamicUnreadModule.getInstance().requestUnreadNum();
    }

    public static void postYubaAnchorDynamicNum(int yubaAnchorDynamicNum) {
        if (isInDyProcess()) {
            // The count is routed the same way as tokenExpiredCallback: a bus event in the main
            // process, the service manager elsewhere.
            Bridge content = new Bridge();
            content.type = 1004;
            content.yubaAnchorDynamic = yubaAnchorDynamicNum;
            BridgeRxBus.getInstance().post(content);
        } else {
            YubaServiceManager.getInstance().postAnchorDynamicUnread(yubaAnchorDynamicNum);
        }
    }


    private static SharedPreferences.Editor getSPEditor() {
        // Returns a new editor on each call; every caller chains its puts and ends with apply,
        // which writes asynchronously. MODE_MULTI_PROCESS makes the file be reloaded when opened,
        // so another process can read what was written here.
        return YubaApplication.mApplication
                .getApplicationContext()
                .getSharedPreferences(SPUtils.FILE_NAME, Context.MODE_MULTI_PROCESS)
                .edit();
    }

    private static boolean isInDyProcess() {
        // Compares the current process name with the main process's fixed name. Every routed
        // method calls this on each use.
        return Util.getProcessName(YubaApplication.mApplication).equals(
                "air.tv.douyu.comics"
        );
    }


    //------------------------------------鱼吧进程内调用（无需Context）------------------------------------

    private static Context appContext() {
        return YubaApplication.mApplication;
    }

    /**
     * In the main process the user data comes from DyInfoBridge; in the community process it is
     * asked of the main process through YubaServiceManager.
     */
    public static boolean isLogin() {
        return isInDyProcess() ? DyInfoBridge.isLogin() : YubaServiceManager.getInstance().isLogin();
    }

    public static String getToken() {
        return isInDyProcess() ? DyInfoBridge.getToken() : YubaServiceManager.getInstance().getToken();
    }

    public static String getUid() {
        return isInDyProcess() ? DyInfoBridge.getUid() : YubaServiceManager.getInstance().getUid();
    }

    public static String getNickName() {
        return isInDyProcess() ? DyInfoBridge.getNickName() : YubaServiceManager.getInstance().getNickName();
    }

    public static String getAvatar() {
        return isInDyProcess() ? DyInfoBridge.getAvatar() : YubaServiceManager.getInstance().getAvatar();
    }

    public static int getSex() {
        // In the main process the sex arrives as a string and is converted to an int by
        // Util.parseInt.
        return isInDyProcess() ? Util.parseInt(DyInfoBridge.getSex()) : YubaServiceManager.getInstance().getSex();
    }

    public static int getLevel() {
        return isInDyProcess() ? DyInfoBridge.getLevel() : YubaServiceManager.getInstance().getLevel();
    }

    public static boolean isAnchor() {
        return isInDyProcess() ? DyInfoBridge.isAnchor() : YubaServiceManager.getInstance().isAnchor();
    }

    public static boolean getPhoneState() {
        return isInDyProcess() ? DyInfoBridge.getPhoneState() : YubaServiceManager.getInstance().getPhoneState();
    }

    public static String getDeviceId() {
        // Always read from DyInfoBridge, whichever process runs this.
        return DyInfoBridge.getDeviceId();
    }

    /**
     * Server time minus local time in seconds, as the main process stored it.
     */
    public static long getDiffTime() {
        // Also read from DyInfoBridge, with no process check.
        return DyInfoBridge.getDiffTime();
    }

    /**
     * Counts one request to the community API host for the statistics.
     */
    public static void dotDomainAccessCount() {
        Map<String, String> params = new java.util.HashMap<>();
        // Sends one yb_domain_access event whose domain is Const.DYURL.prefix, routed by
        // dotFuncEvent.
        params.put("domain", Const.DYURL.prefix);
        dotFuncEvent("yb_domain_access", params);
    }

    public static void dotFuncEvent(String event, Map<String, String> params) {
        // The main process reports through LocalBridge; any other process reports through
        // YubaServiceManager.
        if (isInDyProcess()) {
            LocalBridge.onFuncDotEvent(event, params);
        } else {
            YubaServiceManager.getInstance().dotFuncEvent(event, params);
        }
    }

    public static void requestLogin() {
        // These context-free overloads pass the application context, which is not an Activity, so
        // start adds FLAG_ACTIVITY_NEW_TASK.
        requestLogin(appContext());
    }

    public static void openYuba() {
        openYuba(appContext());
    }

    public static void openAllGroup() {
        openAllGroup(appContext());
    }

    public static void openGroup(String groupId, boolean isAnchor) {
        openGroup(appContext(), groupId, isAnchor);
    }

    /**
     * Opens a group named in rich text; such a group is never an anchor group.
     */
    public static void openGroup(String groupId, String groupName) {
        openGroup(appContext(), groupId, false);
    }

    /**
     * Opens the group of the anchor with this id.
     */
    public static void openAnchorGroup(String anchorId) {
        // Delegates to the anchor-id overload, which sets both is_anchor and use_anchor_id.
        openGroup(appContext(), anchorId);
    }

    public static void openPostDetail(String postId) {
        openPostDetail(appContext(), postId);
    }

    public static void openReplyDetail(String postId, String replyId, String groupId) {
        openReplyDetail(appContext(), postId, replyId, groupId);
    }

    /**
     * Opens the group's manager-application page: the group page with the application flag set.
     */
    public static void openManagerApplicationPage(String groupId, boolean isAnchor) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_GROUP_ID, groupId);
        bundle.putBoolean(KEY_IS_ANCHOR, isAnchor);
        // manager_apply is written to both the Bundle and the preferences. The plain group openers
        // do not write it, so they leave its stored value as it is.
        bundle.putBoolean("manager_apply", true);
        getSPEditor()
                .putInt("init_page_type", PAGE_GROUP)
                .putString(KEY_GROUP_ID, groupId)
                .putBoolean(KEY_IS_ANCHOR, isAnchor)
                .putBoolean("use_anchor_id", false)
                .putBoolean("manager_apply", true)
                .apply();
        start(appContext(), PAGE_GROUP, bundle);
    }

    /**
     * Opens the React Native container on the given page; the page's args are stored as its
     * launch options first.
     */
    public static void startRN(int pageType, Bundle pageArgs) {
        // Example: pageArgs {group_id "12", is_anchor true} stores group_id as the string "12" and
        // is_anchor as a boolean.
        SharedPreferences.Editor editor = getSPEditor().putInt("init_page_type", pageType);
        if (pageArgs != null) {
            for (String key : pageArgs.keySet()) {
                Object value = pageArgs.get(key);
                // Booleans and Integers keep their type. Any other non-null value, such as a Long
                // 42, is stored as the string "42". Null values are skipped, and keys missing from
                // pageArgs keep their old stored values.
                if (value instanceof Boolean) {
                    editor.putBoolean(key, (Boolean) value);
                } else if (value instanceof Integer) {
                    editor.putInt(key, (Integer) value);
                } else if (value != null) {
                    editor.putString(key, String.valueOf(value));
                }
            }
        }
        editor.apply();
        // pageArgs is forwarded, but start does not read it; the page relies on the values just
        // applied.
        start(appContext(), pageType, pageArgs);
    }

    public static void chat(String uid) {
        if (isInDyProcess()) {
            // In the main process, chat goes through IMBridge.chatByZone rather than the plain
            // chat used by chat(Context, String).
            IMBridge.chatByZone(uid);
        } else {
            YubaServiceManager.getInstance().chatByZone(uid);
        }
    }

    public static void linkJump(String url) {
        if (isInDyProcess()) {
            // The main-process call passes an empty first argument. The service call passes the
            // url first and "yuba" second.
            LocalBridge.linkJump("", url);
        } else {
            YubaServiceManager.getInstance().onHyperlinkJump(url, "yuba");
        }
    }

    public static void openUrl(String url) {
        if (isInDyProcess()) {
            // Same main-process-or-service routing as linkJump.
            LocalBridge.openUrl(url);
        } else {
            YubaServiceManager.getInstance().openUrl(url);
        }
    }

    public static void requestLiveVideoRoom(String roomId, int screenType, String roomType, int isAudio) {
        if (isInDyProcess()) {
            // This overload also carries isAudio through both routes.
            LocalBridge.requestLiveVideoRoom(roomId, screenType, roomType, isAudio);
        } else {
            YubaServiceManager.getInstance().requestLiveRoom(roomId, screenType, roomType, isAudio);
        }
    }

    public static void requestMobileBindActivity() {
        if (isInDyProcess()) {
            // The main process opens the binding page through LocalBridge; any other process asks
            // the service manager.
            LocalBridge.requestMobileBindActivity();
        } else {
            YubaServiceManager.getInstance().requestMobileBindActivity();
        }
    }

    public static void requestUserProfileActivity() {
        // Unlike the routed methods, this one and the upload requests below always go through
        // YubaServiceManager.
        YubaServiceManager.getInstance().requestUserProfileActivity();
    }

    public static void requestUserSignatureActivity(String signature) {
        YubaServiceManager.getInstance().requestUserSignatureActivity(signature);
    }

    public static void requestFansBadgeActivity() {
        YubaServiceManager.getInstance().requestFansBadgeActivity();
    }

    public static void requestVideoRecord(long recordId) {
        YubaServiceManager.getInstance().requestVideoRecord(recordId);
    }

    public static void startUploadTask(String taskId, String source) {
        // Starts the upload task through the service, passing the task id and source.
        YubaServiceManager.getInstance().requestStartTask(taskId, source);
    }

    public static void cancelUploadTask(String taskId) {
        YubaServiceManager.getInstance().requestCancelTask(taskId);
    }

    public static void startZoneSetting(String uid) {
        // The zone, fan-group, group-detail and motorcade openers all use IMBridge in the main
        // process and the service manager elsewhere.
        if (isInDyProcess()) {
            IMBridge.startZoneSetting(uid);
        } else {
            YubaServiceManager.getInstance().openZoneSetting(uid);
        }
    }

    public static void startFansGroupList(String uid, int source) {
        if (isInDyProcess()) {
            IMBridge.startFansGroupList(uid, source);
        } else {
            YubaServiceManager.getInstance().openFansGroupList(uid, source);
        }
    }

    public static void startGroupDetail(String groupId) {
        if (isInDyProcess()) {
            IMBridge.startGroupDetail(groupId);
        } else {
            YubaServiceManager.getInstance().openGroupDetail(groupId);
        }
    }

    public static void startMotorcadeMainPage(String groupId) {
        if (isInDyProcess()) {
            IMBridge.startMotorcadeMainPage(groupId);
        } else {
            YubaServiceManager.getInstance().openMotorcadeMainPage(groupId);
        }
    }

    public static void startWerewolfKill(String userId, String token) {
        if (isInDyProcess()) {
            // The user id and token are passed unchanged on both routes.
            WerewolfBridge.startWerewolfKill(userId, token);
        } else {
            YubaServiceManager.getInstance().openWerewolfKill(userId, token);
        }
    }

    /**
     * The latest fan group of the anchor; the answer comes to the callback. Only the main process
     * holds the IM session.
     */
    public static void getLatestFansGroup(String anchorId, OnIMSdkCallback<IMFansGroupInfo> callback) {
        // No process check: IMBridge is called directly, and the result arrives only through the
        // callback.
        IMBridge.getLastFanGroupInfo(anchorId, callback);
    }

    public static void cancelGetLatestFansGroup() {
        // Cancels through IMBridge directly, like the request above.
        IMBridge.cancelGetLatestFansGroup();
    }

    /**
     * type 1 reports a click on an advert and 2 its display; advert is the advert's JSON.
     */
    public static void advertEvent(int type, String advert) {
        // Sent through the service manager unchanged.
        YubaServiceManager.getInstance().advertEventCallback(type, advert);
    }

    public static void onLifecycleChange(int foregroundActivities) {
        // Forwards the count of foreground activities to the service.
        YubaServiceManager.getInstance().onLifecycleChange(foregroundActivities);
    }

    public static void onVideoShareFinish(int type) {
        YubaServiceManager.getInstance().onVideoShareFinish(type);
    }

    public static void onYBShareFinish(int shareType, int result, String source) {
        // Share results are forwarded with their type, result and source.
        YubaServiceManager.getInstance().onYBShareFinish(shareType, result, source);
    }

    /**
     * A fan badge drawn as a rounded tag with the badge name and level, e.g. "鱼丸 12". Returns
     * null for an empty name.
     */
    public static android.graphics.drawable.Drawable getFansMetal(String rid, String badgeName, String badgeLevel, boolean small) {
        if (TextUtils.isEmpty(badgeName)) {
            return null;
        }
        // The drawable receives the badge name, the level, the display density of the
        // application's resources and the small flag.
        return new com.evmeto.yuba.widget.FansBadgeDrawable(badgeName, badgeLevel,
                appContext().getResources().getDisplayMetrics().density, small);
    }

}
