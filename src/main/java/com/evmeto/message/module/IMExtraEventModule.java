/*
 * Reacts to incoming messages and friendship changes with side actions that do not affect how
 * messages are shown. It broadcasts a motorcade call prompt, posts an audio-message notice when
 * the user is not on a message screen, and posts friend-request and new-friend notices when none
 * of the package's activities is in front. init must follow getInstance for any events to arrive,
 * and clear unregisters and drops the singleton. update catches and prints any exception from the
 * handlers, so a malformed event does not break Observable's loop over its other observers.
 */
package com.evmeto.message.module;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.evmeto.localbridge.LocalBridge;
import com.evmeto.localbridge.interfaces.OnEncryptTypeCallback;
import com.evmeto.message.Message;
import com.evmeto.message.MessageApplication;
import com.evmeto.message.bean.msg.CustomMessage;
import com.evmeto.message.bean.msg.IMMessage;
import com.evmeto.message.bean.msg.MessageBean;
import com.evmeto.message.event.FriendshipEvent;
import com.evmeto.message.event.MessageEvent;
import com.evmeto.message.factory.MessageFactory;
import com.evmeto.message.motorcade.bean.MCCallInfo;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMSNSChangeInfo;
import com.tencent.TIMUserProfile;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * 处理收到聊天消息、好友申请等事件之后需要另外处理的额外操作，如播放声音等
 * 特殊需求或事件如果影响消息的展示则另外做处理，该类作为专注于处理
 * 额外扩展需求
 */
public class IMExtraEventModule implements Observer {

    /**
     * Created by getInstance and set back to null by clear.
     */
    private static IMExtraEventModule mInstance = null;

    private IMExtraEventModule() {
    }

    public static IMExtraEventModule getInstance() {
        if (mInstance == null) {
            synchronized (IMExtraEventModule.class) {
                if (mInstance == null) {
                    mInstance = new IMExtraEventModule();
                }
            }
        }
        return mInstance;
    }

    /**
     * Registers only when the singleton already exists, so call getInstance first.
     */
    public void init() {
        if (mInstance != null) {
            MessageEvent.getInstance().addObserver(mInstance);
            FriendshipEvent.getInstance().addObserver(mInstance);
        }
    }

    @Override
    public void update(Observable o, Object arg) {
        try {
            if (o instanceof MessageEvent) {
                handleMessageEvent(arg);
            } else if (o instanceof FriendshipEvent) {
                handleFriendShipEvent(arg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Expects the event argument to be a TIMMessage and converts it to the app's message type.
     * Messages that the converted message filters out are dropped before any action.
     */
    private void handleMessageEvent(Object arg) {
        if (arg != null) {
            IMMessage imMessage = MessageFactory.getConversationMessage((TIMMessage) arg);
            if (imMessage.filterMessage()) {
                return;
            }

            if (imMessage instanceof CustomMessage && ((CustomMessage) imMessage).isMCCall()) {
                // 车队召集消息：3分钟内收到的才广播弹出提示
                if (Math.abs(System.currentTimeMillis() / 1000 - imMessage.getMessage().timestamp()) <= 180) {
                    MessageBean messageBean = ((CustomMessage) imMessage).getData();
                    // The prompt is skipped when the user is logged out, sent the message, or is
                    // the motorcade leader named in it.
                    if (LoginModule.getInstance().isLogin() && !imMessage.isSelf() && !LoginModule.getInstance().getUid().equals(messageBean.LeaderUid)) {
                        MCCallInfo mcCallInfo = new MCCallInfo();
                        mcCallInfo.anchorName = messageBean.AnchorNn;
                        mcCallInfo.mcName = messageBean.Leadernn;
                        mcCallInfo.mcFlag = messageBean.MotorcadeFlag;
                        mcCallInfo.callId = messageBean.CallId;
                        mcCallInfo.roomId = messageBean.RoomId;
                        mcCallInfo.fishBall = messageBean.FishBall;
                        mcCallInfo.groupId = messageBean.GroupId;
                        // Concatenating with an empty string makes the comparison work whatever
                        // field type roomType has. Exactly "1" maps to 1 and everything else maps
                        // to 0.
                        mcCallInfo.roomType = "1".equals("" + messageBean.roomType) ? 1 : 0;
                        Intent intent = new Intent();
                        intent.setAction("im_action_show_mc_call");
                        intent.putExtra("mcCallInfo", mcCallInfo);
                        intent.putExtra("delayTime", SPCacheModule.getMCCallShowDelay());
                        // The broadcast carries the call details and a delay read from
                        // SPCacheModule, and leaves it to the receiver to show the prompt.
                        MessageApplication.context.sendBroadcast(intent);
                    }
                }
            } else if (!isInMessage()) {  // 不在消息页面时才推送语音消息
                postAudioMsg(imMessage);
            }
        }
    }

    /**
     * Only custom type 2 messages from someone other than the current SDK user qualify.
     */
    private void postAudioMsg(IMMessage imMessage) {
        if (imMessage instanceof CustomMessage) {
            CustomMessage customMessage = (CustomMessage) imMessage;
            if (customMessage.getCustomType() == 2 && !customMessage.getMessage().getSender().equals(TIMManager.getInstance().getIdentification())) {
                // The seconds timestamp is scaled to milliseconds. The window is 12 × 60 × 60 ×
                // 1000 = 43,200,000 ms in either direction.
                long msgTimeMils = customMessage.getMessage().timestamp() * 1000;
                long currentTimeMils = System.currentTimeMillis();
                // 允许播放的时间范围为12个小时
                if (Math.abs(msgTimeMils - currentTimeMils) < (12 * 60 * 60 * 1000)) {
                    MessageBean messageBean = customMessage.getData();
                    if (messageBean != null) {
                        String icon = messageBean.Icon;
                        // The room id is passed as the name argument, with the sender's friend
                        // name and the icon.
                        String name = messageBean.RoomId;
                        Message.postAudioMsg(FriendListModule.getInstance().getFriendName(customMessage.getSender()), name, icon);
                    }
                }
            }
        }
    }

    /**
     * Nothing is posted while the top activity belongs to this package, because isPostFriendApply
     * is checked first.
     */
    private void handleFriendShipEvent(Object arg) {
        FriendshipEvent.NotifyCmd notifyCmd = (FriendshipEvent.NotifyCmd) arg;
        if (isPostFriendApply()) {
            if (notifyCmd.type == FriendshipEvent.NotifyType.ADD_REQ) {  // 好友申请
                List friendUid = (List) notifyCmd.data;
                if (friendUid != null && !friendUid.isEmpty()) {
                    List<String> users = new ArrayList<>();
                    for (TIMSNSChangeInfo changeInfo : (List<TIMSNSChangeInfo>) friendUid) {
                        // Only requests whose source is exactly "AddSource_Type_8" are kept, and
                        // these are later posted with type 8.
                        if ("AddSource_Type_8".equals(changeInfo.getSource())) {
                            users.add(changeInfo.getIdentifier());
                        }
                    }

                    if (!users.isEmpty()) {
                        // Identifiers are decoded asynchronously, and a notice is posted for each
                        // decoded uid. A decode failure drops the notices silently.
                        LocalBridge.getServerDecodeUid(MessageApplication.context, false, new OnEncryptTypeCallback() {
                            @Override
                            public void onEncryptSuccess(List<String> plainTxt) {
                                for (String uid : plainTxt) {
                                    Message.postFriendApply(uid, 8);
                                }
                            }

                            @Override
                            public void onEncryptFail(int code) {

                            }
                        }, users.toArray(new String[]{}));
                    }
                }
            } else if (notifyCmd.type == FriendshipEvent.NotifyType.ADD) {    // 新添加好友通知
                // Every added profile's identifier is decoded and announced as a new friend.
                List profiles = (List) notifyCmd.data;
                if (profiles != null && !profiles.isEmpty()) {
                    String[] uids = new String[profiles.size()];
                    for (int i = 0; i < profiles.size(); i++) {
                        uids[i] = ((TIMUserProfile) profiles.get(i)).getIdentifier();
                    }
                    if (uids.length != 0) {
                        LocalBridge.getServerDecodeUid(MessageApplication.context, false, new OnEncryptTypeCallback() {
                            @Override
                            public void onEncryptSuccess(List<String> plainTxt) {
                                for (String uid : plainTxt) {
                                    Message.postReceiveAddNewFriend(uid);
                                }
                            }

                            @Override
                            public void onEncryptFail(int code) {

                            }
                        }, uids);
                    }
                }
            }
        }
    }

    /**
     * Looks only at the top activity of the front task. The user counts as on a message screen
     * when that class is in this package and is not one of the three settings-style screens.
     */
    private boolean isInMessage() {
        ActivityManager am = (ActivityManager) MessageApplication.context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(1);
        if (list != null && list.size() > 0) {
            ComponentName cn = list.get(0).topActivity;
            if (cn.getClassName().contains("com.evmeto.message")
                    && !cn.getClassName().contains("com.evmeto.message.views.SettingActivity")
                    && !cn.getClassName().contains("com.evmeto.message.views.ShieldUserActivity")
                    && !cn.getClassName().contains("com.evmeto.message.views.NotifySettingActivity")) {
                return true;
            }
            return false;
        }

        return false;
    }

    /**
     * Returns true only when task info exists and the top activity is outside this package. With
     * no task info the answer is false, so no friend notices are posted.
     */
    private boolean isPostFriendApply() {
        ActivityManager am = (ActivityManager) MessageApplication.context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(1);
        if (list != null && list.size() > 0) {
            ComponentName cn = list.get(0).topActivity;
            if (cn.getClassName().contains("com.evmeto.message")) {
                return false;
            }
            return true;
        }

        return false;
    }

    /**
     * Unregisters from both events before dropping the singleton, so a new getInstance needs init
     * again.
     */
    public void clear() {
        if (mInstance != null) {
            MessageEvent.getInstance().deleteObserver(mInstance);
            FriendshipEvent.getInstance().deleteObserver(mInstance);
        }
        mInstance = null;
    }

}
