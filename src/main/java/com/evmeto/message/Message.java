package com.evmeto.message;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;

import com.evmeto.localbridge.LocalBridge;
import com.evmeto.localbridge.bean.Bridge;
import com.evmeto.localbridge.utils.BridgeConst;
import com.evmeto.localbridge.utils.BridgeRxBus;
import com.evmeto.message.constant.Const;
import com.evmeto.message.module.ConversationModule;
import com.evmeto.message.module.IMExtraEventModule;
import com.evmeto.message.module.LoginModule;
import com.evmeto.message.motorcade.activity.MCMainPageActivity;
import com.evmeto.message.motorcade.bean.MCCallInfo;
import com.evmeto.message.motorcade.widget.MCCaptainCallDialog;
import com.evmeto.message.utils.Foreground;
import com.evmeto.message.views.MessageActivity;
import com.tencent.TIMManager;

import rx.functions.Action1;

/**
 * Entry of the IM module: the host initialises it, and the module reaches the host through
 * LocalBridge. Requests for host pages are posted as Bridge events, which LocalBridge turns into
 * SDK events.
 */
public class Message {

    public static void initMessageApplication(Application application) {
        MessageApplication.context = application.getApplicationContext();
        Foreground.getInstance().init(application);
        IMExtraEventModule.getInstance().init();
        // the conversations are kept from the start
        ConversationModule.getInstance();
        // the host opens the message centre (IMBridge.openIM) with a Main bridge event, signs its user in
        // to IM and out with the message login and logout events, and asks for the module's pages and unread count
        BridgeRxBus.getInstance().toObservable(Bridge.class).subscribe(new Action1<Bridge>() {
            @Override
            public void call(Bridge bridge) {
                if (bridge.type == BridgeConst.Main && !bridge.halfShow) {
                    MessageActivity.start(MessageApplication.context, null);
                } else if (bridge.type == BridgeConst.LOGIN_MESSAGE) {
                    LoginModule.getInstance().login();
                } else if (bridge.type == BridgeConst.SYNCHRONOUS_LOGOUT_STATE) {
                    TIMManager.getInstance().logout();
                    ConversationModule.getInstance().clear();
                } else if (bridge.type == BridgeConst.START_NOTIFY_BARRAGE_CONNECT) {
                    // the room a motorcade call led to is connected: the motorcade's barrage
                    MessageHelper.sendDanMu(bridge.callId);
                } else if (bridge.type == BridgeConst.CHAT_BY_ZONE) {
                    MessageHelper.startChat(bridge.fid, false);
                } else if (bridge.type == BridgeConst.START_ZONE_SETTING) {
                    MessageHelper.startZoneSetting(bridge.fid);
                } else if (bridge.type == BridgeConst.START_MOTORCADE_MAIN_PAGE) {
                    MCMainPageActivity.start(MessageApplication.context, bridge.groupId, "", false);
                } else if (bridge.type == BridgeConst.START_POPUP_SUMMON_DIALOG && bridge.groupId != null) {
                    // the long form: the room's anchor and its motorcade
                    MCCallInfo info = new MCCallInfo();
                    info.mcId = bridge.groupId;
                    info.mcName = bridge.groupName;
                    info.mcFlag = bridge.flag;
                    info.roomId = bridge.room_id;
                    info.roomType = bridge.room_type;
                    info.anchorId = bridge.anchorId;
                    info.anchorName = bridge.nickName;
                    new MCCaptainCallDialog(bridge.context).show(info);
                } else if (bridge.type == BridgeConst.GET_UNREAD_COUNT_MSG) {
                    MessageHelper.postMsgRefresh();
                }
            }
        });
    }

    /**
     * Kills the IM process (Const.PROCESS_NAME_MSG) if it runs; the main process stays.
     */
    public static void killMsgProcess() {
        Context context = MessageApplication.context;
        if (context == null) {
            return;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null || am.getRunningAppProcesses() == null) {
            return;
        }
        for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
            if (Const.PROCESS_NAME_MSG.equals(info.processName)) {
                android.os.Process.killProcess(info.pid);
            }
        }
    }

    public static void setOnEventStatistics(DotEvent event) {
        LocalBridge.onStatisticsListener(event.event, event.params);
    }

    /** Opens the personal page of userId (a plain uid). */
    public static void startZone(String userId, int from) {
        Bridge bridge = new Bridge();
        bridge.type = BridgeConst.START_ZONE;
        bridge.fid = userId;
        bridge.from = from;
        BridgeRxBus.getInstance().post(bridge);
    }

    public static void startPostDetail(Context context, String postId, int from) {
        Bridge bridge = new Bridge();
        bridge.type = BridgeConst.StartYubaPost;
        bridge.context = context;
        bridge.pid = postId;
        bridge.from = from;
        BridgeRxBus.getInstance().post(bridge);
    }

    public static void startAnchorLiveRoom(String roomId, int roomType, String image) {
        LocalBridge.requestLiveVideoRoom(roomId, roomType, "");
    }

    public static void startCallLivingRoom(String roomId, String callId, int roomType) {
        Bridge bridge = new Bridge();
        bridge.type = BridgeConst.START_CALL_LIVING_ROOM;
        bridge.room_id = roomId;
        bridge.room_type = roomType;
        bridge.callId = callId;
        BridgeRxBus.getInstance().post(bridge);
    }

    /** Tells the host that a friend sent an audio-room message. */
    public static void postAudioMsg(String nickName, String roomId, String avatar) {
        Bridge bridge = new Bridge();
        bridge.type = BridgeConst.AUDIO_MESSAGE;
        bridge.nickName = nickName;
        bridge.room_id = roomId;
        bridge.avatar = avatar;
        BridgeRxBus.getInstance().post(bridge);
    }

    public static void postFriendApply(String uid, int source) {
        Bridge bridge = new Bridge();
        bridge.type = BridgeConst.RECEIVE_FRIEND_APPLY;
        bridge.userId = uid;
        bridge.source = source;
        BridgeRxBus.getInstance().post(bridge);
    }

    public static void postReceiveAddNewFriend(String uid) {
        Bridge bridge = new Bridge();
        bridge.type = BridgeConst.RECEIVE_ADD_NEW_FRIEND;
        bridge.userId = uid;
        BridgeRxBus.getInstance().post(bridge);
    }
}
