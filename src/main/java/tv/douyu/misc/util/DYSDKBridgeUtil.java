package tv.douyu.misc.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;
import com.evmeto.lib.base.DYEnvConfig;
import com.evmeto.localbridge.DyInfoBridge;
import com.evmeto.localbridge.IMBridge;
import com.evmeto.bridge.SDKBridge;
import com.evmeto.localbridge.LocalBridge;
import com.evmeto.localbridge.WerewolfBridge;
import com.evmeto.localbridge.interfaces.OnDyInfoCallback;
import com.evmeto.localbridge.interfaces.OnSDKCallback;
import com.evmeto.localbridge.interfaces.OnSDKEventListener;
import com.evmeto.lib.dyrouter.api.DYRouter;
import com.evmeto.module.base.manager.DYActivityManager;
import com.evmeto.module.base.provider.IModuleRnProvider;
import com.evmeto.yuba.Yuba;
import com.dy.live.common.VideoRecorderLauncher;

import de.greenrobot.event.EventBus;
import tv.douyu.business.tribe.TribeMgr;
import tv.douyu.control.manager.LoginDialogManager;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.view.activity.AudioPlayerActivity;
import tv.douyu.view.activity.MobileBindActivity;
import tv.douyu.view.activity.MobilePlayerActivity;
import tv.douyu.view.activity.MyFansBadgeActivity;
import tv.douyu.view.activity.PlayerActivity;
import tv.douyu.view.activity.webview.H5WebActivity;
import tv.douyu.view.eventbus.NewMsgEvent;
import tv.douyu.vod.DYVodActivity;

/**
 * The app's side of the community (yuba) and message (IM) modules: it starts them, signs them in
 * and out, and opens their pages (user spaces, fans groups, chats, posts) and queries (fans-group
 * count, follow state) for the rest of the app.
 */
public class DYSDKBridgeUtil {
    private static boolean initialized;
    private static boolean started;

    private static Context context() {
        return LocalBridge.context != null ? LocalBridge.context : DYEnvConfig.application;
    }

    // ---- life cycle ----

    /** Work that must run before init (nothing else may touch the modules before). */
    public static void preInit() {
        initialized = false;
    }

    public static void init(Application application) {
        if (initialized) {
            return;
        }
        // every module in its order: the bridge, messages, community, games
        SDKBridge.initSDKApplication(application);
        SDKBridge.setOnDyInfoCallback(new OnDyInfoCallback() {
            @Override
            public String getDyInfo(DyInfoBridge.DyInfoEnum infoEnum) {
                UserInfoManger user = UserInfoManger.getInstance();
                JSONObject info = new JSONObject();
                switch (infoEnum) {
                    case TOKEN:
                        info.put(infoEnum.getKey(), user.getTokenString());
                        break;
                    case UID:
                        info.put(infoEnum.getKey(), user.getUid());
                        break;
                    case NICKNAME:
                    case AVATAR:
                    case SEX:
                    case BIRTHDAY:
                        info.put(infoEnum.getKey(), user.getUserString(infoEnum.getKey()));
                        break;
                    case LEVEL:
                        info.put(infoEnum.getKey(), user.getUserInt("lever"));
                        break;
                    case PHONE_START:
                        info.put(infoEnum.getKey(), user.isPhoneBound());
                        break;
                    case IS_LOGIN:
                        info.put(infoEnum.getKey(), user.isLogin());
                        break;
                    case IS_ANCHOR:
                        info.put(infoEnum.getKey(), user.hasRoom());
                        break;
                    default:
                        return "";
                }
                return info.toJSONString();
            }
        });
        // the message module's unread count (MessageHelper.postMsgRefresh) goes to the home; an answered motorcade
        // call opens its room, which tells the call back once its danmaku connects (TribeMgr); the community's
        // video entries open the recorder (with its time limit) and a video by its hash id; its requests for a login, a room
        // (in its kind's page), a web page (title and address), phone binding, one's own fan badges, personal info and
        // signature open those pages over the page on top
        SDKBridge.addOnSDKEventListener(new OnSDKEventListener() {
            @Override
            public void onEvent(String data) {
                JSONObject event = JSONObject.parseObject(data);
                if (event.getIntValue("type") == 1016) {
                    EventBus.getDefault().post(new NewMsgEvent(event.getJSONObject("extra").getIntValue("unread")));
                } else if (event.getIntValue("type") == 1039) {
                    JSONObject extra = event.getJSONObject("extra");
                    Intent room = new Intent(context(), extra.getIntValue("room_type") == 1 ? MobilePlayerActivity.class : PlayerActivity.class);
                    room.putExtra("roomId", extra.getString("room_id"));
                    room.putExtra(TribeMgr.CALL_ID_EXTRA, extra.getString("call_id"));
                    room.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context().startActivity(room);
                } else if (event.getIntValue("type") == 1004) {
                    JSONObject extra = event.getJSONObject("extra");
                    if (extra.getIntValue("is_audioroom") == 1) {
                        AudioPlayerActivity.show(context(), extra.getString("room_id"));
                    } else if (extra.getIntValue("type") == 1) {
                        MobilePlayerActivity.show(context(), extra.getString("room_id"));
                    } else {
                        PlayerActivity.show(context(), extra.getString("room_id"));
                    }
                } else if (event.getIntValue("type") == 1024) {
                    VideoRecorderLauncher.launchForRoom(context(), event.getJSONObject("extra").getLongValue("time_limit"));
                } else if (event.getIntValue("type") == 1025) {
                    DYVodActivity.show(context(), event.getJSONObject("extra").getString("hash_id"), false);
                } else if (event.getIntValue("type") == 1002) {
                    Activity top = DYActivityManager.getInstance().getTopActivity();
                    LoginDialogManager.getInstance().showLoginDialog(top, top.getClass().getName());
                } else if (event.getIntValue("type") == 1006) {
                    H5WebActivity.start(context(), event.getJSONObject("extra").getString("title"), event.getJSONObject("extra").getString("url"));
                } else if (event.getIntValue("type") == 1028) {
                    MobileBindActivity.start(DYActivityManager.getInstance().getTopActivity());
                } else if (event.getIntValue("type") == 1026) {
                    DYActivityManager.getInstance().getTopActivity().startActivity(new Intent(context(), MyFansBadgeActivity.class));
                } else if (event.getIntValue("type") == 1027) {
                    DYRouter.getInstance().navigation(IModuleRnProvider.class).openPersonalInfo(DYActivityManager.getInstance().getTopActivity());
                } else if (event.getIntValue("type") == 1029) {
                    DYRouter.getInstance().navigation(IModuleRnProvider.class).openUserSignature(DYActivityManager.getInstance().getTopActivity(), event.getJSONObject("extra").getString("signature"), true);
                }
            }
        });
        initialized = true;
    }

    /** Signs the modules in when a user is logged in; called once the app's config is loaded. */
    public static void start() {
        started = true;
        if (UserInfoManger.getInstance().hasNickname()) {
            login();
        }
    }

    public static void release() {
        started = false;
        Yuba.onExitApp();
    }

    public static void login() {
        LocalBridge.loginSDK();
    }

    public static void logout() {
        LocalBridge.logout();
        Yuba.logout();
    }

    /** Hooks the unread-message count up to the home screen: asks the modules for it now. */
    public static void initMessageListener() {
        IMBridge.getNewMsgCount();
        Yuba.getUnReadCount();
    }

    public static void refreshUnreadMessageCount() {
        IMBridge.getNewMsgCount();
    }

    public static void refreshYubaUnreadCount() {
        Yuba.getUnReadCount();
    }

    public static int getUnreadMessageCount() {
        return Yuba.getDyUnreadCount();
    }

    // ---- user pages ----

    public static void openSpace(String uid) {
        Yuba.openPersonalSpace(context(), uid, WerewolfBridge.SOURCE_FROM_YUBA);
    }

    public static void openUserCenter(String uid) {
        Yuba.openUserCenter(context(), uid);
    }

    public static void openAnchorYuba(String anchorId) {
        Yuba.openAnchorGroup(anchorId);
    }

    public static void openYubaHomePage() {
        Yuba.openYuba(context());
    }

    public static void openYubaNewPost(String groupId) {
        Bundle args = new Bundle();
        args.putString(Yuba.KEY_GROUP_ID, groupId);
        Yuba.startRN(Yuba.PAGE_GROUP, args);
    }

    // ---- messages ----

    public static void openMessageCenter(Context context) {
        IMBridge.openIM();
    }

    public static void startPrivateMessage(Activity activity) {
        IMBridge.openIM();
    }

    public static void startChat(Activity activity, String uid) {
        IMBridge.chatByZone(uid);
    }

    public static void openPrivateChat(Context context, String uid) {
        IMBridge.chatByZone(uid);
    }

    /**
     * Opens the tribe's summon popup for the room's anchor.
     */
    public static void openTribe(Context context, String roomId, String anchorId, String nickName, String groupId,
                                 String groupName, String flag, int sourceType) {
        IMBridge.startPopupSummonDialog(context, roomId, anchorId, nickName, groupId, groupName, flag, sourceType);
    }

    public static void openFansGroup(String uid, int source) {
        IMBridge.startFansGroupList(uid, source);
    }

    public static void sendCallId(String callId) {
        IMBridge.startNotifyBarrageConnect(callId);
    }

    public static void startWerewolfGame(Context context) {
        UserInfoManger user = UserInfoManger.getInstance();
        WerewolfBridge.startWerewolfKill(user.getUid(), user.getTokenString());
    }

    // ---- links ----

    public static void openLink(String url) {
        Yuba.linkJump(url);
    }

    public static void openSchemeUrl(String url) {
        Yuba.linkJump(url);
    }

    public static void openSdkWebView(Activity activity) {
        IMBridge.openIM();
    }

    // ---- video uploads the community posts ----

    public static void onRecordFinish(String taskId) {
        Yuba.startUploadTask(taskId, "record");
    }

    public static void onUploadVideoStatus(String taskId) {
        Yuba.startUploadTask(taskId, "status");
    }

    /** Tells the community module which page type the app shows (type as the provider passes it). */
    public static void a(int type) {
        Yuba.onVideoShareFinish(type);
    }

    // ---- queries ----

    public static void getFansGroupCount(String anchorId, OnSDKCallback<Integer> callback) {
        IMBridge.getAnchorHasFansGroup(anchorId, callback);
    }

    public static void queryFansGroupCount(String anchorId, OnSDKCallback<Integer> callback) {
        IMBridge.getAnchorHasFansGroup(anchorId, callback);
    }

    public static void getFansGroupState(String anchorId, OnSDKCallback<Integer> callback) {
        IMBridge.getAnchorHasFansGroup(anchorId, callback);
    }

    public static void queryFollowStatus(String anchorId, OnSDKCallback<Integer> callback) {
        IMBridge.getFollowState(anchorId, callback);
    }

    public static void checkFollowState(String anchorId, OnSDKCallback<Integer> callback) {
        IMBridge.getFollowState(anchorId, callback);
    }

    public static void setFollowStatus(String anchorId, int source, OnSDKCallback<Void> callback) {
        IMBridge.follow(anchorId, source, callback);
    }

    public static void updateFollow(String anchorId, int source, OnSDKCallback<Void> callback) {
        IMBridge.follow(anchorId, source, callback);
    }

    static boolean isStarted() {
        return started;
    }
}
