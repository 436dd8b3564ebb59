/*
 * Runs the viewer side of a link-mic session inside the player activity. It takes signalling
 * callbacks from LinkMicMsgDispatcher and keeps the link-mic button, its wave animation,
 * LinkMicDialog, the confirm dialog and the two small windows in step, and it starts or stops the
 * AudiencePlayer channel. Most methods read and write one shared state, the dialog's link type:
 * type 1 is what a queued apply holds, type 3 is set when playback starts, type 2 when a forbid
 * result arrives, type 4 on a queue timeout, and 0 on every reset. A typical run goes from a click
 * that opens the dialog, to respApplyLinkMic starting the wait countdown, to
 * pushAnchorAcceptLinkMic showing the confirm dialog. From there respConfirmLink calls
 * startLinkMicPlayback, pushLinkMicConnectSuccess starts a heartbeat every HEARTBEAT_INTERVAL_MS,
 * and cutOffLinkMic tears it all down. A main-looper Handler carries the heartbeat and forbid-end
 * messages and runs the SDK callbacks that touch views.
 */
package tv.douyu.control.manager;

import air.tv.douyu.comics.R;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import com.evmeto.dot.PointManager;
import com.evmeto.lib.utils.DYNumberUtils;
import com.evmeto.lib.utils.DYPermissionUtils;
import com.evmeto.lib.utils.DYViewUtils;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.lib.xdanmuku.bean.BlackResBean;
import com.evmeto.lib.xdanmuku.bean.ErrorBean;
import com.evmeto.lib.xdanmuku.bean.LinkMicBroadcastBean;
import com.evmeto.lib.xdanmuku.bean.LinkMicNotifyBean;
import com.evmeto.lib.xdanmuku.bean.MuteInfoBean;
import com.evmeto.lib.xdanmuku.bean.NtmetBean;
import com.evmeto.lib.xdanmuku.danmuku.LinkMicMsgDispatcher;
import com.evmeto.sdk.net.DYNetTime;
import com.dy.live.utils.CommonUtils;
import com.orhanobut.logger.MasterLog;

import de.greenrobot.event.EventBus;

import live.GVoiceEngine;
import live.voip.AudiencePlayer;
import live.voip.RemoteVideoView;
import live.voip.VideoChannelListener;

import tv.douyu.control.api.APIHelper;
import tv.douyu.lib.ui.dialog.MyAlertDialog;
import tv.douyu.misc.config.QavsdkConstants;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.misc.util.SwitchUtil;
import tv.douyu.view.activity.MobileBindActivity;
import tv.douyu.view.activity.MobilePlayerActivity;
import tv.douyu.view.dialog.LinkMicConfirmDialog;
import tv.douyu.view.dialog.LinkMicDialog;
import tv.douyu.view.eventbus.LinkMicBroadcastEvent;
import tv.douyu.view.view.LinkMicNobleSmallWindow;
import tv.douyu.view.view.LinkMicNormalSmallWindow;
import tv.douyu.view.view.faceinput.ScreenControlWidget;

/**
 * 连麦功能用户端控制器，处理连麦相关业务逻辑
 */
public class LinkMicUserController implements Handler.Callback, LinkMicMsgDispatcher.LinkMicDispatcher.ByStanders,
        LinkMicMsgDispatcher.LinkMicDispatcher.Caller {

    // 心跳包MSG
    private static final int HEARTBEAT_MSG = 97;
    /**
     * The what code for the delayed message that lifts the forbidden state at the ban's end time.
     * scheduleForbidTalkEnd removes any pending one before posting, so only the latest end time
     * counts.
     */
    private static final int FORBID_TALK_END_MSG = 98;
    // 连麦心跳频率
    private static final int HEARTBEAT_INTERVAL_MS = 5 * 1000;

    /**
     * Created on the first click by a user with neither noble state nor link-mic prerogative. It
     * is then reused for every later prompt.
     */
    private OpenNobleDialogHelper nobleDialogHelper;
    // 连麦按钮
    private ImageButton linkMicButton;
    // 连麦对话框
    private LinkMicDialog linkMicDialog;
    /**
     * Countdown for the queue wait. It is built once in respApplyLinkMic from the first positive
     * wait time, and later successful applies restart it rather than rebuild it, so its length
     * stays that first value. Every path that ends or answers an apply cancels it.
     */
    private WaitAuthorCDTimer waitAuthorTimer;
    /**
     * Built on the first anchor-accept push. Its delegate reads linkMicDialog at call time, so it
     * sees whichever dialog startLinkMicPlayback has installed.
     */
    private LinkMicConfirmDialog confirmDialog;
    // 连麦对象
    private AudiencePlayer audiencePlayer;
    /**
     * Full-size view for the anchor's stream during a link. It is created once in
     * startLinkMicPlayback and handed to AudiencePlayer, and swapVideoWindows moves it between the
     * small window and the player container.
     */
    private RemoteVideoView remoteVideoView;
    // 连麦状态监听
    private LinkMicStateListener stateListener;
    /**
     * Inflated from the control widget's view stub on the first playback start, then only shown or
     * hidden, because a ViewStub can be inflated a single time.
     */
    private LinkMicNobleSmallWindow nobleSmallWindow;
    /**
     * Shows another viewer's link. It is inflated from a view stub on first need, then hidden when
     * that link ends, when the anchor stops live or when the danmu connection reports an error.
     */
    private LinkMicNormalSmallWindow normalSmallWindow;
    private ScreenControlWidget controlWidget;
    /**
     * Set by onAnchorLinkMicOn and pushLinkMicStatus. It gates both the button's visibility and
     * the click path.
     */
    private boolean anchorLinkMicOn = false;
    /**
     * Only consulted on click when nobleStateReceived is true; otherwise UserInfoManger decides.
     */
    private boolean isNobleUser = false;
    private boolean nobleStateReceived = false;
    /**
     * While true, updateLinkMicButtonVisibility keeps the button GONE whatever anchorLinkMicOn
     * says.
     */
    private boolean isAuthorStopLive = false;
    // 是否具备连麦特权功能
    private boolean hasLinkMicPrerogative = false;
    /**
     * Must be a MobilePlayerActivity: many methods cast it to reach the player views, the danmu
     * manager and the room id.
     */
    private Activity activity;
    /**
     * Bound to the main looper with this controller as its callback, so heartbeat and forbid-end
     * messages and every posted runnable run on the UI thread.
     */
    private Handler handler;
    /**
     * Registered in the constructor and unregistered in destroy.
     */
    private HomeKeyBroadcast homeKeyReceiver;

    /**
     * The receiver is registered here, so destroy has to run once per instance to pair with it.
     * Android throws IllegalArgumentException when unregistering a receiver that is not
     * registered.
     */
    public LinkMicUserController(Activity activity) {
        this.activity = activity;
        handler = new Handler(Looper.getMainLooper(), this);
        // 注册Home键监听
        homeKeyReceiver = new HomeKeyBroadcast();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        this.activity.registerReceiver(homeKeyReceiver, intentFilter);
    }

    /**
     * The listener is passed into each LinkMicDialog this class creates, so set it before the
     * first dialog exists.
     */
    public void setStateListener(LinkMicStateListener listener) {
        this.stateListener = listener;
    }

    public interface LinkMicStateListener {
        void onLinkMicStateChanged(boolean isLinkMicActive);
    }

    /**
     * Must run before any signalling callback, cutOffLinkMic or destroy: those reach linkMicButton
     * and controlWidget.mWaveView directly.
     */
    public void bindControlWidget(ScreenControlWidget controlWidget) {
        this.controlWidget = controlWidget;
        linkMicButton = controlWidget.mImgbLinkMic;
        linkMicButton.setOnClickListener(new MyOnClickListener());
    }

    /**
     * Does nothing until a link has created the player; resumeAudience behaves the same way.
     */
    public void pauseAudience() {
        if (null != audiencePlayer) {
            audiencePlayer.pause();
        }
    }

    public void resumeAudience() {
        if (null != audiencePlayer) {
            audiencePlayer.resume();
        }
    }

    public void resetDanmuMode() {
        // Only while a link is running (type 3) is the danmu send mode put back to 1.
        if (null != linkMicDialog && linkMicDialog.getLinkType() == 3) {
            ((MobilePlayerActivity) activity).mDanmuManager.setSendMode(1);
        }
    }

    /**
     * 刷新连麦按钮显示
     */
    public void refreshLinkMicButton() {
        // Reapplies visibility from the stored anchor flag. The visible case copies the control
        // widget's show/hide tag, so call this after that tag changes.
        updateLinkMicButtonVisibility(anchorLinkMicOn);
    }

    /**
     * 退出房间时停止连麦
     */
    public void stopLinkMicOnExit(boolean isChangeRoom) {
        // With no dialog the user never applied, so there is nothing to cancel.
        if (null != linkMicDialog) {
            MasterLog.info("linkmic", "outRoomToStopLinkMic getLinkType = " + linkMicDialog.getLinkType());
            // Type 1 means the apply is still queued: the countdown and wave stop and the dialog
            // cancels the apply. Type 3 goes through the full teardown. Any other type is left
            // unchanged.
            if (1 == linkMicDialog.getLinkType()) {
                if (null != waitAuthorTimer) {
                    waitAuthorTimer.cancel();
                }
                linkMicButton.setSelected(false);
                controlWidget.mWaveView.end();
                linkMicDialog.cancelApply(true);
            } else if (3 == linkMicDialog.getLinkType()) {
                // isChangeRoom is forwarded, so true also reloads the room when the player view
                // could be restored.
                cutOffLinkMic(isChangeRoom, false);
            }
        }
    }

    /**
     * The network dropped: a queued apply is cancelled and a running link cut off, as on leaving
     * the room.
     */
    public void onNetworkDisconnected(boolean isActive) {
        // isActive only reaches the log. False is passed on, so a running link is torn down
        // without a room reload.
        MasterLog.info("linkmic", "onNetworkDisconnected isActive = " + isActive);
        stopLinkMicOnExit(false);
    }

    /** Only a loss matters: it ends the link as onNetworkDisconnected does. */
    public void setNetworkAvailable(boolean available) {
        // A true value does nothing.
        if (!available) {
            onNetworkDisconnected(true);
        }
    }

    /** The user ends the link (from the small window); with changeRoom the room is entered again. */
    public void endLinkMic(boolean changeRoom) {
        // switchStream is false, so a running link also sends the disconnect signal through the
        // danmu manager.
        cutOffLinkMic(changeRoom, false);
    }

    //标志位，记录主播是否下播，主播下播后连麦按钮不显示
    public void onAuthorStopLive(boolean isStop) {
        // Setting false only clears the flag; the button comes back on the next
        // refreshLinkMicButton or anchor status callback.
        isAuthorStopLive = isStop;
        MasterLog.info("linkmic", "onAuthorStopLive isAuthorStopLive = " + isAuthorStopLive);
        if (isAuthorStopLive) {
            linkMicButton.setSelected(false);
            controlWidget.mWaveView.end();
            linkMicButton.setVisibility(View.GONE);
            if (null != normalSmallWindow) {
                normalSmallWindow.setVisibility(View.GONE);
            }
            // changeRoom is false, so the room is not reloaded after teardown.
            cutOffLinkMic(false, false);
        }
    }

    public void destroy() {
        MasterLog.info("linkmic", "destroy ");
        // Teardown runs first, while the activity's views and danmu manager are still reachable.
        cutOffLinkMic(false, false);
        if (null != waitAuthorTimer) {
            waitAuthorTimer.cancel();
        }
        // Pairs with the registration in the constructor; a second destroy would hit an
        // unregistered receiver.
        activity.unregisterReceiver(homeKeyReceiver);
        // Clears the heartbeat loop and any pending forbid-end message, so neither fires after
        // destroy.
        handler.removeCallbacksAndMessages(null);
        if (null != linkMicDialog) {
            linkMicDialog.release();
        }
    }

    /**
     * 重置连麦对话框状态为没有连麦展示的状态
     */
    public void resetDialogState() {
        if (null != linkMicDialog) {
            // Writes type 0, the idle value that every reset path uses.
            linkMicDialog.setLinkType(0);
        }
    }

    //-----------连麦消息回调-------------

    /**
     * 主播推流开启连麦
     */
    @Override
    public void onAnchorLinkMicOn(boolean isCampLinkOpen) {
        MasterLog.info("linkmic", "anchorLinkMicOn = " + isCampLinkOpen);
        // Stored before the visibility update, which reads it together with isAuthorStopLive.
        anchorLinkMicOn = isCampLinkOpen;
        updateLinkMicButtonVisibility(anchorLinkMicOn);
    }

    /**
     * 主播广播的连麦状态
     */
    @Override
    public void onAnchorLinkMicConnectStatus(boolean anchorLinkMicConnectStatus, LinkMicBroadcastBean obj) {
        MasterLog.info("linkmic", "anchorLinkMicConnectStatus = " + anchorLinkMicConnectStatus + ", obj = " + obj);
        // The broadcast bean drives both the other-viewer window and the posted
        // LinkMicBroadcastEvent.
        showLinkUserWindow(anchorLinkMicConnectStatus, obj);
    }

    /**
     * 进入房间推流返回连麦状态
     */
    @Override
    public void pushLinkMicStatus(LinkMicNotifyBean obj) {
        MasterLog.info("linkmic", "pushLinkMicStatus  obj = " + obj);
        // Stays false when the bean or its cps part is missing, which hides any other-viewer
        // window. The three flags then keep their earlier values.
        boolean hasLinking = false;
        if (obj != null && obj.getCps() != null) {
            // Each flag is on only for the exact string "1"; "0", empty or null all read as off.
            anchorLinkMicOn = "1".equals(obj.getCps().getIcpo());
            hasLinking = "1".equals(obj.getCps().getIccp());
            hasLinkMicPrerogative = "1".equals(obj.getCps().getHp());
        }
        updateLinkMicButtonVisibility(anchorLinkMicOn);
        // Passing the notify bean never posts the event, because showLinkUserWindow posts only for
        // broadcast beans.
        showLinkUserWindow(hasLinking, obj);
    }

    /**
     * 封禁或解封的结果返回
     */
    @Override
    public void pushForbidTalkResult(Object object) {
        MasterLog.info("linkmic", "pushForbidTalkResult  object = " + object);
        if (object != null) {
            // An object of any other type counts as not forbidden with an empty time, which
            // returns a forbidden dialog to idle.
            boolean isForbid = false;
            String time = "";
            if (object instanceof MuteInfoBean) {
                MuteInfoBean bean = (MuteInfoBean) object;
                String mtype = bean.getMtype();
                // For a mute bean an empty or "0" mtype means free; for example, mtype "1"
                // forbids.
                isForbid = !TextUtils.isEmpty(mtype) && !"0".equals(mtype);
                time = bean.getMet();
            } else if (object instanceof BlackResBean) {
                BlackResBean bean = (BlackResBean) object;
                // For a blacklist result the sense is inverted: ret "0" means forbidden.
                isForbid = "0".equals(bean.getRet());
                time = bean.getEndtime();
            } else if (object instanceof NtmetBean) {
                NtmetBean bean = (NtmetBean) object;
                // Here a null mtype counts as forbidden, because only "0" means free.
                isForbid = !"0".equals(bean.getMtype());
                time = bean.getMet();
            }
            MasterLog.info("linkmic", "pushForbidTalkResult  isForbid = " + isForbid + ", time = " + time);
            // Any result ends a pending apply: the button, wave and countdown are reset before the
            // new state is chosen.
            linkMicButton.setSelected(false);
            controlWidget.mWaveView.end();
            if (null != waitAuthorTimer) {
                waitAuthorTimer.cancel();
            }
            // The dialog is created even if the user never opened it, so the forbidden state is
            // already set the next time it shows.
            if (linkMicDialog == null) {
                linkMicDialog = new LinkMicDialog(activity, stateListener);
            }
            if (isForbid) {
                // The link is cut while the type is still 3, so the disconnect signal is sent.
                // cutOffLinkMic then resets the type to 0, and type 2 is written afterwards.
                if (linkMicDialog.isLinking()) {
                    cutOffLinkMic(true, false);
                }
                linkMicDialog.setLinkType(2);
                linkMicDialog.setForbidTime(time);
                // Posts the message that returns the dialog to idle at the end time.
                scheduleForbidTalkEnd(time);
            } else {
                // Lifting a ban only touches a dialog in the forbidden state; every other state is
                // kept.
                if (linkMicDialog.getLinkType() == 2) {
                    linkMicDialog.setLinkType(0);
                }
            }
        }
    }

    /**
     * 贵族权限推流
     */
    @Override
    public void pushNobleState(boolean isNobleUser) {
        MasterLog.info("linkmic", "pushNobleState  isNoble = " + isNobleUser);
        // From here on the click handler trusts this pushed value over UserInfoManger.
        nobleStateReceived = true;
        this.isNobleUser = isNobleUser;
    }

    @Override
    public void pushNobleLeave(String obj) {
        if (null != normalSmallWindow) {
            // Only an already inflated other-viewer window is told; otherwise the push is dropped.
            normalSmallWindow.showNobleLeave(obj);
        }
    }

    /**
     * 申请连麦回复
     */
    @Override
    public void respApplyLinkMic(int code, String time) {
        MasterLog.info("linkmic", "respApplyLinkMic result = " + code + ", stime = " + time);
        // The countdown, button and wave are always reset first; only code 0 turns the button and
        // wave back on.
        if (null != waitAuthorTimer) {
            waitAuthorTimer.cancel();
        }
        linkMicButton.setSelected(false);
        controlWidget.mWaveView.end();
        // Example: time "180" sets the dialog's wait text. If no timer exists yet, it builds one
        // of 180000 ms ticking every 1000 ms, then starts it.
        if (0 == code) {
            linkMicButton.setSelected(true);
            controlWidget.mWaveView.start();
            if (null != linkMicDialog) {
                linkMicDialog.setWaitTime(time);
                if (linkMicDialog.isShowing()) {
                    // The apply-success dot fires only while the dialog is visible. is_vc is "0"
                    // for a camera link and "1" otherwise.
                    PointManager.getInstance().dot("show_pmicchat_apply_succ|page_studio_p", getRoomId(),
                            DotUtil.toJsonPairs(new String[]{
                                    "level",
                                    "" + UserInfoManger.getInstance().getNobleLevel(),
                                    "is_vc",
                                    linkMicDialog.isCameraLink() ? "0" : "1"})
                    );
                }
            }
            int leftTime = DYNumberUtils.toInt(time);
            // A wait of zero or less builds no timer, but a timer built by an earlier apply is
            // still restarted.
            if (null == waitAuthorTimer && 0 < leftTime) {
                waitAuthorTimer = new WaitAuthorCDTimer(leftTime * 1000, 1000);
            }
            if (null != waitAuthorTimer) {
                waitAuthorTimer.start();
            }
        } else if (30006 == code) {
            if (null != linkMicDialog) {
                // The dialog shows its apply error; its state is not changed here.
                linkMicDialog.showApplyError();
            }
        } else if (213 == code) {
            // 禁言中
            if (null != linkMicDialog) {
                // The dialog keeps its state, stores the end time and gets the forbid-end message
                // scheduled.
                linkMicDialog.setForbidTime(time);
                scheduleForbidTalkEnd(time);
            }
        } else if (30005 == code) {
            // 没有权限拦截接口
            if (null != linkMicDialog) {
                // Returns the dialog to idle without dismissing it, then tells the user.
                linkMicDialog.setLinkType(0);
            }
            ToastUtils.show((CharSequence) "没有权限申请连麦");
        } else {
            MasterLog.info("linkmic", "respApplyLinkMic into else result = " + code);
            // Any other code resets and closes the dialog.
            if (null != linkMicDialog) {
                linkMicDialog.setLinkType(0);
                linkMicDialog.dismiss();
            }
        }
    }

    @Override
    public void respCancelApplyLink(int code) {
        MasterLog.info("linkmic", "respCancelApplyLink result = " + code);
        // A failed cancel leaves the queue state as it is.
        if (!(0 == code)) {
            return;
        }
        if (null != waitAuthorTimer) {
            waitAuthorTimer.cancel();
        }
        if (null != linkMicDialog) {
            linkMicDialog.setLinkType(0);
            linkMicDialog.dismiss();
        }
        linkMicButton.setSelected(false);
        controlWidget.mWaveView.end();

        // 埋点：连麦失败
        try {
            // The dot is wrapped so that an exception from resources, the dot call or the dialog
            // cannot break the callback; the same pattern guards the other failure dots.
            String desc = activity.getResources().getString(R.string.linkmic_fail_dot_cancel_link_apply);
            PointManager.getInstance().dot("show_pmicchat_con_fail|page_studio_p", getRoomId(),
                    DotUtil.getVcLevelJson(true, linkMicDialog.isCameraLink(), desc));
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onDanmuError(ErrorBean err) {
        // Passes true to stopLinkMicOnExit, so a running link also reloads the room.
        MasterLog.info("linkmic", "recv danmu error stop linkmic = " + err);
        // 发起应用层退出/中断连麦
        stopLinkMicOnExit(true);
        // The other-viewer window is hidden as well.
        if (normalSmallWindow != null) {
            normalSmallWindow.setVisibility(View.GONE);
        }
        // 埋点：弹幕连接断开
        try {
            String desc = activity.getResources().getString(R.string.linkmic_fail_dot_danmu_close);
            PointManager.getInstance().dot("show_pmicchat_con_fail|page_studio_p", getRoomId(),
                    DotUtil.getVcLevelJson(true, linkMicDialog.isCameraLink(), desc));
        } catch (Exception ignored) {
        }
    }

    @Override
    public void respLinkMicError(int code) {
        // Only 30005 ends the session; other codes are ignored here.
        if (code == 30005) {
            stopLinkMicOnExit(true);
        }
    }

    /**
     * 确认连麦回复结果
     */
    @Override
    public void respConfirmLink(int code) {
        MasterLog.info("linkmic", "respConfirmLink = " + code);
        if (null != waitAuthorTimer) {
            waitAuthorTimer.cancel();
        }
        linkMicButton.setSelected(false);
        controlWidget.mWaveView.end();
        // Only a successful confirm starts the channel; the button and wave are reset either way.
        if (0 == code) {
            startLinkMicPlayback();
        }
    }

    /**
     * 拒绝连麦回复
     */
    @Override
    public void respRejectLink(int code) {
        MasterLog.info("linkmic", "respRejectLink ");
        if (null != waitAuthorTimer) {
            waitAuthorTimer.cancel();
        }
        linkMicButton.setSelected(false);
        controlWidget.mWaveView.end();
        // The dialog is reset but left open, unlike pushAnchorRejectLinkMic, which also dismisses
        // it.
        if (null != linkMicDialog) {
            linkMicDialog.setLinkType(0);
        }
    }

    /**
     * 切断连麦回复（连麦用户主动切断连麦后收到的网络回复）
     */
    @Override
    public void respCutOffLink(int code) {
        MasterLog.info("linkmic", "respCutOffLink result = " + code);
        // Only a successful reply tears down, and true asks for a room reload.
        if (0 != code) {
            return;
        }
        // 监听到主动切断连麦的网络回复成功后隐藏按钮状态,移除视频监听
        cutOffLinkMic(true, false);
    }

    /**
     * 主播接受连麦推送
     */
    @Override
    public void pushAnchorAcceptLinkMic() {
        MasterLog.info("linkmic", "pushAnchorAcceptLinkMic ");
        if (null != waitAuthorTimer) {
            waitAuthorTimer.cancel();
        }
        linkMicButton.setSelected(false);
        controlWidget.mWaveView.end();

        // The apply dialog closes so that the confirm dialog is the only one showing.
        if (linkMicDialog != null) {
            linkMicDialog.setLinkType(0);
            linkMicDialog.dismiss();
        }
        // 显示连麦确认对话框
        if (confirmDialog == null) {
            confirmDialog = new LinkMicConfirmDialog(activity);
            confirmDialog.setDelegate(new LinkMicConfirmDialog.LinkMicConfirmDelegate() {
                @Override
                public boolean isCameraLinkMic() {
                    return linkMicDialog == null ? false : linkMicDialog.isCameraLink();
                }
            });
        }
        // Guards against stacking the dialog when the push repeats.
        if (!confirmDialog.isShowing()) {
            confirmDialog.show();
        }
    }

    /**
     * 推流的AuthKey
     */
    @Override
    public void pushAuthKey(String obj) {
        MasterLog.info("linkmic", "pushAuthKey received");
    }

    /**
     * 主播切断连麦推送
     */
    @Override
    public void pushAnchorCutOffLinkMic(String type) {
        MasterLog.info("linkmic", "pushAnchorCutOffLinkMic ");
        // Type "2" records a heartbeat-timeout failure dot; every type then tears down with a room
        // reload.
        if (DYNumberUtils.toInt(type) == 2) {
            // 埋点：心跳超时
            try {
                String desc = activity.getResources().getString(R.string.linkmic_fail_dot_heartbeat_timeout);
                PointManager.getInstance().dot("show_pmicchat_con_fail|page_studio_p", getRoomId(),
                        DotUtil.getVcLevelJson(true, linkMicDialog.isCameraLink(), desc));
            } catch (Exception ignored) {
            }
        }
        cutOffLinkMic(true, false);
    }

    /**
     * 主播拒绝连麦推送
     */
    @Override
    public void pushAnchorRejectLinkMic() {
        MasterLog.info("linkmic", "pushAnchorRejectLinkMic ");
        if (null != waitAuthorTimer) {
            waitAuthorTimer.cancel();
        }
        linkMicButton.setSelected(false);
        controlWidget.mWaveView.end();
        if (null != linkMicDialog) {
            linkMicDialog.setLinkType(0);
            linkMicDialog.dismiss();
        }

        ToastUtils.show((CharSequence) "主播现在很忙，请稍后再申请连麦");

        // 埋点：主播拒绝连麦
        try {
            String desc = activity.getResources().getString(R.string.linkmic_fail_dot_harassment);
            PointManager.getInstance().dot("show_pmicchat_con_fail|page_studio_p", getRoomId(),
                    DotUtil.getVcLevelJson(true, linkMicDialog.isCameraLink(), desc));
        } catch (Exception ignored) {
        }
    }

    /**
     * 连麦连接成功推送
     */
    @Override
    public void pushLinkMicConnectSuccess() {
        MasterLog.info("linkmic", "pushLinkMicConnectSuccess ");
        // Starts the heartbeat at once. handleMessage sends the signal and reposts itself every
        // HEARTBEAT_INTERVAL_MS until cutOffLinkMic or destroy removes the message.
        handler.sendEmptyMessage(HEARTBEAT_MSG);

        // Success dot with the noble level, and is_vc "0" for a camera link, "1" otherwise.
        PointManager.getInstance().dot("show_pmicchat_con_succ|page_studio_p", getRoomId(),
            DotUtil.toJsonPairs(new String[]{
                    "level",
                    "" + UserInfoManger.getInstance().getNobleLevel(),
                    "is_vc",
                    linkMicDialog.isCameraLink() ? "0" : "1"})
        );
    }

    /**
     * 等待连麦队列超时，自动退出排麦
     */
    @Override
    public void pushLinkMicQueueExpire() {
        MasterLog.info("linkmic", "pushLinkMicQueueExpire ");
        if (null != waitAuthorTimer) {
            waitAuthorTimer.cancel();
        }
        linkMicButton.setSelected(false);
        controlWidget.mWaveView.end();
        if (null != linkMicDialog) {
            // The failure dot is sent only while still queued (type 1), before type 4 overwrites
            // that state.
            if (linkMicDialog.getLinkType() == 1) {
                try {
                    String desc = activity.getResources().getString(R.string.linkmic_fail_dot_wait_5min);
                    PointManager.getInstance().dot("show_pmicchat_con_fail|page_studio_p", getRoomId(),
                            DotUtil.getVcLevelJson(true, linkMicDialog.isCameraLink(), desc));
                } catch (Exception ignored) {
                }
            }
            // Type 4 plus showWaitTooLong tells the user they queued too long. With no dialog,
            // only the button and wave are reset.
            linkMicDialog.setLinkType(4);
            linkMicDialog.showWaitTooLong();
        }
    }

    /**
     * 连麦确认对话框超时自动关闭
     */
    @Override
    public void pushLinkMicConfirmTimeOut() {
        MasterLog.info("linkmic", "pushLinkMicConfirmTimeOut ");
        if (null != waitAuthorTimer) {
            waitAuthorTimer.cancel();
        }
        // Closes the confirm dialog and returns the apply dialog to idle.
        if (null != confirmDialog) {
            confirmDialog.dismiss();
        }
        if (null != linkMicDialog) {
            linkMicDialog.setLinkType(0);
        }
        linkMicButton.setSelected(false);
        controlWidget.mWaveView.end();
    }

    /**
     * Counts down the queue wait, refreshing the dialog's wait text each tick, and treats reaching
     * zero like a queue-expire push.
     */
    class WaitAuthorCDTimer extends CountDownTimer {

        public WaitAuthorCDTimer(long startMs, long interval) {
            super(startMs, interval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            MasterLog.info("linkmic", "mTickTimer onTick = " + millisUntilFinished);
            if (null != linkMicDialog && linkMicDialog.isShowing()) {
                if (linkMicDialog.getLinkType() == 1) {
                    // Example: 119400 ms left shows "119". The text updates only while the dialog
                    // is visible and still in type 1.
                    linkMicDialog.setWaitTime("" + (int) (millisUntilFinished / 1000));
                }
            }
        }

        @Override
        public void onFinish() {
            MasterLog.info("linkmic", "mTickTimer onFinish = ");
            if (null != linkMicDialog) {
                // Sends the same failure dot as pushLinkMicQueueExpire, only while still queued.
                if (linkMicDialog.getLinkType() == 1) {
                    // 埋点：等待超时
                    try {
                        String desc = activity.getResources().getString(R.string.linkmic_fail_dot_wait_5min);
                        PointManager.getInstance().dot("show_pmicchat_con_fail|page_studio_p",
                                getRoomId(), DotUtil.getVcLevelJson(true, linkMicDialog.isCameraLink(), desc));
                    } catch (Exception ignored) {
                    }
                }
                // 倒计时结束，提示排麦太久
                linkMicDialog.setLinkType(4);
                linkMicDialog.showWaitTooLong();
            }
            // The button and wave are reset even when there is no dialog.
            linkMicButton.setSelected(false);
            controlWidget.mWaveView.end();
        }
    }

    /**
     * Tears down a link or a pending apply. changeRoom asks for a room reload once the player view
     * is restored, and switchStream decides the flag sent with the disconnect signal. The player,
     * views and dialog are each null-checked, so it also runs when no link was started, as destroy
     * and onAuthorStopLive rely on.
     */
    public void cutOffLinkMic(boolean changeRoom, boolean switchStream) {
        MasterLog.info("linkmic", "cutoffLinkMic recover = " + changeRoom);
        // The player is stopped before its views are hidden and detached.
        if (audiencePlayer != null) {
            audiencePlayer.stop();
        }
        if (remoteVideoView != null) {
            remoteVideoView.setVisibility(View.GONE);
            // 连麦视频view从播放器界面移除
            attachRemoteVideoView(true);
        }
        if (nobleSmallWindow != null) {
            nobleSmallWindow.setVisibility(View.GONE);
            nobleSmallWindow.removeOrAddLocalView(true);
            nobleSmallWindow.startQueryNetQuality(null);
        }
        // 连麦视频view从播放器界面移除
        boolean isOperateSucc = ((MobilePlayerActivity) activity).removeVideoView(false);
        if (null != waitAuthorTimer) {
            waitAuthorTimer.cancel();
        }
        linkMicButton.setSelected(false);
        controlWidget.mWaveView.end();
        // Ends the heartbeat loop started by pushLinkMicConnectSuccess.
        handler.removeMessages(HEARTBEAT_MSG);
        if (null != linkMicDialog) {
            // The disconnect signal goes out only for a running link, carrying the opposite of
            // switchStream; an SDK error passes switchStream true.
            if (linkMicDialog.getLinkType() == 3) {
                ((MobilePlayerActivity) activity).mDanmuManager
                        .sendLinkMicDisconnect(switchStream == true ? false : true);
            }
            // Keeps the forbidden state so a ban survives teardown; every other state becomes
            // idle.
            if (linkMicDialog.getLinkType() != 2) {
                linkMicDialog.setLinkType(0);
            }
            if (linkMicDialog.isShowing()) {
                linkMicDialog.dismiss();
            }
        }
        MasterLog.info("linkmic", "cutoffLinkMic recover = " + changeRoom + ", isOperateSucc = " + isOperateSucc);
        // 主动退出连麦需要重新进出房间
        if (changeRoom && isOperateSucc) {
            MasterLog.info("linkmic", "exec changeRoom.");
            ((MobilePlayerActivity) activity).showLoadingView();
            ((MobilePlayerActivity) activity).reloadRoom();
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case HEARTBEAT_MSG:
                MasterLog.info("linkmic", "LINK_MIC_HEARTBEAT");
                ((MobilePlayerActivity) activity).mDanmuManager.sendSignalingType9();
                // Reposting from inside the handler makes the heartbeat loop; removing
                // HEARTBEAT_MSG is the only way to stop it.
                handler.sendEmptyMessageDelayed(HEARTBEAT_MSG, HEARTBEAT_INTERVAL_MS);
                break;
            case FORBID_TALK_END_MSG:
                MasterLog.info("linkmic", "FORBID_TALK_END");
                // Fires at the ban end set by scheduleForbidTalkEnd. It acts only if the dialog
                // still holds the forbidden state, and redraws the dialog when visible.
                if (null != linkMicDialog
                        && linkMicDialog.getLinkType() == 2) {
                    linkMicDialog.setLinkType(0);
                    if (linkMicDialog.isShowing()) {
                        linkMicDialog.refreshView();
                    }
                }
                break;
            default:
                break;
        }
        // Returning false lets Handler's own handleMessage run as well, which does nothing for a
        // plain Handler.
        return false;
    }

    private void startLinkMicPlayback() {
        // 释放旧对话框并用其状态创建新对话框
        if (null != linkMicDialog) {
            // The old dialog is released and a new one copies its state. The replacement is then
            // set to type 3, so every later check reads the new instance.
            linkMicDialog.release();

            final LinkMicDialog prevDialog = linkMicDialog;
            this.linkMicDialog = new LinkMicDialog(activity, stateListener);
            this.linkMicDialog.copyStateFrom(prevDialog);
        }
        // 更新播放器状态
        ((MobilePlayerActivity) activity).mPlayerStatusView.setPlayerStatus(1);
        if (null != linkMicDialog) {
            // 设置对话框状态
            linkMicDialog.setLinkType(3);
        }
        // Inflated at most once; later links reuse the same window.
        if (null == nobleSmallWindow) {
            nobleSmallWindow = (LinkMicNobleSmallWindow) controlWidget.mVsNobleSmallWindow.inflate();
        }
        nobleSmallWindow.setVisibility(View.VISIBLE);

        // 暂停播放器
        ((MobilePlayerActivity) activity).pauseVideo();
        // 移除播放器视频view
        ((MobilePlayerActivity) activity).removeVideoView(true);

        // Created once with full-size layout params and remote role 0.
        if (remoteVideoView == null) {
            remoteVideoView = new RemoteVideoView(activity);
            remoteVideoView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT));
            remoteVideoView.setRemoteRole(0);
        }
        remoteVideoView.setVisibility(View.VISIBLE);
        if (null != linkMicDialog) {
            boolean isCamera = linkMicDialog.isCameraLink();
            // A camera link shows the video view, otherwise the audio view.
            nobleSmallWindow.showVideoOrAudioView(isCamera);
        }
        nobleSmallWindow.removeOrAddLocalView(true);
        // 切换大小窗口
        swapVideoWindows();

        // The player and its listener are created once; later links reuse them and only rejoin the
        // channel.
        if (null == audiencePlayer) {
            audiencePlayer = new AudiencePlayer(activity, remoteVideoView, nobleSmallWindow.mSurfaceView);
            // The production flag is the inverse of the API helper's test-environment flag.
            audiencePlayer.setProductionEnv(!APIHelper.getInstance().isTestEnv());
            // 设置appID
            QavsdkConstants.QavsdkConstantsBean sdkConfig = QavsdkConstants
                    .getSdkConfig(false);
            audiencePlayer.setAppConfig(sdkConfig.appId, sdkConfig.appKey,
                    sdkConfig.appToken);
            audiencePlayer.setVideoChannelListener(new VideoChannelListener() {
                @Override
                public void onChannelJoined(int code, String desc) {
                    MasterLog.info("linkmic_smallwindow", "onChannelJoined code = " + code + ", info = " + desc);
                }

                @Override
                public void onChannelExited(int code, String desc) {
                    MasterLog.info("linkmic_smallwindow", "onChannelExited code = " + code + ", info = " + desc);
                }

                @Override
                public void onRemoteAudioStarted(int code, String desc) {
                    MasterLog.info("linkmic_smallwindow", "onRemoteAudioStarted code = " + code + ", info = " + desc);
                    // 开始查询网络质量
                    if (nobleSmallWindow != null) {
                        // The quality query starts on the main thread. Its delegate reports poor
                        // quality once audiencePlayer is null.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                nobleSmallWindow.startQueryNetQuality(new LinkMicNobleSmallWindow.NobleSmallWindowDelegate() {
                                    @Override
                                    public boolean queryNetQualityGood() {
                                        return audiencePlayer == null ? false : audiencePlayer.isNetQualityGood();
                                    }
                                });
                            }
                        });
                    }
                }

                @Override
                public void onRemoteAudioStopped(int code, String desc) {
                    MasterLog.info("linkmic_smallwindow", "onRemoteAudioStopped code = " + code + ", info = " + desc);
                }

                @Override
                public void onRemoteVideoStarted(int code, String desc) {
                    MasterLog.info("linkmic_smallwindow", "onRemoteVideoStarted code = " + code + ", info = " + desc);
                }

                @Override
                public void onRemoteVideoFirstFrameArrived(int code, String desc) {
                    MasterLog.info("linkmic_smallwindow", "onRemoteVideoFirstFrameArrived code = " + code + ", info = " + desc);
                    // 连麦开始画面
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            ((MobilePlayerActivity) activity).mPlayerStatusView
                                    .setPlayerStatus(3);
                        }
                    });
                }

                @Override
                public void onRemoteVideoStopped(int code, String desc) {
                    MasterLog.info("linkmic_smallwindow", "onRemoteVideoStopped code = " + code + ", info = " + desc);
                }

                @Override
                public void onError(int code, String desc) {
                    MasterLog.info("linkmic_smallwindow", "onError code = " + code + ", info = " + desc);
                    // sdk连麦报错
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Any SDK error tears down with a room reload, and passes switchStream
                            // true so the disconnect signal carries false.
                            cutOffLinkMic(true, true);
                        }
                    });
                }
            });
        }
        // 鉴权时间为服务器时间加300秒
        long authTime = DYNetTime.getServerTimeSeconds()
                + 300L;
        // 连麦角色
        int role = linkMicDialog.isCameraLink() ? 0
                : 1;
        // The room id string is parsed to an int for the channel.
        audiencePlayer.joinChannel(UserInfoManger.getInstance()
                        .getUid(), DYNumberUtils.toInt(getRoomId()), authTime,
                role);
    }

    /**
     * True removes remoteVideoView from whatever parent holds it, ignoring errors such as a
     * missing parent. False adds it at index 0 of the player container if it is absent.
     */
    private void attachRemoteVideoView(boolean isLinkMicClose) {
        FrameLayout mFlyPlayers = ((MobilePlayerActivity) activity).mFlyPlayers;
        if (isLinkMicClose) {
            try {
                ((ViewGroup) remoteVideoView.getParent()).removeView(remoteVideoView);
            } catch (Exception e) {
            }
        } else {
            if (-1 == mFlyPlayers.indexOfChild(remoteVideoView)) {
                ((MobilePlayerActivity) activity).mFlyPlayers
                        .addView(remoteVideoView, 0);
            }
        }
    }

    /**
     * Detaches the view from its current parent, logging any failure such as a missing parent. It
     * then adds the view at index 0 of the player container with full-size params, so it is drawn
     * beneath the children already there.
     */
    private void moveViewToFlyPlayers(View view) {
        try {
            ((ViewGroup) view.getParent()).removeView(view);
        } catch (Exception e) {
            MasterLog.warn(e);
        }
        if (-1 == ((MobilePlayerActivity) activity).mFlyPlayers
                .indexOfChild(view)) {
            ((MobilePlayerActivity) activity).mFlyPlayers.addView(view, 0,
                    new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    class MyOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.imgb_link_mic:
                    //此处防止连点
                    if (!DYViewUtils.isFastClick()) {
                        // Being in a voice room blocks link-mic and shows a message instead.
                        if (GVoiceEngine.getInstance().isInRoom()) {
                            AudioDialogManager.getInstance().showMessageDialog(activity, CommonUtils.getString(R.string.can_not_link_mic_when_in_audio_room));
                        } else {
                            if (!UserInfoManger.getInstance().hasNickname()) {
                                // 未登录
                                LoginDialogManager.getInstance().showLoginDialog(activity,
                                        activity.getClass().getName(), "click_pmicchat");
                            } else {
                                PointManager.getInstance().dot("click_pmicchat|page_studio_p", getRoomId(),
                                        DotUtil.toJsonPairs(new String[]{"level",
                                                "" + UserInfoManger.getInstance().getNobleLevel(), "em", ""}));
                                boolean isNoble = false;
                                // 此处判断权限优先判断连麦消息中推送的权限
                                if (nobleStateReceived) {
                                    isNoble = isNobleUser;
                                    MasterLog.info("linkmic", "click- danmu isNobleUser = " + isNoble);
                                } else {
                                    isNoble = UserInfoManger.getInstance().isNoble();
                                    MasterLog.info("linkmic", "click- UserInfoManger isNoble = " + isNoble);
                                }
                                // Either noble status or the pushed prerogative is enough;
                                // otherwise the open-noble dialog is offered.
                                if (isNoble || hasLinkMicPrerogative) {
                                    if (anchorLinkMicOn) {
                                        // 相机和录音权限校验
                                        if (DYPermissionUtils.checkPermission(activity, 18)) {
                                            // 1.通过校验
                                            if (checkLinkMicPermission()) {
                                                if (linkMicDialog == null) {
                                                    linkMicDialog = new LinkMicDialog(activity, stateListener);
                                                }
                                                //防止意外情况弹出两个对话框
                                                if (!linkMicDialog.isShowing()) {
                                                    linkMicDialog.show();
                                                }
                                            }

                                        } else {
                                            // 2.不通过校验
                                            ToastUtils.show((CharSequence)"请开启相机和录音的系统权限");
                                        }
                                    } else {
                                        ToastUtils.showRes(R.string.link_mic_author_not_open);
                                    }
                                } else {
                                    if (null == nobleDialogHelper) {
                                        nobleDialogHelper = new OpenNobleDialogHelper();
                                    }
                                    nobleDialogHelper.showOpenNobleDialog(activity, OpenNobleDialogHelper.TYPE.NOBLE_LINKMIC, getRoomId());
                                }
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 更新连麦按钮显示
     */
    private void updateLinkMicButtonVisibility(boolean camIdentifyTip) {
        MasterLog.info("linkmic", "isLinkMicOpen = " + camIdentifyTip + ", isAuthorStopLive = " + isAuthorStopLive +
                ", hasLinkMicPrerogative = " + hasLinkMicPrerogative);
        // 根据控制栏显示状态更新连麦图标
        if (camIdentifyTip && !isAuthorStopLive) {
            linkMicButton.setVisibility(controlWidget.getShowOrHideTag() ? View.VISIBLE : View.INVISIBLE);
        } else {
            linkMicButton.setVisibility(View.GONE);
        }
    }

    /**
     * 普通人连麦时更新连麦小窗口
     */
    private void showLinkUserWindow(boolean hasLinking, Object obj) {
        // Failed extraction leaves uid empty, and the window logic still runs.
        String uid = "";
        if (obj instanceof LinkMicBroadcastBean) {
            try {
                // 主播广播连麦信息
                LinkMicBroadcastBean broadcastBean = (LinkMicBroadcastBean) obj;
                uid = broadcastBean.getUinfo().getUid();
            } catch (Exception e) {
            }
        } else {
            try {
                // A null obj lands here; the resulting exception is swallowed and uid stays empty.
                LinkMicNotifyBean notifyBean = (LinkMicNotifyBean) obj;
                uid = notifyBean.getCps().getUserInfoBean().getUid();
            } catch (Exception e) {
            }
        }
        // When the link belongs to the current user, nothing changes and no event is posted.
        if (!TextUtils.isEmpty(uid) && uid.equals(UserInfoManger.getInstance().getUid())) {
            // 如果连麦的是自己，则不去处理
            MasterLog.info("linkmic", "link user is self..");
            return;
        }
        if (hasLinking) {
            // 普通用户连麦，显示视频流和头像、名称
            if (normalSmallWindow == null) {
                normalSmallWindow = (LinkMicNormalSmallWindow) controlWidget.mVsNormalSmallWindow.inflate();
            }
            normalSmallWindow.setVisibility(View.VISIBLE);
            normalSmallWindow.showNormalUserView(obj);
        } else {
            if (normalSmallWindow != null) {
                normalSmallWindow.setVisibility(View.GONE);
            }
        }
        // 通知连麦状态变化
        if (obj != null && obj instanceof LinkMicBroadcastBean) {
            MasterLog.info("linkmic", "danmu hasLinking = " + hasLinking + ", obj = " + obj);
            EventBus.getDefault().post(new LinkMicBroadcastEvent(hasLinking, (LinkMicBroadcastBean) obj));
        }
    }

    /**
     * 当前连麦是否处于活动状态（排麦中或连麦中）
     */
    public boolean isLinkMicActive() {
        // True for type 1 or 3 only; a forbidden or timed-out dialog is not active.
        return null != linkMicDialog && (linkMicDialog.getLinkType() == 1 ||
                linkMicDialog.getLinkType() == 3);
    }

    /**
     * 当连麦状态是本人时退出房间
     */
    public void showLeaveRoomDialog() {
        MyAlertDialog dialog = new MyAlertDialog(activity);
        dialog.setMessage((CharSequence) "正在连麦，退出房间连麦失败");
        dialog.setNegativeText("取消");
        dialog.showPositiveButton("确定");
        dialog.setEventCallBack(new MyAlertDialog.EventCallBack() {
            @Override
            public void positiveEvent() {
                // Confirming ends the link without a room reload and then backs out of the
                // activity.
                stopLinkMicOnExit(false);
                activity.onBackPressed();
            }

            @Override
            public void negativeEvent() {
            }
        });
        dialog.show();
    }

    /**
     * 本人正在连麦时切换房间
     */
    public void showSwitchRoomDialog(final String type, final String isVertical, final String roomId, final String roomPic) {
        MyAlertDialog dialog = new MyAlertDialog(activity);
        dialog.setMessage((CharSequence) "正在连麦，切换房间连麦失败");
        dialog.setNegativeText("取消");
        dialog.showPositiveButton("确定");
        dialog.setEventCallBack(new MyAlertDialog.EventCallBack() {
            @Override
            public void positiveEvent() {
                // Confirming ends the link without a reload, then jumps to the chosen room.
                stopLinkMicOnExit(false);
                ((MobilePlayerActivity) activity).roomJump(type, isVertical, roomId, roomPic);
            }

            @Override
            public void negativeEvent() {
            }
        });
        dialog.show();
    }

    /**
     * 小窗口可以切换大小窗口，分别是远端和本地视频
     */
    public void swapVideoWindows() {
        MasterLog.info("linkmic", "exchangeBigAndSmallWindow = ");
        if (null != nobleSmallWindow) {
            // In normal state the remote view moves into the small window and the local surface
            // into the player container, both as media overlays. Otherwise the local surface
            // returns to the small window and the remote view fills the player container.
            if (nobleSmallWindow.isNormalState()) {
                // 远端视频显示到小窗口
                nobleSmallWindow.exchangeSurfaceView(remoteVideoView);
                // 将远端视频置顶
                remoteVideoView.setZOrderMediaOverlay(true);
                // 本地视频显示到大窗口
                moveViewToFlyPlayers(nobleSmallWindow.mSurfaceView);
                // 将本地视频置顶
                nobleSmallWindow.mSurfaceView.setZOrderMediaOverlay(true);
            } else {
                // 本地视频显示到小窗口
                nobleSmallWindow.exchangeSurfaceView(nobleSmallWindow.mSurfaceView);
                // 远端视频显示到大窗口
                moveViewToFlyPlayers(remoteVideoView);
            }
        }
    }

    public class HomeKeyBroadcast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Reads the reason extra sent with ACTION_CLOSE_SYSTEM_DIALOGS and logs it.
            if (intent != null && Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction())) {
                String reason = intent.getStringExtra("reason");
                MasterLog.info("linkmic", "onReceive HomeKeyBroadcast reason = " + reason);
                if ("homekey".equals(reason)) {

                } else if ("recentapps".equals(reason)) {

                } else if ("assist".equals(reason)) {

                } else if ("lock".equals(reason)) {
                }
            }
        }

    }

    private String getRoomId() {
        return ((MobilePlayerActivity) activity).getRoomId();
    }

    public void notifySwitchWindow(int type) {
        // Forwards only while the other-viewer window is visible.
        if (null != normalSmallWindow && normalSmallWindow.getVisibility() == View.VISIBLE) {
            normalSmallWindow.videoNotifySwitchWindow(type);
        }
    }

    public boolean hasLinkMicPrerogative() {
        return hasLinkMicPrerogative;
    }

    public boolean isAnchorLinkMicOn() {
        return anchorLinkMicOn;
    }

    /**
     * 处理主播或连麦者主动下麦消息
     */
    public void handleAnchorLeave(boolean isLinkMicerWindowClose) {
        // Acts only for a running camera link whose noble window is visible.
        if (null != nobleSmallWindow && nobleSmallWindow.getVisibility() == View.VISIBLE) {
            if (null != linkMicDialog && linkMicDialog.getLinkType() == 3) {
                if (linkMicDialog.isCameraLink()) {
                    // 处理小窗口关闭并且连麦时收到主播关闭连麦消息
                    nobleSmallWindow.anchorLeaveToLinker(isLinkMicerWindowClose);
                    // If the linker's window closes while the views are swapped, they are swapped
                    // back to normal state.
                    if (isLinkMicerWindowClose && !nobleSmallWindow.isNormalState()) {
                        swapVideoWindows();
                    }
                }
            }
        }
    }

    /**
     * Example: end "1700" with a server time of 1640 gives 60 s, so the message is posted with a
     * 60000 ms delay. A zero end time, or one already past, schedules nothing and leaves any
     * pending message in place.
     */
    private void scheduleForbidTalkEnd(String endTimeStr) {
        long endTime = DYNumberUtils.toLong(endTimeStr);
        if (endTime != 0) {
            long now = DYNetTime.getServerTimeSeconds();
            long cd = endTime - now;
            if (cd > 0) {
                handler.removeMessages(FORBID_TALK_END_MSG);
                handler.sendEmptyMessageDelayed(FORBID_TALK_END_MSG, cd * 1000);
            }
        }
    }

    /**
     * 检查连麦权限
     */
    private boolean checkLinkMicPermission() {
        final UserInfoManger infoManger = UserInfoManger.getInstance();
        // Only a bound phone with ident status "2" returns true; every other path returns false,
        // some after showing a dialog.
        final String identStatus = infoManger.getUserString("ident_status");

        // 已绑定手机
        if (infoManger.isPhoneBound()) {
            // Status "1" means the data is still being reviewed, so the user is only told.
            if (TextUtils.equals("1", identStatus)) {
                // 已提交认证资料
                ToastUtils.show((CharSequence) CommonUtils.getString(R.string.my_video_certificating));
                return false;
            } else if (TextUtils.equals("2", identStatus)) {
                // 已经通过人工认证
                return true;
            } else {
                // 跳转认证
                MyAlertDialog dialog = new MyAlertDialog(
                        activity);
                dialog.setMessage(Html
                        .fromHtml(activity
                                .getString(R.string.noble_linkmic_bind_phone_dialog)));
                dialog.setNegativeText(activity
                        .getString(R.string.dialog_cancel));
                dialog.showPositiveButton(activity
                        .getString(R.string.dialog_ok));
                dialog.setEventCallBack(new MyAlertDialog.EventCallBack() {
                    @Override
                    public void positiveEvent() {
                        // Confirming opens the identity verification flow.
                        SwitchUtil.startIdentityVerify(activity);
                    }

                    @Override
                    public void negativeEvent() {
                    }
                });
                dialog.show();
                return false;
            }
        } else {
            // 请先绑定手机
            MyAlertDialog dialog = new MyAlertDialog(
                    activity);
            dialog.setMessage(Html
                    .fromHtml(activity
                            .getString(R.string.noble_linkmic_bind_phone_dialog)));
            dialog.setNegativeText(activity
                    .getString(R.string.dialog_cancel));
            dialog.showPositiveButton(activity
                    .getString(R.string.dialog_ok));
            dialog.setEventCallBack(new MyAlertDialog.EventCallBack() {

                @Override
                public void positiveEvent() {
                    // Status "1" or "2" opens phone binding with mode 3, and anything else with
                    // mode 4.
                    if (TextUtils.equals("1", identStatus)
                            || TextUtils.equals("2", identStatus)) {
                        MobileBindActivity.start(activity,
                                3);
                    } else {
                        MobileBindActivity.start(activity,
                                4);
                    }
                }

                @Override
                public void negativeEvent() {
                }
            });
            dialog.show();
            return false;
        }
    }

    public boolean isNormalWindowShowing() {
        // True only once the other-viewer window exists and is visible.
        return null != normalSmallWindow && normalSmallWindow.getVisibility() == View.VISIBLE;
    }
}
