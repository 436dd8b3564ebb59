/*
 * Runs the anchor's side of an anchor-to-anchor link and PK session for the broadcasting activity.
 * User actions go out as link-PK commands through the danmaku manager: inviting an anchor, picking
 * or kicking a waiting candidate, and pressing the PK bar buttons. The server's replies and
 * notices come back through three listener objects, which callers get from the getters: one for
 * the link flow, one for the PK flow and one for user and state broadcasts. These callbacks update
 * shared fields (the stored anchor, the picked candidate, and the inviter and invitee of the live
 * link). They also drive the dialogs, the PK bar, the photo frame and the activity's channel,
 * heartbeat and stream mixing. The danmaku manager, PK bar and photo frame come from setters, and
 * several paths use them without null checks, so they must be set before those paths run.
 */
package com.dy.live.widgets.linkpk;

import air.tv.douyu.comics.R;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.evmeto.dot.PointManager;
import com.evmeto.lib.utils.DYNumberUtils;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.lib.xdanmuku.bean.LinkPkBroadcastBean;
import com.evmeto.lib.xdanmuku.bean.LinkPkNotifyBean;
import com.evmeto.lib.xdanmuku.bean.LinkPkStateBean;
import com.evmeto.lib.xdanmuku.bean.LinkPkUserInfo;
import com.evmeto.lib.xdanmuku.danmuku.LinkPKConstant;
import com.evmeto.lib.xdanmuku.danmuku.LinkPkMsgDispatcher;
import com.evmeto.live.liveagent.core.LiveAgentHelper;
import com.evmeto.live.liveanchor.managers.UserRoomInfoManager;
import com.dy.live.activity.RecorderCameraPortraitActivity;
import com.dy.live.api.DYApiManager;
import com.dy.live.api.HttpCallback;
import com.dy.live.common.DanmukuManager;
import com.dy.live.widgets.dialog.LinkPkResultDialog;
import com.dy.live.widgets.link_mic.AnchorLinkMicPhotoFrameView;
import com.orhanobut.logger.MasterLog;

import java.util.HashMap;
import java.util.Map;

import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.lib.ui.dialog.MyAlertDialog;
import tv.douyu.liveplayer.event.linkpk.LPLinkMicAnchorEvent;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.model.bean.LinkPkAnchorInfoBean;
import tv.douyu.view.dialog.AnchorLinkMicPkDialog;

/**
 * 主播连麦PK的主控逻辑
 */
public class AnchorLinkPkController implements Handler.Callback, AnchorLinkPkBar.HandlePkCallBack {

    private static final String TAG = "linkpk";
    /**
     * Bound to the main looper with this controller as its callback; handleMessage returns false
     * for every message.
     */
    private Handler handler;
    private RecorderCameraPortraitActivity activity;
    private LinkPkApplyDialog applyDialog;
    private LinkPkConfirmDialog confirmDialog;
    /**
     * Set from the ai part of the link-start notice; isInviter compares its room id with this
     * anchor's room to decide which side runs stream mixing.
     */
    private LinkPkUserInfo linkAUserInfo; //邀请方
    /**
     * Set when the anchor picks a waiting candidate and cleared on invite failure, timeout, extra
     * notice and stop. While set, it takes priority over anchorInfo in getTargetRoomId and marks
     * the session as started from the candidate list.
     */
    private LinkPkUserInfo linkBUserInfo; //选中的候选主播
    /**
     * Set together with linkAUserInfo from the link-start notice; startLinkMix and stopLinkMix
     * read its id, room id and orientation.
     */
    private LinkPkUserInfo bLinkUserInfo; //受邀方
    /**
     * The last anchor passed to doInvite, kept even when the invite is refused locally. It fills
     * the apply and confirm dialogs and is the fallback target room.
     */
    private LinkPkAnchorInfoBean anchorInfo;
    private DanmukuManager danmakuManager;
    private AnchorLinkPkBar pkBar;
    private AnchorLinkPkDanmuListener danmuListener;
    private AnchorLinkPkStateListener stateListener;
    private AnchorLinkPkListener pkListener;
    /**
     * Shared with the link-mic controller; holds the waiting list of candidate anchors, and the
     * list's count decides which link buttons are visible.
     */
    private AnchorLinkMicPkDialog pkDialog;
    private AnchorLinkMicPhotoFrameView photoFrameView;

    /**
     * The activity's link-mic controller must already exist, because the shared PK dialog is taken
     * from it and given the candidate-selection listener here.
     */
    public AnchorLinkPkController(RecorderCameraPortraitActivity activity) {
        this.activity = activity;
        handler = new Handler(Looper.getMainLooper(), this);
        danmuListener = new AnchorLinkPkDanmuListener();
        stateListener = new AnchorLinkPkStateListener();
        pkListener = new AnchorLinkPkListener();
        pkDialog = this.activity.getAnchorLinkMicController().getPkDialog();
        pkDialog.setCandidateSelectedListener(new LinkPkUserSelectedListener());
    }

    /**
     * doInvite and the candidate listener use this without a null check, so it must be set before
     * either can run.
     */
    public void setDanmakuManager(DanmukuManager danmakuManager) {
        this.danmakuManager = danmakuManager;
    }

    /**
     * Registers this controller as the bar's button callback, so the bar's cancel, stop, refuse,
     * accept and end actions arrive at the HandlePkCallBack methods below.
     */
    public void setPkBar(AnchorLinkPkBar pkBar) {
        this.pkBar = pkBar;
        this.pkBar.setHandlePkCallback(this);
    }

    /**
     * Needed before a link starts: onLinkNotifyExpire calls it directly, while the show and hide
     * helpers check it for null.
     */
    public void setPhotoFrameView(AnchorLinkMicPhotoFrameView photoFrameView) {
        this.photoFrameView = photoFrameView;
    }

    public void release() {

    }

    public AnchorLinkPkDanmuListener getDanmuListener() {
        return danmuListener;
    }

    public AnchorLinkPkListener getPkListener() {
        return pkListener;
    }

    public AnchorLinkPkStateListener getStateListener() {
        return stateListener;
    }

    /**
     * Null-safe wrappers, so PK callbacks that arrive before setPhotoFrameView leave the frame
     * alone.
     */
    private void showPkAndLinkMicButtons() {
        if (photoFrameView != null) {
            photoFrameView.showPkAndlinkMicBtns();
        }
    }

    private void hidePkAndLinkMicButtons() {
        if (photoFrameView != null) {
            photoFrameView.hidePkAndlinkMicBtns();
        }
    }

    /**
     * Passes an empty string for each side whose info is not known yet, so the bar can be asked to
     * check avatars before the link-start notice has filled both parties.
     */
    private void checkAvatars() {
        if (pkBar != null) {
            pkBar.checkAvater(linkAUserInfo == null ? "" : linkAUserInfo.getIcon(), "",
                    bLinkUserInfo == null ? "" : bLinkUserInfo.getIcon(), "");
        }
    }

    //向指定主播发起连麦邀请
    public void doInvite(LinkPkAnchorInfoBean info) {
        // The anchor is stored before validation, so later dialogs and getTargetRoomId see it. A
        // room id that parses to 0 sends nothing, and the anchor's own room only shows a toast.
        // For example, inviting room "5678" while broadcasting from "1234" sends command 1 to 5678
        // with the activity's command info.
        if (info != null) {
            anchorInfo = info;
            int roomId = DYNumberUtils.parseInt(info.getRoomId());
            if (roomId != 0) {
                if (roomId == DYNumberUtils.parseInt(UserRoomInfoManager.getInstance().getRoomId())) {
                    ToastUtils.showRes(R.string.linkpk_canot_invite_self);
                } else {
                    danmakuManager.sendLinkPkCmd1(roomId, activity.getLinkPkCmdInfo());
                }
            }
        }
    }

    //申请中时重新显示申请弹框
    public boolean showApplyDialog() {
        // Returns true only when an earlier invite is still pending and its dialog has been shown
        // again.
        boolean result = false;
        if (applyDialog != null && applyDialog.isApplying()) {
            applyDialog.show();
            result = true;
        }
        return result;
    }

    public boolean isPkRequesting() {
        boolean result = false;
        // False until the first successful invite has created the apply dialog.
        if (applyDialog == null) {
            return false;
        } else {
            result = applyDialog.isApplying();
        }
        return result;
    }

    public void cancelPkRequest() {
        // Only resets the dialog's state; no command is sent to the server.
        if (applyDialog != null) {
            applyDialog.resetState();
        }
    }

    //获取目标房间ID
    public int getTargetRoomId() {
        // The picked candidate takes priority over the anchor passed to doInvite. With candidate
        // room "1001" and stored anchor "2002" this returns 1001, and with neither set it returns
        // 0. The bar commands and the abort-dialog commands all address this room.
        if (linkBUserInfo != null) {
            return DYNumberUtils.parseInt(linkBUserInfo.getRoomId());
        } else if (anchorInfo != null) {
            return DYNumberUtils.parseInt(anchorInfo.getRoomId());
        }
        return 0;
    }

    private boolean hasLinkBUser() {
        return linkBUserInfo != null;
    }

    private boolean isInviter() {
        // Compares the inviter's room id string with this anchor's room id; it is false until the
        // link-start notice sets the inviter.
        return linkAUserInfo != null && linkAUserInfo.getRoomId().equals(UserRoomInfoManager.getInstance().getRoomId());
    }

    /**
     * The layout follows the other party's client orientation: the inviter reads the invitee's
     * flag, the invitee reads the inviter's flag, and a vertical client gives false. Both party
     * fields are read here; its only caller, onLinkNotifyExpire, sets them first.
     */
    private boolean isLandscapeStyle() {
        boolean result = true;
        if (isInviter()) {
            result = !bLinkUserInfo.isCltVertical();
        } else {
            result = !linkAUserInfo.isCltVertical();
        }
        return result;
    }

    /**
     * True when the notice's arid matches this anchor's room; a null notice or an empty arid
     * counts as a notice for someone else.
     */
    private boolean isNotifyForSelf(LinkPkNotifyBean notifyBean) {
        if (notifyBean != null && !TextUtils.isEmpty(notifyBean.getArid())) {
            //如果是自己
            return notifyBean.getArid().equals(UserRoomInfoManager.getInstance().getRoomId());
        } else {
            return false;
        }
    }

    /**
     * Bar action that withdraws a pending PK invite by sending command 4 to the target room, then
     * records the click with that room id. Nothing is sent while the danmaku manager is unset.
     */
    @Override
    public void onCancelInvite2() {
        if (danmakuManager != null) {
            danmakuManager.sendLinkPkCmd4(getTargetRoomId());
            PointManager.getInstance().postDot("click_anchorlive_micchat_pk_caninvite|page_live_anchor",
                    DotUtil.toJsonPairs(new String[]{"receive_rid", getTargetRoomId() + ""}));
        }
    }

    /**
     * Stopping a running PK asks for confirmation first. Only the positive button sends command 11
     * and records the click; the negative button does nothing.
     */
    @Override
    public void onCancelPk() {
        //取消PK前的确认弹框
        MyAlertDialog alertDialog = new MyAlertDialog(activity);
        alertDialog.setMessage((CharSequence) activity.getString(R.string.linkpk_push_stop_tip));
        alertDialog.showPositiveButton("是");
        alertDialog.setNegativeText("否");
        alertDialog.setEventCallBack(new MyAlertDialog.EventCallBack() {
            @Override
            public void positiveEvent() {
                if (danmakuManager != null) {
                    danmakuManager.sendLinkPkCmd11(getTargetRoomId());
                    PointManager.getInstance().postSimpleDot("click_anchorlive_micchat_pk_cancel|page_live_anchor");
                }
            }

            @Override
            public void negativeEvent() {
            }
        });
        alertDialog.show();
    }

    /**
     * Declines a PK invite from the target room with command 3 and records the inviter's room in
     * the click event.
     */
    @Override
    public void onRefuseInvite() {
        if (danmakuManager != null) {
            danmakuManager.sendLinkPkCmd3(getTargetRoomId());
            PointManager.getInstance().postDot("click_anchorlive_micchat_pk_refuse|page_live_anchor",
                    DotUtil.toJsonPairs(new String[]{"invite_rid", getTargetRoomId() + ""}));
        }
    }

    /**
     * Accepts with command 2; the click event also carries this room's category id as tid.
     */
    @Override
    public void onAcceptInvite() {
        if (danmakuManager != null) {
            danmakuManager.sendLinkPkCmd2(getTargetRoomId());
            PointManager.getInstance().postDot("click_anchorlive_micchat_pk_receive|page_live_anchor", DotUtil.toJsonPairs(new String[]{
                    "invite_rid", getTargetRoomId() + "",
                    "tid", UserRoomInfoManager.getInstance().getCateId()}));
        }
    }

    /**
     * Sends command 5 to the target room with no confirmation and no event.
     */
    @Override
    public void onPkEnd() {
        if (danmakuManager != null) {
            danmakuManager.sendLinkPkCmd5(getTargetRoomId());
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    /**
     * Posts a connection-failure event only while the activity reports an active video link;
     * outside a link the reason is dropped. The receiving room is read through the activity's
     * controller getter, and the category id is added as tid.
     */
    private void reportLinkFailure(String errorReason) {
        //如果在视频连麦期间
        if (activity.isLinkingMicing()) {
            Map<String, String> params = new HashMap<>();
            params.put("em", errorReason);
            //接收方房间号
            params.put("receive_rid", activity.getAnchorLinkPkController().getTargetRoomId() + "");
            params.put("mic_type", "2");
            params.put("tid", UserRoomInfoManager.getInstance().getCateId());
            PointManager.getInstance().postDot("show_anchorlive_micchat_con_fail|page_live_anchor", DotUtil.mapToJson(params));
        }
    }

    //结束连麦PK
    public void stopLinkPk() {
        // Teardown. Stream mixing is stopped first, and only while the link-mic controller reports
        // a link. Then the channel is left, the heartbeat stops, and the photo frame, wave and
        // link state are reset. The picked candidate is cleared, so getTargetRoomId falls back to
        // the stored anchor. The PK bar is read without a null check, so setPkBar must have been
        // called.
        MasterLog.info(TAG, "stop linkpk, curr is Linking = " + activity.getAnchorLinkMicController().isLinking());
        if (activity.getAnchorLinkMicController().isLinking()) {
            //结束合流
            stopLinkMix();
        }
        //退出频道
        activity.exitChannel();
        //停止心跳
        activity.stopLinkHeartBeat();
        //重置头像框状态
        activity.setPhotoFrameViewStatus(AnchorLinkMicPhotoFrameView.Status.STATUS_NONE);
        //停止声波纹动画
        activity.stopWave();
        activity.getAnchorLinkMicController().setLinkState(0);
        linkBUserInfo = null;
        MasterLog.info(TAG, "mLinkBUserInfo set null");
        //重置视频连麦状态
        activity.getAnchorLinkMicController().setLinking(false);
        activity.getAnchorLinkMicController().onLinkStopped();
        activity.exchangeLinkWindow(true);
        // A visible bar is told to stop with result 0, so a PK in progress ends with the link.
        if (pkBar.getVisibility() == View.VISIBLE) {
            pkBar.onStopPk(0);
        }
        //分发事件 连麦结束了
        LiveAgentHelper.postEvent(activity, RecorderCameraPortraitActivity.class, new LPLinkMicAnchorEvent(false));
    }

    /**
     * With an empty waiting list, the link-mic button comes back and the count and wave are
     * hidden; with candidates waiting, the button is hidden. The tip naming a candidate appears
     * only when a notice is passed, so requeueCandidate, which passes null, changes the buttons
     * without a tip.
     */
    private void updateLinkMicButtons(LinkPkNotifyBean linkPkNotifyBean) {
        //是否显示连麦按钮
        if (pkDialog.getCandidateCount() == 0) {
            //show link mic button
            activity.displayLinkMicBtn(true);
            activity.displayLinkCountBtnAndWave(false);
            activity.updateCountAndShowWave(null);
        } else {
            //hide link mic button
            activity.displayLinkMicBtn(false);
            activity.updateCountAndShowWave(null);
            if (linkPkNotifyBean != null) {
                activity.showLinkTips(true, linkPkNotifyBean.getPinfo().getNn());
            }
        }
    }

    /**
     * Receives taps from the shared PK dialog's candidate list; an operator type other than 0 or 1
     * is ignored.
     */
    class LinkPkUserSelectedListener implements LinkMicChooseFragment.LinkPkCandidateSelectedListener {
        @Override
        public void onCandidateSelected(LinkPkUserInfo linkPkUserInfo, int operatorType) {
            if (null == linkPkUserInfo) return;
            //0: 向候选主播发起连麦, 1: 将候选主播剔除出等待队列
            switch (operatorType) {
                case 0:
                    // A second link cannot be started from the list while one is active.
                    if (activity.getAnchorLinkMicController().isLinking()) {
                        ToastUtils.showRes(R.string.linkpk_linking);
                        return;
                    }
                    // Stored before the command is sent, so the invite result in
                    // onLinkInvitedWithName can attach this candidate on success or drop it on
                    // failure.
                    linkBUserInfo = linkPkUserInfo;
                    danmakuManager.sendLinkPkCmd6(DYNumberUtils.parseInt(linkPkUserInfo.getRoomId()), activity.getLinkPkCmdInfo());
                    activity.updatePhotoFrameView(linkPkUserInfo);
                    break;
                case 1:
                    // Removing a candidate is confirmed in a system dialog; its negative button
                    // only closes it.
                    new AlertDialog.Builder(activity)
                            .setMessage("把" + linkPkUserInfo.getNn() + "剔除出等待队列")
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The kick command goes to the candidate's own room. The list
                                    // is then refreshed and the candidate taken out locally, which
                                    // can bring the link-mic button back.
                                    danmakuManager.sendLinkPkCmd7(DYNumberUtils.parseInt(linkPkUserInfo.getRoomId()));
                                    pkDialog.refreshCandidates();
                                    requeueCandidate(linkPkUserInfo);
                                    dialog.dismiss();
                                }
                            })
                            .show();
                    break;
            }
        }
    }

    //连麦流程的回调
    public class AnchorLinkPkDanmuListener implements LinkPkMsgDispatcher.ILinkPkDispatcher.IAnchorLink {

        /**
         * Only this controller creates the instance; other code reaches it through
         * getDanmuListener.
         */
        AnchorLinkPkDanmuListener() {
        }

        /**
         * Result of this anchor's own invite. A failure code becomes a toast from the error table;
         * success opens the apply dialog. The dialog is created on the first success and reused
         * afterwards, each time with the anchor stored by doInvite.
         */
        @Override
        public void onLinkInvited(int result) {
            MasterLog.verbose(TAG, "result = " + result);
            if (!LinkPKConstant.isSuccess(result)) {
                ToastUtils.show(LinkPKConstant.getErrorMsg(result));
                return;
            }
            if (applyDialog == null) {
                applyDialog = new LinkPkApplyDialog(activity);
                applyDialog.setDanmukuManager(danmakuManager);
            }
            applyDialog.setAnchorInfo(anchorInfo);
            applyDialog.show();
        }

        /**
         * Closes the apply dialog whatever the result code is.
         */
        @Override
        public void onLinkAccepted(int result) {
            MasterLog.verbose(TAG, "result = " + result);
            dismissApplyDialog();
        }

        /**
         * Only a failure is acted on, as a toast; success changes nothing here.
         */
        @Override
        public void onLinkRejected(int result) {
            MasterLog.verbose(TAG, "result = " + result);
            if (!LinkPKConstant.isSuccess(result)) {
                ToastUtils.show(LinkPKConstant.getErrorMsg(result));
                return;
            }
        }

        /**
         * As with a rejection, only a failure code is shown, and success leaves state unchanged.
         */
        @Override
        public void onLinkCancelled(int result) {
            MasterLog.verbose(TAG, "result = " + result);
            if (!LinkPKConstant.isSuccess(result)) {
                ToastUtils.show(LinkPKConstant.getErrorMsg(result));
                return;
            }
        }

        @Override
        public void onLinkClosed(int result) {
            MasterLog.verbose(TAG, "result = " + result);
        }

        /**
         * Result of inviting a picked candidate. Any nonzero result drops the selection and resets
         * the link state to 0. Result 3 with a room id also takes that room out of the waiting
         * list and shows a toast. Result 0 hands the stored candidate to the link-mic controller
         * as the linked user.
         */
        @Override
        public void onLinkInvitedWithName(int result, String prid) {
            MasterLog.verbose(TAG, "result = " + result + ", prid = " + prid);
            if (result != 0) {
                linkBUserInfo = null;
                activity.getAnchorLinkMicController().setLinkState(0);
                MasterLog.info(TAG, "mLinkBUserInfo set null");
                if (result == 3 && !TextUtils.isEmpty(prid)) {
                    LinkPkUserInfo linkPkUserInfo = new LinkPkUserInfo();
                    linkPkUserInfo.setRoomId(prid);
                    requeueCandidate(linkPkUserInfo);
                    ToastUtils.show("主播已离开等候队列");
                }
            } else {
                if (linkBUserInfo != null) {
                    activity.getAnchorLinkMicController().updateLinkUser(1, linkBUserInfo);
                }
            }
        }

        @Override
        public void onLinkTimeout(int result) {
            MasterLog.verbose(TAG, "result = " + result);
        }

        /**
         * Only code 11, which the code marks as a heartbeat timeout, is acted on. The failure is
         * reported first, then the link is torn down.
         */
        @Override
        public void onLinkSwitched(int result) {
            MasterLog.verbose(TAG, "result = " + result);
            //11: 心跳超时
            if (result == 11) {
                MasterLog.verbose(TAG, "Heartbeat resp session timeout = " + result);
                reportLinkFailure(activity.getResources().getString(R.string.linkmic_fail_dot_heartbeat_timeout));
                stopLinkPk();
            }
        }

        @Override
        public void onLinkUpdated(int result) {
            MasterLog.verbose(TAG, "result = " + result);
        }

        /**
         * Another anchor asked to link: it is added to the waiting list, and the buttons are
         * refreshed with this notice so the tip names the new candidate. The notice and its pinfo
         * are used without null checks.
         */
        @Override
        public void onLinkNotifyInvite(LinkPkNotifyBean linkPkNotifyBean) {
            MasterLog.verbose(TAG, "notifyBean = " + linkPkNotifyBean);
            pkDialog.updateCandidate(linkPkNotifyBean.getPinfo(), true);
            //控制视频连麦按钮的显示或隐藏
            updateLinkMicButtons(linkPkNotifyBean);
        }

        /**
         * The invited anchor accepted: the apply dialog closes and a confirm dialog opens with the
         * stored anchor info. The confirm dialog is created once and reused.
         */
        @Override
        public void onLinkNotifyAccept(LinkPkNotifyBean linkPkNotifyBean) {
            MasterLog.verbose(TAG, "notifyBean = " + linkPkNotifyBean);
            dismissApplyDialog();
            //add confirm dialog
            if (confirmDialog == null) {
                confirmDialog = new LinkPkConfirmDialog(activity);
                confirmDialog.setDanmukuManager(danmakuManager);
            }
            confirmDialog.setAnchorInfo(anchorInfo);
            confirmDialog.show();
        }

        /**
         * The toast formats the rejecting anchor's nickname into a string resource.
         */
        @Override
        public void onLinkNotifyReject(LinkPkNotifyBean linkPkNotifyBean) {
            MasterLog.verbose(TAG, "notifyBean = " + linkPkNotifyBean);
            dismissApplyDialog();
            ToastUtils.show(String.format(activity.getString(R.string.linkpk_anchor_reject_you_invite), linkPkNotifyBean.getPinfo().getNn()));
        }

        /**
         * A cancel aimed at this room closes an apply dialog that is still pending and tells it
         * the invite was cancelled. A cancel from another anchor takes that anchor out of the
         * waiting list.
         */
        @Override
        public void onLinkNotifyCancel(LinkPkNotifyBean linkPkNotifyBean) {
            MasterLog.verbose(TAG, "notifyBean = " + linkPkNotifyBean);
            if (isNotifyForSelf(linkPkNotifyBean)) {
                if (applyDialog != null && applyDialog.isApplying()) {
                    dismissApplyDialog();
                    if (applyDialog != null) {
                        applyDialog.onInviteCancelled();
                    }
                }
            } else {
                requeueCandidate(linkPkNotifyBean.getPinfo());
            }
        }

        /**
         * The server closed the link: a toast, a failure report if a link was active, then full
         * teardown.
         */
        @Override
        public void onLinkNotifyClose(LinkPkNotifyBean linkPkNotifyBean) {
            MasterLog.verbose(TAG, "notifyBean = " + linkPkNotifyBean);
            ToastUtils.showRes(R.string.linkpk_net_error_link_stop);
            reportLinkFailure(activity.getString(R.string.linkpk_net_error_link_timeout));
            stopLinkPk();
        }

        /**
         * The picked candidate let the invite time out: the link state is reset, the candidate is
         * removed from the list and the selection is cleared.
         */
        @Override
        public void onLinkNotifyTimeout(LinkPkNotifyBean linkPkNotifyBean) {
            MasterLog.verbose(TAG, "notifyBean = " + linkPkNotifyBean);
            activity.getAnchorLinkMicController().setLinkState(0);
            requeueCandidate(linkPkNotifyBean.getPinfo());
            linkBUserInfo = null;
            MasterLog.info(TAG, "mLinkBUserInfo set null");
            ToastUtils.showRes(R.string.linkpk_anchor_reject_you_invite_1);
        }

        /**
         * Acted on only when the notice is not for this room. In that case the named candidate is
         * removed and the selection cleared, with a toast carrying that anchor's nickname.
         */
        @Override
        public void onLinkNotifySwitch(LinkPkNotifyBean linkPkNotifyBean) {
            MasterLog.verbose(TAG, "notifyBean = " + linkPkNotifyBean);
            if (!isNotifyForSelf(linkPkNotifyBean)) {
                activity.getAnchorLinkMicController().setLinkState(0);
                requeueCandidate(linkPkNotifyBean.getPinfo());
                linkBUserInfo = null;
                MasterLog.info(TAG, "mLinkBUserInfo set null");
                ToastUtils.show(String.format(activity.getString(R.string.linkpk_anchor_comfirm_timeout),
                        linkPkNotifyBean.getPinfo().getNn()));
            }
        }

        /**
         * Ends the link with a full teardown and no toast.
         */
        @Override
        public void onLinkNotifyUpdate(LinkPkNotifyBean linkPkNotifyBean) {
            MasterLog.verbose(TAG, "notifyBean = " + linkPkNotifyBean);
            stopLinkPk();
        }

        /**
         * Removes the named anchor from the list and clears the selection, without changing the
         * link state.
         */
        @Override
        public void onLinkNotifyExtra(LinkPkNotifyBean linkPkNotifyBean) {
            MasterLog.verbose(TAG, "notifyBean = " + linkPkNotifyBean);
            requeueCandidate(linkPkNotifyBean.getPinfo());
            linkBUserInfo = null;
            MasterLog.info(TAG, "mLinkBUserInfo set null");
        }

        /**
         * This notice and the ones up to onLinkNotifyReset follow one pattern: the apply dialog
         * closes and a fixed string resource explains why the invite cannot go ahead.
         */
        @Override
        public void onLinkNotifyScore(LinkPkNotifyBean linkPkNotifyBean) {
            MasterLog.verbose(TAG, "notifyBean = " + linkPkNotifyBean);
            dismissApplyDialog();
            ToastUtils.showRes(R.string.linkpk_peer_anchor_no_play);
        }

        @Override
        public void onLinkNotifyResult(LinkPkNotifyBean linkPkNotifyBean) {
            MasterLog.verbose(TAG, "notifyBean = " + linkPkNotifyBean);
            dismissApplyDialog();
            ToastUtils.showRes(R.string.linkpk_peer_anchor_no_link_permission);
        }

        @Override
        public void onLinkNotifyMute(LinkPkNotifyBean linkPkNotifyBean) {
            MasterLog.verbose(TAG, "notifyBean = " + linkPkNotifyBean);
            dismissApplyDialog();
            ToastUtils.showRes(R.string.linkpk_discontent_peer_anchor_condition);
        }

        @Override
        public void onLinkNotifyKick(LinkPkNotifyBean linkPkNotifyBean) {
            MasterLog.verbose(TAG, "notifyBean = " + linkPkNotifyBean);
            dismissApplyDialog();
            ToastUtils.showRes(R.string.linkpk_invite_anchor_wait_10m);
        }

        @Override
        public void onLinkNotifyRecover(LinkPkNotifyBean linkPkNotifyBean) {
            MasterLog.verbose(TAG, "notifyBean = " + linkPkNotifyBean);
            dismissApplyDialog();
            ToastUtils.showRes(R.string.linkpk_peer_anchor_not_open_link);
        }

        @Override
        public void onLinkNotifyReset(LinkPkNotifyBean linkPkNotifyBean) {
            MasterLog.verbose(TAG, "notifyBean = " + linkPkNotifyBean);
            dismissApplyDialog();
            ToastUtils.showRes(R.string.linkpk_low_version);
        }

        /**
         * Unlike the notices above it, this one shows its toast only when the notice carries
         * pinfo.
         */
        @Override
        public void onLinkNotifyFinish(LinkPkNotifyBean linkPkNotifyBean) {
            MasterLog.verbose(TAG, "notifyBean = " + linkPkNotifyBean);
            //关闭申请弹框
            dismissApplyDialog();
            if (linkPkNotifyBean != null && linkPkNotifyBean.getPinfo() != null) {
                ToastUtils.show(String.format(activity.getString(R.string.linkpk_anchor_has_invite_you), linkPkNotifyBean.getPinfo().getNn()));
            }
        }

        /**
         * Starts the link. The inviter and invitee are taken from the notice first, because
         * startLinkMix, isLandscapeStyle and the PK callbacks read them. Mixing starts only on the
         * inviter's side, the mic is unmuted if needed, the inviter is taken out of the waiting
         * list, and the channel named by arid is entered with the peer's orientation.
         */
        @Override
        public void onLinkNotifyExpire(LinkPkNotifyBean linkPkNotifyBean) {
            MasterLog.verbose(TAG, "notifyBean = " + linkPkNotifyBean);
            linkAUserInfo = linkPkNotifyBean.getAi();
            bLinkUserInfo = linkPkNotifyBean.getBi();
            //开始合流
            startLinkMix();
            //如果mic是关闭的 那么就打开MIC
            if (!activity.isMicOn) {
                activity.switchMuteSetting();
            }
            requeueCandidate(linkPkNotifyBean.getAi());
            //进入频道
            activity.enterChannel(true, 0, linkPkNotifyBean.getArid(), isLandscapeStyle());
            // When the link started from doInvite rather than from a picked candidate, the photo
            // frame gets a user info that holds only the stored anchor's nickname.
            if (!hasLinkBUser() && anchorInfo != null) {
                LinkPkUserInfo userInfo = new LinkPkUserInfo();
                userInfo.setNn(anchorInfo.getNickName());
                activity.updatePhotoFrameView(userInfo);
            }
            activity.setPhotoFrameViewStatus(AnchorLinkMicPhotoFrameView.Status.STATUS_LINKPK_STARTING);
            // Calls photoFrameView directly, with no null check.
            photoFrameView.setLandscapeStyle(isLandscapeStyle());
            // The link state returns to 0 as on the failure paths, then the link-mic controller is
            // told the link has started.
            activity.getAnchorLinkMicController().setLinkState(0);
            activity.getAnchorLinkMicController().onLinkStarted();
            // stopLinkPk stops this heartbeat again.
            activity.startLinkHeartBeat();
            //分发事件 连麦开始了
            LiveAgentHelper.postEvent(activity, RecorderCameraPortraitActivity.class, new LPLinkMicAnchorEvent(true));
        }

        @Override
        public void onLinkBroadcastStart(LinkPkBroadcastBean linkPkBroadcastBean) {
            MasterLog.verbose(TAG, "broadcastBean = " + linkPkBroadcastBean);
        }

        /**
         * Ends the link without a failure report; onLinkBroadcastEnd reports one first.
         */
        @Override
        public void onLinkBroadcastUpdate(LinkPkBroadcastBean linkPkBroadcastBean) {
            MasterLog.verbose(TAG, "broadcastBean = " + linkPkBroadcastBean);
            stopLinkPk();
        }

        @Override
        public void onLinkBroadcastEnd(LinkPkBroadcastBean linkPkBroadcastBean) {
            MasterLog.verbose(TAG, "broadcastBean = " + linkPkBroadcastBean);
            reportLinkFailure(activity.getString(R.string.linkpk_net_error_link_timeout));
            stopLinkPk();
        }

        /**
         * Reacts only when the broadcast names a room other than this one, passing 1 to the
         * activity's linker-leave handling; onLinkBroadcastResume passes 0 under the same check.
         */
        @Override
        public void onLinkBroadcastPause(LinkPkBroadcastBean linkPkBroadcastBean) {
            MasterLog.verbose(TAG, "broadcastBean = " + linkPkBroadcastBean);
            if (!TextUtils.isEmpty(linkPkBroadcastBean.getTrid())
                    && !linkPkBroadcastBean.getTrid().equals(UserRoomInfoManager.getInstance().getRoomId())) {
                activity.doLinkerLeave(1);
            }
        }

        @Override
        public void onLinkBroadcastResume(LinkPkBroadcastBean linkPkBroadcastBean) {
            MasterLog.verbose(TAG, "broadcastBean = " + linkPkBroadcastBean);
            if (!TextUtils.isEmpty(linkPkBroadcastBean.getTrid())
                    && !linkPkBroadcastBean.getTrid().equals(UserRoomInfoManager.getInstance().getRoomId())) {
                activity.doLinkerLeave(0);
            }
        }

        @Override
        public void release() {
        }
    }

    //PK流程的回调
    public class AnchorLinkPkListener implements LinkPkMsgDispatcher.ILinkPkDispatcher.IPk {

        /**
         * Created only by this controller and handed out through getPkListener.
         */
        AnchorLinkPkListener() {
        }

        /**
         * Result of a PK request. On success, the bar shows the invite and the link buttons are
         * hidden while the avatars are refreshed. With a picked candidate the inviter's nickname
         * is used, otherwise the invitee's; a party not yet known gives an empty name.
         */
        @Override
        public void onPkCmdPrepared(int result) {
            //失败弹出吐司提示
            if (!LinkPKConstant.isSuccess(result)) {
                ToastUtils.show(LinkPKConstant.getErrorMsg(result));
                return;
            }
            if (pkBar != null) {
                String nickName = "";
                if (hasLinkBUser()) {
                    nickName = linkAUserInfo == null ? "" : linkAUserInfo.getNn();
                } else {
                    nickName = bLinkUserInfo == null ? "" : bLinkUserInfo.getNn();
                }
                pkBar.onInvitePk(result, !hasLinkBUser(), nickName);
            }
            hidePkAndLinkMicButtons();
            checkAvatars();
        }

        /**
         * Runs for any result code: the bar is told the PK was refused, and the link buttons come
         * back.
         */
        @Override
        public void onPkCmdStarted(int result) {
            if (pkBar != null) {
                pkBar.onRejectPk(result);
            }
            showPkAndLinkMicButtons();
        }

        /**
         * On success, only the buttons and avatars change; the bar is left as it is.
         */
        @Override
        public void onPkCmdSettled(int result) {
            //失败弹出吐司
            if (!LinkPKConstant.isSuccess(result)) {
                ToastUtils.show(LinkPKConstant.getErrorMsg(result));
                return;
            }
            hidePkAndLinkMicButtons();
            checkAvatars();
        }

        /**
         * The result code goes to the bar unchecked, and the link buttons come back in every case.
         */
        @Override
        public void onPkCmdReset(int result) {
            if (pkBar != null) {
                pkBar.onCancelInvite(result);
            }
            showPkAndLinkMicButtons();
        }

        /**
         * Like onPkCmdReset, the result reaches the bar unchecked and the buttons always return.
         */
        @Override
        public void onPkCmdAborted(int result) {
            if (pkBar != null) {
                pkBar.onStopPk(result);
            }
            showPkAndLinkMicButtons();
        }

        /**
         * Same pattern again, but the bar's stop-bar handler gets the code.
         */
        @Override
        public void onPkCmdTimeout(int result) {
            if (pkBar != null) {
                pkBar.onStopPkBar(result);
            }
            showPkAndLinkMicButtons();
        }

        /**
         * Handled the same way as onPkCmdResult: only a success restores the previous PK on the
         * bar and refreshes avatars.
         */
        @Override
        public void onPkCmdScore(int result) {
            //成功则恢复PK条，隐藏连麦按钮，检查头像
            if (!LinkPKConstant.isSuccess(result)) {
                ToastUtils.show(LinkPKConstant.getErrorMsg(result));
                return;
            }
            if (pkBar != null) {
                pkBar.onRecoverLastPk(result);
            }
            hidePkAndLinkMicButtons();
            checkAvatars();
        }

        @Override
        public void onPkCmdResult(int result) {
            //成功则恢复PK条，隐藏连麦按钮，检查头像
            if (!LinkPKConstant.isSuccess(result)) {
                ToastUtils.show(LinkPKConstant.getErrorMsg(result));
                return;
            }
            if (pkBar != null) {
                pkBar.onRecoverLastPk(result);
            }
            hidePkAndLinkMicButtons();
            checkAvatars();
        }

        /**
         * The second bar argument is true when no candidate is picked, the same flag that
         * onPkCmdPrepared passes.
         */
        @Override
        public void onPkNotifyPrepared(LinkPkNotifyBean pkNotifyBean) {
            if (pkBar != null) {
                pkBar.onReceiveInvitePk(pkNotifyBean, !hasLinkBUser());
            }
            hidePkAndLinkMicButtons();
            checkAvatars();
        }

        /**
         * Unlike the other PK notices, this one leaves the link buttons as they are.
         */
        @Override
        public void onPkNotifyStarted(LinkPkNotifyBean pkNotifyBean) {
            if (pkBar != null) {
                pkBar.onReceiveRejectPk(pkNotifyBean, !hasLinkBUser());
            }
        }

        @Override
        public void onPkNotifySettled(LinkPkNotifyBean pkNotifyBean) {
            if (pkBar != null) {
                pkBar.onReceiveStopPk(pkNotifyBean);
            }
            showPkAndLinkMicButtons();
        }

        /**
         * Same as onPkNotifySettled, plus a stop toast.
         */
        @Override
        public void onPkNotifyReset(LinkPkNotifyBean pkNotifyBean) {
            if (pkBar != null) {
                pkBar.onReceiveStopPk(pkNotifyBean);
            }
            showPkAndLinkMicButtons();
            ToastUtils.show(activity.getString(R.string.linkpk_push_stop_toast));
        }

        /**
         * The anchor chooses between continuing with command 10 and restarting with command 19. A
         * 5200 ms timer runs alongside; if the dialog is still showing when it finishes, restart
         * is sent and the dialog closes, so an unanswered dialog ends as a restart. A button press
         * does not stop the timer, so the isShowing check decides whether anything is sent.
         */
        @Override
        public void onPkNotifyAborted(LinkPkNotifyBean pkNotifyBean) {
            //选择继续PK或重新开始
            MyAlertDialog alertDialog = new MyAlertDialog(activity);
            alertDialog.setMessage((CharSequence) activity.getString(R.string.linkpk_no_retry_dialog_title));
            alertDialog.showPositiveButton(activity.getString(R.string.linkpk_no_retry_dialog_continue));
            alertDialog.setNegativeText(activity.getString(R.string.linkpk_no_retry_dialog_restart));
            alertDialog.setEventCallBack(new MyAlertDialog.EventCallBack() {
                @Override
                public void positiveEvent() {
                    //continue pk
                    danmakuManager.sendLinkPkCmd10(getTargetRoomId());
                    PointManager.getInstance().postSimpleDot("click_anchorlive_micchat_pk_continu|page_live_anchor");
                }

                @Override
                public void negativeEvent() {
                    //restart pk
                    danmakuManager.sendLinkPkCmd19(getTargetRoomId());
                    PointManager.getInstance().postSimpleDot("click_anchorlive_micchat_pk_restart|page_live_anchor");
                }
            });
            alertDialog.show();
            //超时未选择则重新开始并关闭弹框
            new CountDownTimer(5200, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    if (alertDialog != null && alertDialog.isShowing()) {
                        danmakuManager.sendLinkPkCmd19(getTargetRoomId());
                        alertDialog.dismiss();
                    }
                }
            }.start();
        }

        @Override
        public void onPkNotifyTimeout(LinkPkNotifyBean pkNotifyBean) {
            ToastUtils.show(activity.getString(R.string.linkpk_no_retry_time));
        }

        /**
         * Starts the bar's countdown from the notice and hides the link buttons; the avatars are
         * not refreshed here.
         */
        @Override
        public void onPkNotifyScore(LinkPkNotifyBean pkNotifyBean) {
            //开始PK倒计时
            MasterLog.verbose(TAG, "notifyBean = " + pkNotifyBean);
            if (pkBar != null) {
                pkBar.onStartPkCountDown(pkNotifyBean);
            }
            hidePkAndLinkMicButtons();
        }

        /**
         * The contri value in the event is the sum of both sides' contributions: ac "120" and bc
         * "30" give 150. The notice is used without a null check, and the result dialog opens
         * after the bar has ended the PK.
         */
        @Override
        public void onPkNotifyResult(LinkPkNotifyBean pkNotifyBean) {
            MasterLog.verbose(TAG, "notifyBean = " + pkNotifyBean);
            if (pkBar != null) {
                pkBar.onEndPk(pkNotifyBean);
            }
            //PK结果展示的埋点
            int contri = DYNumberUtils.parseInt(pkNotifyBean.getAc()) + DYNumberUtils.parseInt(pkNotifyBean.getBc());
            PointManager.getInstance().postDot("show_anchorlive_micchat_pk_showend|page_live_anchor", DotUtil.toJsonPairs(new String[]{
                    "contri", contri + "", "tid", UserRoomInfoManager.getInstance().getCateId()}));
            new LinkPkResultDialog(activity, pkNotifyBean).show();
        }

        @Override
        public void onPkNotifyExtra(LinkPkNotifyBean pkNotifyBean) {
        }

        @Override
        public void release() {
        }
    }

    //PK状态广播的回调
    public class AnchorLinkPkStateListener implements LinkPkMsgDispatcher.ILinkPkDispatcher.IUser {

        /**
         * Created only here and exposed through getStateListener; many of its callbacks are empty.
         */
        AnchorLinkPkStateListener() {
        }

        @Override
        public void onUserBroadcastStart(LinkPkBroadcastBean linkPkBroadcastBean) {

        }

        /**
         * Update, resume, switch and extra broadcasts all stop the bar with the broadcast and
         * bring back the link buttons.
         */
        @Override
        public void onUserBroadcastUpdate(LinkPkBroadcastBean linkPkBroadcastBean) {
            if (pkBar != null) {
                pkBar.onStopPk(linkPkBroadcastBean);
            }
            showPkAndLinkMicButtons();
        }

        @Override
        public void onUserBroadcastEnd(LinkPkBroadcastBean linkPkBroadcastBean) {
        }

        @Override
        public void onUserBroadcastPause(LinkPkBroadcastBean linkPkBroadcastBean) {

        }

        @Override
        public void onUserBroadcastResume(LinkPkBroadcastBean linkPkBroadcastBean) {
            if (pkBar != null) {
                pkBar.onStopPk(linkPkBroadcastBean);
            }
            showPkAndLinkMicButtons();
        }

        @Override
        public void onUserBroadcastSwitch(LinkPkBroadcastBean linkPkBroadcastBean) {
            if (pkBar != null) {
                pkBar.onStopPk(linkPkBroadcastBean);
            }
            showPkAndLinkMicButtons();
        }

        /**
         * Only the bar changes; the button visibility stays as it is.
         */
        @Override
        public void onUserBroadcastResult(LinkPkBroadcastBean linkPkBroadcastBean) {
            //更新贡献值
            if (pkBar != null) {
                pkBar.onUpdateContribution(linkPkBroadcastBean);
            }
        }

        @Override
        public void onUserBroadcastExtra(LinkPkBroadcastBean linkPkBroadcastBean) {
            if (pkBar != null) {
                pkBar.onStopPk(linkPkBroadcastBean);
            }
            showPkAndLinkMicButtons();
        }

        @Override
        public void onUserBroadcastMute(LinkPkBroadcastBean linkPkBroadcastBean) {

        }

        @Override
        public void onUserBroadcastKick(LinkPkBroadcastBean linkPkBroadcastBean) {

        }

        /**
         * Does nothing when the activity has no recorder service.
         */
        @Override
        public void onUserBroadcastRecover(LinkPkBroadcastBean linkPkBroadcastBean) {
            //通知推流服务PK合流已完成
            MasterLog.debug(TAG, linkPkBroadcastBean);
            if (activity.getRecorderService() != null) {
                activity.getRecorderService().onAnchorPKStreamMixed();
            }
        }

        @Override
        public void onUserBroadcastFinish(LinkPkBroadcastBean linkPkBroadcastBean) {
        }

        @Override
        public void onUserBroadcastScore(LinkPkBroadcastBean linkPkBroadcastBean) {
        }

        @Override
        public void onUserStateStart(LinkPkStateBean linkPkStateBean) {

        }

        @Override
        public void onUserStateUpdate(LinkPkStateBean linkPkStateBean) {

        }

        @Override
        public void onUserStateEnd(LinkPkStateBean linkPkStateBean) {
        }

        @Override
        public void onUserStatePause(LinkPkStateBean linkPkStateBean) {

        }

        @Override
        public void release() {
        }
    }

    /**
     * Only the inviter runs mixing. With the service and both parties known, it requests stream
     * codes for this anchor's uid and the invitee's id, then asks for the input stream list with
     * mixing on. It then calls setRoomOptions for both rooms with the peer's orientation. If the
     * service or a party is missing, this is only logged and nothing is requested.
     */
    private void startLinkMix() {
        if (!isInviter()) {
            MasterLog.info(TAG, "not inviter, canot start link mix..");
            return;
        }
        //请求接口开始合流
        if (activity.getRecorderService() == null || linkAUserInfo == null || bLinkUserInfo == null) {
            MasterLog.info("mService = " + activity.getRecorderService() + ", aLinkUserInfo = " + linkAUserInfo + ", bLinkUserInfo = " + bLinkUserInfo);
        } else {
            activity.getRecorderService().getStreamCode(UserRoomInfoManager.getInstance().getRoomId(), UserInfoManger.getInstance().getUid());
            activity.getRecorderService().getStreamCode(UserRoomInfoManager.getInstance().getRoomId(), bLinkUserInfo.getId());
            activity.getRecorderService().getInputStreamList(UserInfoManger.getInstance().getUid(), bLinkUserInfo.getId(), UserRoomInfoManager.getInstance().getRoomId(), true);

            DYApiManager.getInstance().setRoomOptions(UserRoomInfoManager.getInstance().getRoomId(), bLinkUserInfo.getRoomId(), false, !bLinkUserInfo.isCltVertical(), true, new HttpCallback() {
                @Override
                public void onSuccess(Object data, String message) {
                    MasterLog.info(TAG, "requestLinkPkNewMixedRelation success= " + message);
                }

                @Override
                public void onFailure(int code, String error) {
                    // The same request is repeated once; a second failure is shown to the anchor
                    // as a toast, and no further attempt is made.
                    MasterLog.info(TAG, "requestLinkPkNewMixedRelation fail = " + code + ", msg = " + error);
                    //retry once
                    DYApiManager.getInstance().setRoomOptions(UserRoomInfoManager.getInstance().getRoomId(), bLinkUserInfo.getRoomId(), false, !bLinkUserInfo.isCltVertical(), true, new HttpCallback() {
                        @Override
                        public void onSuccess(Object data, String message) {
                            MasterLog.info(TAG, "requestLinkPkNewMixedRelation success= " + message);
                        }

                        @Override
                        public void onFailure(int code, String error) {
                            MasterLog.info(TAG, "requestLinkPkNewMixedRelation fail = " + code + ", msg = " + error);
                            ToastUtils.show("连麦混流失败");
                        }
                    });
                }
            });
        }
    }

    /**
     * Mirrors startLinkMix with the mixing flag false for both the input stream list and
     * setRoomOptions; a failure is only logged, with no retry. stopLinkPk calls it while linked,
     * and it returns early on the invitee's side or when a party is unknown.
     */
    public void stopLinkMix() {
        if (!isInviter()) {
            MasterLog.info(TAG, "not inviter, canot stop link mix..");
            return;
        }
        if (activity.getRecorderService() == null || linkAUserInfo == null || bLinkUserInfo == null) {
            MasterLog.info("mService = " + activity.getRecorderService() + ", aLinkUserInfo = " + linkAUserInfo + ", bLinkUserInfo = " + bLinkUserInfo);
            return;
        }
        activity.getRecorderService().getStreamCode(UserRoomInfoManager.getInstance().getRoomId(), UserInfoManger.getInstance().getUid());
        activity.getRecorderService().getStreamCode(UserRoomInfoManager.getInstance().getRoomId(), bLinkUserInfo.getId());
        activity.getRecorderService().getInputStreamList(UserInfoManger.getInstance().getUid(), bLinkUserInfo.getId(), UserRoomInfoManager.getInstance().getRoomId(), false);

        DYApiManager.getInstance().setRoomOptions(UserRoomInfoManager.getInstance().getRoomId(), bLinkUserInfo.getRoomId(), false, !bLinkUserInfo.isCltVertical(), false, new HttpCallback() {
            @Override
            public void onSuccess(Object data, String message) {
                MasterLog.info(TAG, "requestLinkPkNewMixedRelation success= " + message);
            }

            @Override
            public void onFailure(int code, String error) {
                MasterLog.info(TAG, "requestLinkPkNewMixedRelation fail = " + code + ", msg = " + error);
            }
        });
    }

    public AnchorLinkMicPkDialog getPkDialog() {
        return pkDialog;
    }

    /**
     * Passes false to the dialog's updateCandidate, where onLinkNotifyInvite passes true. It is
     * used where an anchor leaves the waiting list: kicked, cancelled, timed out, switched or now
     * linked. The buttons are then refreshed without a tip.
     */
    private void requeueCandidate(LinkPkUserInfo linkPkUserInfo) {
        pkDialog.updateCandidate(linkPkUserInfo, false);
        updateLinkMicButtons(null);
    }

    /**
     * Does nothing before the first successful invite has created the dialog; otherwise
     * stopApplying runs before the dialog is hidden.
     */
    private void dismissApplyDialog() {
        if (applyDialog != null) {
            applyDialog.stopApplying();
            applyDialog.dismiss();
        }
    }

    /**
     * False when no bar was set; otherwise the bar decides.
     */
    public boolean isLinkPking() {
        return pkBar == null ? false : pkBar.isLinkPking();
    }
}
