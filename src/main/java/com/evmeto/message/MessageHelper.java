package com.evmeto.message;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.evmeto.localbridge.IMBridge;
import com.evmeto.localbridge.LocalBridge;
import com.evmeto.localbridge.WerewolfBridge;
import com.evmeto.localbridge.interfaces.OnEncryptTypeCallback;
import com.evmeto.message.bean.RxBus;
import com.evmeto.message.data.DataManager;
import com.evmeto.message.data.http.HeaderHelper2;
import com.evmeto.message.module.ConversationModule;
import com.evmeto.message.module.LoginModule;
import com.evmeto.message.module.subscriber.DefaultSubscriber;
import com.evmeto.message.utils.RxBusUtil;
import com.evmeto.message.utils.ToastUtil;
import com.evmeto.message.utils.TransformerUtil;
import com.evmeto.message.views.SupportActivity;
import com.evmeto.message.views.ZoneSettingActivity;
import com.tencent.TIMConversationType;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * SDK抽象
 */

public class MessageHelper {

    /**
     * 打开狼人杀
     *
     * @param accountId
     * @param roomName
     * @param kid
     */
    public static void startWerewolfKill(String accountId, String roomName, String kid) {
        // The bridge takes the account id last, so it is reordered from this method's parameters.
        WerewolfBridge.startWerewolfKill(roomName, kid, accountId);
    }

    /**
     * 打开外链
     *
     * @param url   地址
     * @param title 标题
     */
    public static void startWebview(String url, String title) {
        LocalBridge.linkJump(url, title);
    }

    /**
     * 打开个人主页
     *
     * -> 需要解码
     *
     * @param userId 用户的Uid
     */
    public static void startZone(final Context context,
                                 final String userId,
                                 final int from,
                                 final boolean isCloseMessage) {
        try {
            // The uid is decoded through the bridge. The second argument comes from the context
            // type, not from the caller.
            LocalBridge.getServerDecodeUid(context, context instanceof Activity, new OnEncryptTypeCallback() {
                @Override
                public void onEncryptSuccess(List<String> list) {
                    // Only the first decoded id is used.
                    Message.startZone(list.get(0), from);
                    if (isCloseMessage) {
                        // 延时关闭消息界面
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                RxBus eventBus = new RxBus();
                                eventBus.type = "im_finish_activity";
                                RxBusUtil.getInstance().post(eventBus);
                            }
                        }, 200);
                    }
                }
                @Override
                public void onEncryptFail(int errorCode) {
                    // An errorCode of -1 shows no toast. Every other code shows the same generic
                    // server error.
                    if(errorCode != -1) {
                        ToastUtil.showMessage("服务器开小差了");
                    }
                }
            }, userId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 打开对应的个人主页
     *
     * @param userId 用户信息
     * @param from   来自
     */
    public static void startZoneNoDecode(String userId, int from) {
        Message.startZone(userId, from);
    }

    /**
     * 打开私聊页面
     *
     * @param userId 用户信息
     */
    public static void startChat(final String userId, boolean isActivity) {

        try {
            // Uses the application context for both the encode call and the page start. isActivity
            // comes from the caller, not from the context.
            LocalBridge.getServerEncodeUid(MessageApplication.context, isActivity, new OnEncryptTypeCallback() {
                @Override
                public void onEncryptSuccess(List<String> list) {
                    startChatPage(list.get(0));
                }

                @Override
                public void onEncryptFail(int errorCode) {
                    if(errorCode != -1) {
                        ToastUtil.showMessage("服务器开小差了");
                    }
                }
            }, userId);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 打开与IM id为imId的用户的私聊页面
     */
    public static void startChatPage(String imId) {
        Bundle bundle = new Bundle();
        bundle.putString("uid", imId);
        bundle.putSerializable("conversation_type", TIMConversationType.C2C);
        SupportActivity.start(MessageApplication.context, "im_fragment_chat", bundle);
    }

    /**
     * 进入个人主页设置
     * @param userId 用户id
     */
    public static void startZoneSetting(final String userId) {

        try {
            LocalBridge.getServerEncodeUid(MessageApplication.context, false, new OnEncryptTypeCallback() {
                @Override
                public void onEncryptSuccess(List<String> list) {

                    // A null or empty result is dropped silently, with no toast.
                    if(list == null || list.size() <= 0) {
                        return;
                    }

                    // Passes both the encoded id and the original userId.
                    ZoneSettingActivity.start(MessageApplication.context, list.get(0), userId);
                }

                @Override
                public void onEncryptFail(int errorCode) {
                    if(errorCode != -1) {
                        ToastUtil.showMessage("服务器开小差了");
                    }
                }
            }, userId);

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * 打开动态详情
     *
     * @param postId 动态id
     */
    public static void startYubaPostDetail(String postId, int from) {
        Message.startPostDetail(MessageApplication.context, postId, from);
    }

    public static void handleEvent(String eventId) {
        DotEvent event = new DotEvent();
        event.event = eventId;
        // Sends an empty map rather than null.
        event.params = new HashMap<>();
        Message.setOnEventStatistics(event);
    }

    public static void handleEvent(String eventId, Map<String, String> params) {
        DotEvent event = new DotEvent();
        event.event = eventId;
        // The map is passed as given and may be null.
        event.params = params;
        Message.setOnEventStatistics(event);
    }

    /**
     * 打开绑定手机号界面
     */
    public static void startBindMobile(Context context) {
        IMBridge.startBindMobile(context);
    }

    /**
     * 发送消息更新, state 为 0
     */
    public static void postMsgRefresh() {
        postMsgRefresh(0);
    }

    /**
     * 发送消息更新, 附带总未读数
     *
     * @param state 状态
     */
    public static void postMsgRefresh(int state) {
        try {
            // Any failure while reading the unread total is swallowed, and then no event is sent.
            postMsgRefresh(ConversationModule.getInstance().getTotalUnreadNum(), state);
        } catch (Exception ex) {

        }
    }

    public static void postMsgRefresh(long unReadNum, int state) {
        try {
            // For example, 3 unread with state 0 gives
            // {"type":1016,"extra":{"unread":3,"state":0}}.
            JSONObject dataObject = new JSONObject();
            dataObject.put("unread", unReadNum);
            dataObject.put("state", state);

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("type", 1016);
            jsonObject.put("extra", dataObject);
            String json = jsonObject.toString();
            LocalBridge.onHandleEvent(json);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 发送车队弹幕
     *
     * @param callId 服务的Id
     */
    public static void sendDanMu(String callId) {
        // An empty callId or a logged-out user sends nothing.
        if (TextUtils.isEmpty(callId)) {
            return;
        }

        if (!LoginModule.getInstance().isLogin()) {
            return;
        }

        Map<String, String> param = new HashMap<>();
        param.put("callId", callId);
        String target = "/v3/motorcade/sendBarrage";

        // The header is built from the same path, params and "POST" as the request. A change to
        // one needs the same change to the other.
        Map<String, String> header = new HeaderHelper2().getHeaderMap(target, param, "POST");
        DataManager.getApiHelper2().mcSendDanMu(header, param)
                .compose(TransformerUtil.<Object>defaultScheduler())
                .subscribe(new DefaultSubscriber<Object>() {
                    @Override
                    public void onSuccess(Object data) {
                        // do nothing
                    }

                    @Override
                    public void onFail(int code) {
                        // do nothing
                    }
                });


    }

    /**
     * 打开电台房间
     */
    public static void startRadioStation(String roomId, String roomName, String authorId) {
        LocalBridge.openRadioStation(roomId, roomName, authorId);
    }

    /**
     * 可以打开用户的等级界面
     */
    public static void startUserLevelPage() {
        LocalBridge.startUserLevelPage();
    }


    public static void startNobelPage() {
        LocalBridge.startNoblePage();
    }

    /**
     * 关闭消息半页界面
     */
    public static void closeMessageHalf(){
       // This is the same close event that startZone posts after its delay.
       RxBus eventBus = new RxBus();
        eventBus.type = "im_finish_activity";
        RxBusUtil.getInstance().post(eventBus);
    }
}
