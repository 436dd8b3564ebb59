/*
 * Runs the landscape anchor's link-mic and PK flow. It turns the anchor's actions from the PK bar
 * and the candidate dialog into numbered link-PK commands sent through the danmu manager, and it
 * reacts to replies and notifications that arrive through three nested listeners handed to the
 * message dispatcher. All of them share this state: the invited anchor, the candidate picked from
 * the list, the two participants A and B reported when a link starts, and a linking flag. Call
 * setDanmukuManager, setPkBar and setPhotoFrameView before any messages arrive, because several
 * paths use those objects without null checks. onLinkNotifyExpire brings a link up; stopLink tears
 * down its channel, heartbeat, mix and status.
 */
package com.dy.live.widgets.linkpk.land;

import air.tv.douyu.comics.R;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;

import com.evmeto.dot.PointManager;
import com.evmeto.lib.utils.DYNumberUtils;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.lib.xdanmuku.bean.LinkMicUserInfoBaseBean;
import com.evmeto.lib.xdanmuku.bean.LinkPkBroadcastBean;
import com.evmeto.lib.xdanmuku.bean.LinkPkNotifyBean;
import com.evmeto.lib.xdanmuku.bean.LinkPkStateBean;
import com.evmeto.lib.xdanmuku.bean.LinkPkUserInfo;
import com.evmeto.lib.xdanmuku.danmuku.LinkPKConstant;
import com.evmeto.lib.xdanmuku.danmuku.LinkPkMsgDispatcher;
import com.evmeto.live.common.utils.ShardPreUtils;
import com.evmeto.live.liveanchor.managers.UserRoomInfoManager;
import com.dy.live.activity.RecorderCameraLandActivity;
import com.dy.live.api.DYApiManager;
import com.dy.live.api.HttpCallback;
import com.dy.live.common.DanmukuManager;
import com.dy.live.widgets.dialog.LinkPkResultDialog;
import com.dy.live.widgets.link_mic.AnchorLinkMicPhotoFrameView;
import com.dy.live.widgets.link_mic.AnchorLinkMicPhotoFrameView.Status;
import com.dy.live.widgets.linkpk.AnchorLinkPkBar;
import com.dy.live.widgets.linkpk.LinkMicChooseFragment;
import com.dy.live.widgets.linkpk.LinkPkApplyDialog;
import com.dy.live.widgets.linkpk.LinkPkConfirmDialog;
import com.orhanobut.logger.MasterLog;

import java.util.HashMap;
import java.util.Map;

import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.lib.ui.dialog.MyAlertDialog;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.model.bean.LinkPkAnchorInfoBean;
import tv.douyu.view.dialog.AnchorLinkMicPkDialog;

public class LandAnchorLinkPkController implements Handler.Callback, AnchorLinkPkBar.HandlePkCallBack {
    /**
     * Preference key that records whether the landscape link-mic guide has been shown; the
     * constructor reads it and showFirstGuide sets it once.
     */
    private static final String FIRST_GUIDE_KEY = "key_land_linkmic_first_guide";
    private static final String TAG = "linkpk";
    
    private AnchorLinkPkBar pkBar;
    private AnchorLinkMicPhotoFrameView photoFrameView;
    private DanmukuManager danmukuManager;
    /**
     * Host activity that owns the recorder service, the channel, the heartbeat, the mic and the
     * link buttons this controller drives.
     */
    private RecorderCameraLandActivity activity;
    private LinkPkApplyDialog applyDialog;
    private LinkPkConfirmDialog confirmDialog;
    /**
     * Participant A of the current link, assigned only in onLinkNotifyExpire; when its room id
     * equals this anchor's room, this side counts as the inviter in isInviter.
     */
    private LinkPkUserInfo linkAUserInfo;
    /**
     * Participant B of the current link, assigned only in onLinkNotifyExpire; when this side is
     * the inviter, B's orientation decides the layout and the mix options.
     */
    private LinkPkUserInfo linkBUserInfo;
    /**
     * Anchor last passed to doInvite; it is the fallback room id for getCurrentRoomId and the info
     * shown in the apply and confirm dialogs.
     */
    private LinkPkAnchorInfoBean pkAnchorInfo;
    /**
     * Candidate chosen from the link-mic list. It is set when a link request is sent, and cleared
     * on a failed reply, a timeout, a switch, an extra notification and stopLink; hasLinkBUser
     * reports only whether it is present.
     */
    private LinkPkUserInfo pendingUserInfo;
    /**
     * Handler bound to the main looper with this controller as its callback.
     */
    private Handler handler;
    
    private AnchorLinkPkDanmuListener danmuListener;
    private AnchorLinkPkStateListener stateListener;
    private AnchorLinkPkListener pkListener;
    
    /**
     * Candidate list dialog in landscape mode; the integer status set through updatePkDialog
     * decides which link buttons updateLinkMicBtns shows.
     */
    private AnchorLinkMicPkDialog pkDialog;
    /**
     * True while a link is up; only setLinking writes it, and writing true also moves the dialog
     * to status 2.
     */
    private boolean linking = false;
    /**
     * Peer presence as set by the broadcast pause and resume handlers: 1 shows the peer-left view,
     * 0 hides it; setLinkStatus resets it to 0 when the status becomes none.
     */
    private int anchorLeaveState;
    /**
     * In-memory copy of the guide preference, so later checks do not have to read storage again.
     */
    private boolean firstGuideShown = false;
    
    /**
     * Creates the three dispatcher listeners and the candidate dialog once, so each getter always
     * returns the same instance; picks made in the dialog go to LinkPkUserSelectedListener.
     */
    public LandAnchorLinkPkController(RecorderCameraLandActivity activity) {
        this.activity = activity;
        this.handler = new Handler(Looper.getMainLooper(), this);
        
        danmuListener = new AnchorLinkPkDanmuListener();
        stateListener = new AnchorLinkPkStateListener();
        pkListener = new AnchorLinkPkListener();
        
        pkDialog = new AnchorLinkMicPkDialog();
        pkDialog.setLandMode(true);
        pkDialog.setCandidateSelectedListener(new LinkPkUserSelectedListener());

        // The default of false means that on a fresh install the guide appears on the first link
        // start.
        firstGuideShown = ShardPreUtils.getInstance().getBoolean(FIRST_GUIDE_KEY,false);
    }
    
    public void setDanmukuManager(DanmukuManager danmukuManager) {
        this.danmukuManager = danmukuManager;
    }
    
    /**
     * Registers this controller as the bar's callback, so the bar's cancel, refuse, accept and end
     * actions arrive in the HandlePkCallBack methods below.
     */
    public void setPkBar(AnchorLinkPkBar pkBar) {
        this.pkBar = pkBar;
        this.pkBar.setHandlePkCallback(this);
    }
    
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
     * Both button helpers do nothing until a frame view has been set.
     */
    private void showPkBtns() {
        if (photoFrameView != null) {
            photoFrameView.showPkAndlinkMicBtns();
        }
    }
    
    private void hidePkBtns() {
        if (photoFrameView != null) {
            photoFrameView.hidePkAndlinkMicBtns();
        }
    }
    
    /**
     * Passes A's icon first and B's icon third, using an empty string for an unknown participant;
     * the second and fourth slots always get empty strings.
     */
    private void refreshAvatars() {
        if (pkBar != null) {
            pkBar.checkAvater(
                    linkAUserInfo == null ? "" : linkAUserInfo.getIcon(),
                    "",
                    linkBUserInfo == null ? "" : linkBUserInfo.getIcon(),
                    "");
        }
    }
    
    /**
     * Stores the target anchor even when no command goes out, so later dialogs and
     * getCurrentRoomId can use it. A room id of 0 sends nothing, and inviting one's own room only
     * shows a toast. Example: with target room "5678" and own room "1234", cmd1 is sent to 5678.
     */
    public void doInvite(LinkPkAnchorInfoBean pkAnchorInfoBean) {
        if (pkAnchorInfoBean != null) {
            pkAnchorInfo = pkAnchorInfoBean;
            int roomId = DYNumberUtils.toInt(pkAnchorInfoBean.getRoomId());
            if (roomId != 0) {
                if (roomId == DYNumberUtils.toInt(UserRoomInfoManager.getInstance().getRoomId())) {
                    ToastUtils.showRes(R.string.linkpk_canot_invite_self);
                    return;
                }
                // The reply arrives in onLinkInvited, which opens the apply dialog.
                this.danmukuManager.sendLinkPkCmd1(roomId, activity.getLinkPkCmdInfo());
            }
        }
    }
    
    /**
     * Reopens the apply dialog only while an invitation is still pending; returning true makes
     * startLinkMic skip the candidate dialog.
     */
    public boolean showApplyDialog() {
        if (applyDialog != null && applyDialog.isApplying()) {
            applyDialog.show();
            return true;
        }
        return false;
    }
    
    public boolean isInviting() {
        return applyDialog == null ? false : applyDialog.isApplying();
    }
    
    public void cancelInvite() {
        if (applyDialog != null) {
            applyDialog.cancelApply();
        }
    }
    
    /**
     * Prefers the candidate picked from the list over the invited anchor and returns 0 when
     * neither is set. Example: a pending room "1234" and an invited "5678" give 1234. Every
     * command sent from the bar callbacks and the retry dialog is addressed with this value.
     */
    public int getCurrentRoomId() {
        if (pendingUserInfo != null) {
            return DYNumberUtils.toInt(pendingUserInfo.getRoomId());
        } else if (pkAnchorInfo != null) {
            return DYNumberUtils.toInt(pkAnchorInfo.getRoomId());
        }
        return 0;
    }
    
    /**
     * True when a candidate from the list is pending; linkBUserInfo is not consulted.
     */
    private boolean hasLinkBUser() {
        return pendingUserInfo != null;
    }
    
    /**
     * Each bar callback sends one numbered command to the current room and logs a dot event; if
     * the danmu manager is unset, nothing is sent and nothing is logged.
     */
    @Override
    public void onCancelInvite2() {
        if (danmukuManager != null) {
            danmukuManager.sendLinkPkCmd4(getCurrentRoomId());
            
            PointManager.getInstance().addDotWithParams("click_anchorlive_micchat_pk_caninvite|page_live_anchor",
                    DotUtil.toJsonPairs(new String[]{"receive_rid", "" + getCurrentRoomId()}));
        }
    }
    
    @Override
    public void onCancelPk() {
        // Asks for confirmation first; only the positive button sends cmd11 and logs the cancel
        // dot, and the negative button does nothing.
        MyAlertDialog myAlertDialog = new MyAlertDialog(activity);
        myAlertDialog.setMessage((CharSequence) activity.getString(R.string.linkpk_push_stop_tip));
        myAlertDialog.showPositiveButton("是");
        myAlertDialog.setNegativeText("否");
        myAlertDialog.setEventCallBack(new MyAlertDialog.EventCallBack() {
            @Override
            public void positiveEvent() {
                if (danmukuManager != null) {
                    danmukuManager.sendLinkPkCmd11(getCurrentRoomId());
                    PointManager.getInstance().addDot("click_anchorlive_micchat_pk_cancel|page_live_anchor");
                }
            }
                
            @Override
            public void negativeEvent() {
                
            }
        });
        myAlertDialog.show();
    }
    
    @Override
    public void onRefuseInvite() {
        if (danmukuManager != null) {
            danmukuManager.sendLinkPkCmd3(getCurrentRoomId());
            
            PointManager.getInstance().addDotWithParams("click_anchorlive_micchat_pk_refuse|page_live_anchor",
                    DotUtil.toJsonPairs(new String[]{"invite_rid", "" + getCurrentRoomId()}));
        }
    }
    
    @Override
    public void onAcceptInvite() {
        if (danmukuManager != null) {
            danmukuManager.sendLinkPkCmd2(getCurrentRoomId());
            
            PointManager.getInstance().addDotWithParams("click_anchorlive_micchat_pk_receive|page_live_anchor",
                    DotUtil.toJsonPairs(new String[]{"invite_rid", "" + getCurrentRoomId(),
                            "tid", UserRoomInfoManager.getInstance().getCateId()}));
        }
    }
    
    @Override
    public void onPkEnd() {
        if (danmukuManager != null) {
            danmukuManager.sendLinkPkCmd5(getCurrentRoomId());
        }
    }

    /**
     * Returning false lets the Handler fall back to its own handleMessage for any message posted
     * to it.
     */
    @Override
    public boolean handleMessage(Message message) {
        return false;
    }

    /**
     * 连麦中时上报连麦失败打点
     */
    private void dotLinkFail(String errorMsg) {
        // Reports only while linking, so a caller must invoke it before stopLink clears the flag,
        // as onLinkSwitched, onLinkNotifyClose and onLinkBroadcastEnd do.
        if (isLinking()) {
            Map dotMap = new HashMap<>();
            dotMap.put("em", errorMsg);
            dotMap.put("receive_rid", "" + getCurrentRoomId());
            dotMap.put("mic_type", "2");
            dotMap.put("tid", UserRoomInfoManager.getInstance().getCateId());
            PointManager.getInstance().addDotWithParams("show_anchorlive_micchat_con_fail|page_live_anchor",
                    DotUtil.mapToJson(dotMap));
        }
    }
    
    /**
     * False for a null bean or an empty arid; otherwise true only when arid equals this anchor's
     * room id.
     */
    private boolean isSelfRoomNotify(LinkPkNotifyBean notifyBean) {
        return (notifyBean != null && !TextUtils.isEmpty(notifyBean.getArid())) ?
                notifyBean.getArid().equals(UserRoomInfoManager.getInstance().getRoomId()) : false;
    }
    
    /**
     * Handles picks from the candidate dialog. Type 0 requests a link to that anchor, type 1 asks
     * for confirmation before removing it from the waiting queue, and other types or a null bean
     * are ignored.
     */
    class LinkPkUserSelectedListener implements LinkMicChooseFragment.LinkPkCandidateSelectedListener {

        @Override
        public void onCandidateSelected(final LinkPkUserInfo bean, int type) {
            if (bean != null) {
                switch (type) {
                //连麦
                case 0:
                    // Only one link may run at a time; a pick made while linking only shows a
                    // toast.
                    if (isLinking()) {
                        ToastUtils.showRes(R.string.linkpk_linking);
                        return;
                    }
                    // Stored before sending cmd6, so that a zero result in onLinkInvitedWithName
                    // can promote this candidate with updatePkDialog.
                    pendingUserInfo = bean;
                    danmukuManager.sendLinkPkCmd6(DYNumberUtils.toInt(bean.getRoomId()), activity.getLinkPkCmdInfo());
                    photoFrameView.updateCallerInfo(bean);
                    break;
                // 掐掉
                case 1:
                    new AlertDialog.Builder(activity)
                            .setMessage("把" + bean.getNn() + "剔除出等待队列")
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // After the removal command, the list is refreshed and the
                                    // entry is shown again through showQueuedUser.
                                    danmukuManager.sendLinkPkCmd7(DYNumberUtils.toInt(bean.getRoomId()));
                                    pkDialog.refreshCandidates();
                                    //排麦下转空麦
                                    showQueuedUser(bean);
                                    dialog.dismiss();
                                }
                            })
                            .show();
                    break;
                default:
                    break;
                }
            }
        }
    }
    
    /**
     * 停止连麦
     */
    public void stopLink() {
        // The mix is stopped only while linking, so this check must come before setLinking(false)
        // below.
        MasterLog.info(TAG,"stop linkpk, curr is Linking = " + isLinking());
        if (isLinking()) {
            stopLinkMix();
        }
        // Leaves the channel and stops the heartbeat that onLinkNotifyExpire started.
        activity.exitChannel();
        activity.stopLinkHeartBeat();
        
        // Resets the frame view to no link, which also clears the peer-left state.
        setLinkStatus(Status.STATUS_NONE);
        activity.stopWave();
        
        // Puts the dialog back to status 0, so updateLinkMicBtns shows the link-mic button again.
        setPkStatus(0);
        pendingUserInfo = null;
        MasterLog.info(TAG,"mLinkBUserInfo set null");
        // Passing false changes only the flag; the pk status was already reset above.
        setLinking(false);
        
        // The bar is told to stop only while it is on screen.
        if (pkBar != null && pkBar.getVisibility() == View.VISIBLE) {
            pkBar.onStopPk(0);
        }
    }
    
    /**
     * Status 0 shows the link-mic button and hides the count and wave. Any other status hides the
     * button and, when a notify bean is given, shows a tip with the requesting anchor's nickname,
     * which requires the bean's pinfo to be non-null.
     */
    private void updateLinkMicBtns(LinkPkNotifyBean pkNotifyBean) {
        if (pkDialog.getStatus() == 0) {
            activity.displayLinkMicBtn(true);
            activity.displayLinkCountBtnAndWave(false);
            
            activity.updateCountAndShowWave(null);
        } else {
            activity.displayLinkMicBtn(false);
            activity.updateCountAndShowWave(null);

            if (pkNotifyBean != null) {
                activity.showLinkTips(true, pkNotifyBean.getPinfo().getNn());
            }
        }
    }
    
    /**
     * Ends any pending application and closes the apply dialog; does nothing if the dialog was
     * never created.
     */
    private void dismissApplyDialogs() {
        if (applyDialog != null) {
            applyDialog.stopApplying();
            applyDialog.dismiss();
        }
    }
    
    /**
     * Updates the entry with the flag false, then refreshes the buttons without a notify bean, so
     * no tip is shown.
     */
    private void showQueuedUser(LinkPkUserInfo userInfo) {
        pkDialog.updateCandidate(userInfo, false);
        updateLinkMicBtns(null);
    }
    
    /**
     * 开始连麦混流
     */
    private void startLinkMix() {
        // Only the inviting side sets up the mixed stream; the other anchor logs and returns.
        if (!isInviter()) {
            MasterLog.info(TAG,"not inviter, canot start link mix..");
            return;
        }
        // Needs the recorder service and both participants; otherwise it only logs the three
        // values.
        if (activity.getRecorderService() != null && linkAUserInfo != null && linkBUserInfo != null) {
            // Requests stream codes for this anchor's uid and for B's id, then the input stream
            // list with true, meaning start.
            activity.getRecorderService().getStreamCode(UserRoomInfoManager.getInstance().getRoomId(), UserInfoManger.getInstance().getUid());
            activity.getRecorderService().getStreamCode(UserRoomInfoManager.getInstance().getRoomId(), linkBUserInfo.getId());
            activity.getRecorderService().getInputStreamList(UserInfoManger.getInstance().getUid(), linkBUserInfo.getId(), UserRoomInfoManager.getInstance().getRoomId(), true);
            // Mix-relation request: the fourth argument is true when B is not vertical, and the
            // fifth is true to start.
            DYApiManager.getInstance().setRoomOptions(UserRoomInfoManager.getInstance().getRoomId(), linkBUserInfo.getRoomId(), 
                    true, !linkBUserInfo.isCltVertical(), true, new HttpCallback() {
                
                @Override
                public void onSuccess(Object arg0, String arg1) {
                    MasterLog.info(TAG,"requestLinkPkNewMixedRelation success= " + arg1);
                }
                
                @Override
                public void onFailure(int arg0, String arg1) {
                    // On failure, the same request is retried once; only a second failure shows
                    // the mix-failed toast.
                    MasterLog.info(TAG,"requestLinkPkNewMixedRelation fail = " + arg0 + ", msg = " + arg1);
                    DYApiManager.getInstance().setRoomOptions(UserRoomInfoManager.getInstance().getRoomId(), linkBUserInfo.getRoomId(), true, 
                            !linkBUserInfo.isCltVertical(), true, new HttpCallback() {
                        
                        @Override
                        public void onSuccess(Object arg0, String arg1) {
                            MasterLog.info(TAG,"requestLinkPkNewMixedRelation success= " + arg1);
                        }
                        
                        @Override
                        public void onFailure(int arg0, String arg1) {
                            MasterLog.info(TAG,"requestLinkPkNewMixedRelation fail = " + arg0 + ", msg = " + arg1);
                            ToastUtils.show("连麦混流失败");
                        }
                    });
                }
            });
        } else {
            MasterLog.info("mService = " + activity.getRecorderService() + 
                    ", aLinkUserInfo = " + linkAUserInfo + 
                    ", bLinkUserInfo = " + linkBUserInfo);
        }
    }

    /**
     * 停止连麦混流
     */
    public void stopLinkMix() {
        // Mirrors startLinkMix but passes false to the input-list and room-options calls; a
        // failure is only logged and is not retried.
        if (!isInviter()) {
            MasterLog.info(TAG,"not inviter, canot stop link mix..");
            return;
        }
        if (activity.getRecorderService() != null && linkAUserInfo != null && linkBUserInfo != null) {
            activity.getRecorderService().getStreamCode(UserRoomInfoManager.getInstance().getRoomId(), UserInfoManger.getInstance().getUid());
            activity.getRecorderService().getStreamCode(UserRoomInfoManager.getInstance().getRoomId(), linkBUserInfo.getId());
            activity.getRecorderService().getInputStreamList(UserInfoManger.getInstance().getUid(), linkBUserInfo.getId(), UserRoomInfoManager.getInstance().getRoomId(), false);
            DYApiManager.getInstance().setRoomOptions(UserRoomInfoManager.getInstance().getRoomId(), linkBUserInfo.getRoomId(), 
                    true, !linkBUserInfo.isCltVertical(), false, new HttpCallback() {
                
                @Override
                public void onSuccess(Object arg0, String arg1) {
                    MasterLog.info(TAG,"requestLinkPkNewMixedRelation success= " + arg1);
                }
                
                @Override
                public void onFailure(int arg0, String arg1) {
                    MasterLog.info(TAG,"requestLinkPkNewMixedRelation fail = " + arg0 + ", msg = " + arg1);
                }
            });
        } else {
            MasterLog.info("mService = " + activity.getRecorderService() + 
                    ", aLinkUserInfo = " + linkAUserInfo + 
                    ", bLinkUserInfo = " + linkBUserInfo);
        }
    }
    
    public LinkPkApplyDialog getInviteDialog() {
        return applyDialog;
    }

    public AnchorLinkMicPkDialog getPkDialog() {
        return pkDialog;
    }
    
    /**
     * Sets the dialog status without a queued user.
     */
    public void setPkStatus(int pkStatus) {
        updatePkDialog(pkStatus, null);
    }
    
    /**
     * Statuses 0 and 1 pass the queued user to the dialog, and 1 also opens the dialog through
     * startLinkMic with the activity's PK permission. Status 2 always passes null. Any other value
     * is ignored.
     */
    public void updatePkDialog(int pkStatus, LinkMicUserInfoBaseBean queuedUser) {
        switch (pkStatus) {
        case 0:
            pkDialog.setStatus(pkStatus, queuedUser);
            break;
        case 1:
            pkDialog.setStatus(pkStatus, queuedUser);
            startLinkMic(activity.hasLinkPkPermission());
            break;
        case 2:
            //null 值保证不会渲染出排麦用户
            pkDialog.setStatus(pkStatus, null);
            break;
        default:
            break;
        }
    }
    
    /**
     * Shows the candidate dialog with PK enabled or disabled. It is skipped when the apply dialog
     * reopened instead, or when the fragment is already added, which avoids adding it twice.
     */
    public void startLinkMic(boolean isEnable) {
        if (!showApplyDialog() && !pkDialog.isAdded() ) {
            pkDialog.setPkEnable(isEnable);
            pkDialog.show(activity.getSupportFragmentManager(), "");
        }
    }
    
    public boolean isLinking() {
        return linking;
    }
    
    /**
     * Setting true moves the dialog to status 2; setting false leaves the dialog status as it is.
     */
    public void setLinking(boolean linking) {
        this.linking = linking;
        if (this.linking) {
            setPkStatus(2);
        }
    }
    
    /**
     * Status none also clears the peer-left state and its mask before the new status is applied.
     * The frame view must already be set.
     */
    public void setLinkStatus(Status status) {
        if (Status.STATUS_NONE == status) {
            anchorLeaveState = 0;
            photoFrameView.setNobleLeaveMaskView(anchorLeaveState);
            photoFrameView.displayAnchorLeave(false);
        }
        photoFrameView.setStatus(status);
    }

    /**
     * The state is always stored, but the leave view is shown or hidden only while the frame view
     * is in anchor link PK mode; 1 shows it and any other value hides it.
     */
    public void setAnchorLeaveState(int state) {
        anchorLeaveState = state;
        if (photoFrameView.isAnchorLinkPk()) {
            photoFrameView.displayAnchorLeave(state == 1);
        }
    }
    
    public AnchorLinkMicPkDialog getPkDialogView() {
        return pkDialog;
    }
    
    /**
     * False while no bar has been set.
     */
    public boolean isPkInProgress() {
        return pkBar == null ? false : pkBar.isLinkPking();
    }
    
    /**
     * True when A's room is this anchor's room, and false before any link has started.
     */
    private boolean isInviter(){
        return linkAUserInfo != null && linkAUserInfo.getRoomId().equals(UserRoomInfoManager.getInstance().getRoomId());
    }
    
    /**
     * Takes the other anchor's orientation: B's when this side invited, A's otherwise, where
     * landscape means the peer is not vertical. Both participants must be set, which
     * onLinkNotifyExpire does before it calls this.
     */
    private boolean isLandscapeLayout() {
        //true:横屏，false:竖屏
        boolean flag = true;
        if (isInviter()) {
            flag = !linkBUserInfo.isCltVertical();
        } else {
            flag = !linkAUserInfo.isCltVertical();
        }
        return flag;
    }

    /**
     * The flag is persisted before inflating, so the guide appears at most once even if inflation
     * fails. Any exception from finding or inflating the stub is swallowed so the link start can
     * finish. Tapping the guide hides it.
     */
    private void showFirstGuide() {
        if(!firstGuideShown){
            ShardPreUtils.getInstance().putBoolean(FIRST_GUIDE_KEY,true);
            firstGuideShown = true;

            try {
                ViewStub viewStub = (ViewStub) activity.findViewById(R.id.vs_guide_land_linkmic);
                final View guideView = viewStub.inflate();
                guideView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        guideView.setVisibility(View.GONE);
                    }
                });
            }catch (Exception e){
            }
        }
    }

    /**
     * Receives user-broadcast events from the dispatcher; the update, resume, switch and extra
     * events reset the bar with the bean and bring back the PK and link-mic buttons.
     */
    public class AnchorLinkPkStateListener implements LinkPkMsgDispatcher.ILinkPkDispatcher.IUser {

        AnchorLinkPkStateListener() {
        }

        @Override
        public void onUserBroadcastStart(LinkPkBroadcastBean broadcastBean) {
            
        }

        @Override
        public void onUserBroadcastUpdate(LinkPkBroadcastBean broadcastBean) {
            if (pkBar != null) {
                pkBar.onStopPk(broadcastBean);
            }
            showPkBtns();
        }

        @Override
        public void onUserBroadcastEnd(LinkPkBroadcastBean broadcastBean) {
            
        }

        @Override
        public void onUserBroadcastPause(LinkPkBroadcastBean broadcastBean) {
            
        }

        @Override
        public void onUserBroadcastResume(LinkPkBroadcastBean broadcastBean) {
            if (pkBar != null) {
                pkBar.onStopPk(broadcastBean);
            }
            showPkBtns();
        }

        @Override
        public void onUserBroadcastSwitch(LinkPkBroadcastBean broadcastBean) {
            if (pkBar != null) {
                pkBar.onStopPk(broadcastBean);
            }
            showPkBtns();
        }

        /**
         * Result broadcasts only update the contribution display on the bar and leave the buttons
         * alone.
         */
        @Override
        public void onUserBroadcastResult(LinkPkBroadcastBean broadcastBean) {
            if (pkBar != null) {
                pkBar.onUpdateContribution(broadcastBean);
            }
        }

        @Override
        public void onUserBroadcastExtra(LinkPkBroadcastBean broadcastBean) {
            if (pkBar != null) {
                pkBar.onStopPk(broadcastBean);
            }
            showPkBtns();
        }

        @Override
        public void onUserBroadcastMute(LinkPkBroadcastBean broadcastBean) {
            
        }

        @Override
        public void onUserBroadcastKick(LinkPkBroadcastBean broadcastBean) {
        }

        /**
         * Tells the recorder service that the PK stream was mixed, provided the service exists.
         */
        @Override
        public void onUserBroadcastRecover(LinkPkBroadcastBean broadcastBean) {
            MasterLog.debug(TAG, broadcastBean);
            if(activity.getRecorderService() != null){
                activity.getRecorderService().onAnchorPKStreamMixed();
            }
        }

        @Override
        public void onUserBroadcastFinish(LinkPkBroadcastBean broadcastBean) {
        }

        @Override
        public void onUserBroadcastScore(LinkPkBroadcastBean broadcastBean) {
        }

        @Override
        public void onUserStateStart(LinkPkStateBean stateBean) {
            
        }

        @Override
        public void onUserStateUpdate(LinkPkStateBean stateBean) {
            
        }

        @Override
        public void onUserStateEnd(LinkPkStateBean stateBean) {
            
        }

        @Override
        public void onUserStatePause(LinkPkStateBean stateBean) {
            
        }

        @Override
        public void release() {
            
        }
    }
    
    /**
     * Link events: the int-result callbacks answer this anchor's own commands, the notify
     * callbacks report what the peer or the server did, and the broadcast callbacks report
     * link-wide changes.
     */
    public class AnchorLinkPkDanmuListener implements LinkPkMsgDispatcher.ILinkPkDispatcher.IAnchorLink {

        AnchorLinkPkDanmuListener() {
        }

        /**
         * A failed invite shows the error text from LinkPKConstant. On success, the apply dialog
         * is created once, reused, and filled with the invited anchor before it is shown.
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
                applyDialog.setDanmukuManager(danmukuManager);
            }
            applyDialog.setAnchorInfo(pkAnchorInfo);
            applyDialog.show();
        }

        /**
         * The accept reply only closes the apply dialog; the link itself starts later in
         * onLinkNotifyExpire.
         */
        @Override
        public void onLinkAccepted(int result) {
            MasterLog.verbose(TAG, "result = " + result);
            dismissApplyDialogs();
        }

        @Override
        public void onLinkRejected(int result) {
            MasterLog.verbose(TAG, "result = " + result);
            if (!LinkPKConstant.isSuccess(result)) {
                ToastUtils.show(LinkPKConstant.getErrorMsg(result));
                return;
            }
        }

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
         * Reply to a link request made from the candidate list. A nonzero result drops the pending
         * candidate and resets the dialog to status 0; result 3 with a room id also shows a
         * placeholder entry that carries only that room id, plus a toast. A zero result with a
         * pending candidate moves the dialog to status 1 with that candidate.
         */
        @Override
        public void onLinkInvitedWithName(int result, String peerAnchorRoomId) {
            MasterLog.verbose(TAG, "result = " + result + ", prid = " + peerAnchorRoomId);
            if (result != 0) {
                pendingUserInfo = null;
                setPkStatus(0);
                MasterLog.info(TAG,"mLinkBUserInfo set null");
                if (result == 3 && !TextUtils.isEmpty(peerAnchorRoomId)) {
                    final LinkPkUserInfo linkPkUserInfo = new LinkPkUserInfo();
                    linkPkUserInfo.setRoomId(peerAnchorRoomId);
                    //主播离开房间转空麦
                    showQueuedUser(linkPkUserInfo);
                    ToastUtils.show("主播已离开等候队列");
                }
            } else {
                if (pendingUserInfo != null) {
                    updatePkDialog(1, pendingUserInfo);
                }
            }
        }

        @Override
        public void onLinkTimeout(int result) {
            MasterLog.verbose(TAG, "result = " + result);
        }

        @Override
        public void onLinkSwitched(int result) {
            MasterLog.verbose(TAG, "result = " + result);
            // Result 11, which the log names a heartbeat session timeout, reports a link failure
            // and then tears the link down; every other result is only logged.
            if(result == 11){
                MasterLog.verbose(TAG, "Heartbeat resp session timeout = " + result);
                dotLinkFail(activity.getResources().
                        getString(R.string.linkmic_fail_dot_heartbeat_timeout));
                stopLink();
            }
        }

        @Override
        public void onLinkUpdated(int result) {
            MasterLog.verbose(TAG, "result = " + result);
        }

        /**
         * Another anchor asked to link: it is added to the list with the flag true, and the
         * buttons show a tip with its nickname. The bean and its pinfo must be non-null.
         */
        @Override
        public void onLinkNotifyInvite(LinkPkNotifyBean notifyBean) {
            MasterLog.verbose(TAG, "notifyBean = " + notifyBean);
            pkDialog.updateCandidate(notifyBean.getPinfo(), true);
            updateLinkMicBtns(notifyBean);
        }

        /**
         * The peer accepted: the apply dialog gives way to a confirm dialog, which is created
         * once, reused, and filled with the invited anchor.
         */
        @Override
        public void onLinkNotifyAccept(LinkPkNotifyBean notifyBean) {
            MasterLog.verbose(TAG, "notifyBean = " + notifyBean);
            dismissApplyDialogs();
            if (confirmDialog == null) {
                confirmDialog = new LinkPkConfirmDialog(activity);
                confirmDialog.setDanmukuManager(danmukuManager);
            }
            confirmDialog.setAnchorInfo(pkAnchorInfo);
            confirmDialog.show();
        }

        /**
         * Closes the apply dialog and shows a toast naming the rejecting anchor; the bean must
         * carry pinfo.
         */
        @Override
        public void onLinkNotifyReject(LinkPkNotifyBean notifyBean) {
            MasterLog.verbose(TAG, "notifyBean = " + notifyBean);
            dismissApplyDialogs();
            ToastUtils.show(String.format(activity.getString(R.string.linkpk_anchor_reject_you_invite), notifyBean.getPinfo().getNn()));
        }

        /**
         * When the notification concerns this room, the apply dialog is closed and told of the
         * cancel only while an invitation is pending. When it concerns another room, that room's
         * entry is refreshed as queued.
         */
        @Override
        public void onLinkNotifyCancel(LinkPkNotifyBean notifyBean) {
            MasterLog.verbose(TAG, "notifyBean = " + notifyBean);
            if (isSelfRoomNotify(notifyBean)) {
                if (!isInviting()) {
                    
                } else {
                    dismissApplyDialogs();
                    if (applyDialog != null) {
                        applyDialog.onInviteCancelled();
                    }
                }
            } else {
                showQueuedUser(notifyBean.getPinfo());
            }
        }

        /**
         * Toast, then the failure dot, then stopLink; this order lets the dot still see linking as
         * true.
         */
        @Override
        public void onLinkNotifyClose(LinkPkNotifyBean notifyBean) {
            MasterLog.verbose(TAG, "notifyBean = " + notifyBean);
            ToastUtils.showRes(R.string.linkpk_net_error_link_stop);
            dotLinkFail(activity.getString(R.string.linkpk_net_error_link_timeout));
            stopLink();
        }

        /**
         * The request timed out: the dialog goes back to status 0, the entry is refreshed, the
         * pending candidate is dropped and a toast is shown.
         */
        @Override
        public void onLinkNotifyTimeout(LinkPkNotifyBean notifyBean) {
            MasterLog.verbose(TAG, "notifyBean = " + notifyBean);
            setPkStatus(0);
            //转为空麦
            showQueuedUser(notifyBean.getPinfo());
            pendingUserInfo = null;
            MasterLog.info(TAG,"mLinkBUserInfo set null");
            ToastUtils.showRes(R.string.linkpk_anchor_reject_you_invite_1);
            
        }

        /**
         * Ignored when it concerns this room; otherwise it acts like a timeout, with a toast
         * naming the peer.
         */
        @Override
        public void onLinkNotifySwitch(LinkPkNotifyBean notifyBean) {
            MasterLog.verbose(TAG, "notifyBean = " + notifyBean);
            if (!isSelfRoomNotify(notifyBean)) {
                setPkStatus(0);
                showQueuedUser(notifyBean.getPinfo());
                pendingUserInfo = null;
                MasterLog.info(TAG,"mLinkBUserInfo set null");
                ToastUtils.show(String.format(activity.getString(R.string.linkpk_anchor_comfirm_timeout), notifyBean.getPinfo().getNn()));
            }
        }

        /**
         * Tears the link down without reporting a failure.
         */
        @Override
        public void onLinkNotifyUpdate(LinkPkNotifyBean notifyBean) {
            MasterLog.verbose(TAG, "notifyBean = " + notifyBean);
            stopLink();
        }

        /**
         * Refreshes the entry and drops the pending candidate, leaving the dialog status
         * unchanged.
         */
        @Override
        public void onLinkNotifyExtra(LinkPkNotifyBean notifyBean) {
            MasterLog.verbose(TAG, "notifyBean = " + notifyBean);
            showQueuedUser(notifyBean.getPinfo());
            pendingUserInfo = null;
            MasterLog.info(TAG,"mLinkBUserInfo set null");
        }

        /**
         * This handler and the five after it each close the apply dialog and show one fixed toast,
         * chosen per callback, without reading the bean.
         */
        @Override
        public void onLinkNotifyScore(LinkPkNotifyBean notifyBean) {
            MasterLog.verbose(TAG, "notifyBean = " + notifyBean);
            dismissApplyDialogs();
            ToastUtils.showRes(R.string.linkpk_peer_anchor_no_play);
        }

        @Override
        public void onLinkNotifyResult(LinkPkNotifyBean notifyBean) {
            MasterLog.verbose(TAG, "notifyBean = " + notifyBean);
            dismissApplyDialogs();
            ToastUtils.showRes(R.string.linkpk_peer_anchor_no_link_permission);
        }

        @Override
        public void onLinkNotifyMute(LinkPkNotifyBean notifyBean) {
            MasterLog.verbose(TAG, "notifyBean = " + notifyBean);
            dismissApplyDialogs();
            ToastUtils.showRes(R.string.linkpk_discontent_peer_anchor_condition);
        }

        @Override
        public void onLinkNotifyKick(LinkPkNotifyBean notifyBean) {
            MasterLog.verbose(TAG, "notifyBean = " + notifyBean);
            dismissApplyDialogs();
            ToastUtils.showRes(R.string.linkpk_invite_anchor_wait_10m);
        }

        @Override
        public void onLinkNotifyRecover(LinkPkNotifyBean notifyBean) {
            MasterLog.verbose(TAG, "notifyBean = " + notifyBean);
            dismissApplyDialogs();
            ToastUtils.showRes(R.string.linkpk_peer_anchor_not_open_link);
        }

        @Override
        public void onLinkNotifyReset(LinkPkNotifyBean notifyBean) {
            MasterLog.verbose(TAG, "notifyBean = " + notifyBean);
            dismissApplyDialogs();
            ToastUtils.showRes(R.string.linkpk_low_version);
        }

        /**
         * Closes the dialog first, then returns early when the bean or its pinfo is null;
         * otherwise it shows a toast with the peer's nickname.
         */
        @Override
        public void onLinkNotifyFinish(LinkPkNotifyBean notifyBean) {
            MasterLog.verbose(TAG, "notifyBean = " + notifyBean);
            dismissApplyDialogs();
            if (notifyBean == null || notifyBean.getPinfo() == null) {
                return;
            }
            ToastUtils.show(String.format(activity.getString(R.string.linkpk_anchor_has_invite_you), notifyBean.getPinfo().getNn()));
        }
        
        /**
         * Starts the link. A and B are stored first because startLinkMix and isLandscapeLayout
         * read them. The mic is unmuted if it is off, A is refreshed in the list, and the channel
         * for arid is entered in the peer's orientation.
         */
        @Override
        public void onLinkNotifyExpire(LinkPkNotifyBean notifyBean) {
            MasterLog.verbose(TAG, "notifyBean = " + notifyBean);
            linkAUserInfo = notifyBean.getAi();
            linkBUserInfo = notifyBean.getBi();
            startLinkMix();
            
            if (!activity.isMicOn) {
                activity.switchMuteSetting();
            }
            showQueuedUser(notifyBean.getAi());

            activity.enterChannel(true, 0, notifyBean.getArid(), isLandscapeLayout());
            
            // When no candidate was picked from the list, the frame shows the invited anchor's
            // nickname from pkAnchorInfo instead.
            if (!hasLinkBUser() && pkAnchorInfo != null) {
                LinkPkUserInfo linkPkUserInfo = new LinkPkUserInfo();
                linkPkUserInfo.setNn(pkAnchorInfo.getNickName());//显示接口返回的nickname
                photoFrameView.updateCallerInfo(linkPkUserInfo);
            }
            // Then the status becomes starting, the layout style follows the peer, the dialog is
            // reset and closed, the heartbeat starts and the one-time guide is shown.
            setLinkStatus(Status.STATUS_LINKPK_STARTING);
            photoFrameView.setLandscapeStyle(isLandscapeLayout());
            setPkStatus(0);
            pkDialog.dismiss();
            activity.startLinkHeartBeat();

            showFirstGuide();
        }

        @Override
        public void onLinkBroadcastStart(LinkPkBroadcastBean linkPkBroadcastBean) {
            MasterLog.verbose(TAG, "broadcastBean = " + linkPkBroadcastBean);
        }

        /**
         * Tears the link down without a failure dot.
         */
        @Override
        public void onLinkBroadcastUpdate(LinkPkBroadcastBean linkPkBroadcastBean) {
            MasterLog.verbose(TAG, "broadcastBean = " + linkPkBroadcastBean);
            stopLink();
        }

        /**
         * Reports a failure first, while linking is still true, then tears the link down.
         */
        @Override
        public void onLinkBroadcastEnd(LinkPkBroadcastBean linkPkBroadcastBean) {
            MasterLog.verbose(TAG, "broadcastBean = " + linkPkBroadcastBean);
            dotLinkFail(activity.getString(R.string.linkpk_net_error_link_timeout));
            stopLink();
        }

        /**
         * Only a pause from another room marks the peer as away; a pause from this anchor's own
         * room, or one with an empty trid, is ignored.
         */
        @Override
        public void onLinkBroadcastPause(LinkPkBroadcastBean linkPkBroadcastBean) {
            MasterLog.verbose(TAG, "broadcastBean = " + linkPkBroadcastBean);
            if (!TextUtils.isEmpty(linkPkBroadcastBean.getTrid()) && !linkPkBroadcastBean.getTrid().equals(UserRoomInfoManager.getInstance().getRoomId())) {
                setAnchorLeaveState(1);
            }
        }

        /**
         * Mirrors the pause handler: a resume from another room clears the peer-left view.
         */
        @Override
        public void onLinkBroadcastResume(LinkPkBroadcastBean linkPkBroadcastBean) {
            MasterLog.verbose(TAG, "broadcastBean = " + linkPkBroadcastBean);
            if (!TextUtils.isEmpty(linkPkBroadcastBean.getTrid()) && !linkPkBroadcastBean.getTrid().equals(UserRoomInfoManager.getInstance().getRoomId())) {
                setAnchorLeaveState(0);
            }
        }

        @Override
        public void release() {
            
        }
    }
    
    /**
     * PK events: the int-result callbacks answer this anchor's PK commands, and the notify
     * callbacks reflect the peer's or the server's actions. Where a result is checked, a failure
     * shows LinkPKConstant's error message and leaves the bar and the buttons untouched.
     */
    public class AnchorLinkPkListener implements LinkPkMsgDispatcher.ILinkPkDispatcher.IPk {

        AnchorLinkPkListener() {
        }

        @Override
        public void onPkCmdPrepared(int result) {
            if (!LinkPKConstant.isSuccess(result)) {
                ToastUtils.show(LinkPKConstant.getErrorMsg(result));
                return;
            }
            if (pkBar != null) {
                String name = "";
                // Name passed to the bar: A's nickname when a candidate is pending, otherwise B's;
                // the flag passed alongside is true when no candidate is pending.
                if (hasLinkBUser()) {
                    name = linkAUserInfo == null ? "" : linkAUserInfo.getNn();
                } else {
                    name = linkBUserInfo == null ? "" : linkBUserInfo.getNn();
                }
                pkBar.onInvitePk(result, !hasLinkBUser(), name);
            }
            hidePkBtns();
            refreshAvatars();
        }

        /**
         * Not checked for success: the bar always gets the result, and the buttons always return.
         */
        @Override
        public void onPkCmdStarted(int result) {
            if (pkBar != null) {
                pkBar.onRejectPk(result);
            }
            showPkBtns();
        }

        @Override
        public void onPkCmdSettled(int result) {
            if (!LinkPKConstant.isSuccess(result)) {
                ToastUtils.show(LinkPKConstant.getErrorMsg(result));
                return;
            }
            hidePkBtns();
            refreshAvatars();
        }

        /**
         * Reset, abort and timeout each pass the result to a different bar-stop method and then
         * restore the PK and link-mic buttons.
         */
        @Override
        public void onPkCmdReset(int result) {
            if (pkBar != null) {
                pkBar.onCancelInvite(result);
            }
            showPkBtns();
        }

        @Override
        public void onPkCmdAborted(int result) {
            if (pkBar != null) {
                pkBar.onStopPk(result);
            }
            showPkBtns();
        }

        @Override
        public void onPkCmdTimeout(int result) {
            if (pkBar != null) {
                pkBar.onStopPkBar(result);
            }
            showPkBtns();
        }
        
        /**
         * Score and result replies both restore the last PK on the bar when they succeed, then
         * hide the buttons and refresh the avatars.
         */
        @Override
        public void onPkCmdScore(int result) {
            if (!LinkPKConstant.isSuccess(result)) {
                ToastUtils.show(LinkPKConstant.getErrorMsg(result));
                return;
            }
            if (pkBar != null) {
                pkBar.onRecoverLastPk(result);
            }   
            hidePkBtns();
            refreshAvatars();
        }

        @Override
        public void onPkCmdResult(int result) {
            if (!LinkPKConstant.isSuccess(result)) {
                ToastUtils.show(LinkPKConstant.getErrorMsg(result));
                return;
            }
            if (pkBar != null) {
                pkBar.onRecoverLastPk(result);
            }
            hidePkBtns();
            refreshAvatars();
        }

        /**
         * The peer proposed a PK: the bar shows the received invite, with the flag true when no
         * candidate is pending, and the buttons give way to it.
         */
        @Override
        public void onPkNotifyPrepared(LinkPkNotifyBean notifyBean) {
            if (pkBar != null) {
                pkBar.onReceiveInvitePk(notifyBean, !hasLinkBUser());
            }
            hidePkBtns();
            refreshAvatars();
        }

        /**
         * Only updates the bar; the buttons keep their current visibility.
         */
        @Override
        public void onPkNotifyStarted(LinkPkNotifyBean notifyBean) {
            if (pkBar != null) {
                pkBar.onReceiveRejectPk(notifyBean, !hasLinkBUser());
            }
        }

        @Override
        public void onPkNotifySettled(LinkPkNotifyBean notifyBean) {
            if (pkBar != null) {
                pkBar.onReceiveStopPk(notifyBean);
            }
            showPkBtns();
        }

        @Override
        public void onPkNotifyReset(LinkPkNotifyBean notifyBean) {
            if (pkBar != null) {
                pkBar.onReceiveStopPk(notifyBean);
            }
            showPkBtns();
            ToastUtils.show(activity.getString(R.string.linkpk_push_stop_toast));
        }

        /**
         * The PK was aborted: a retry dialog offers to continue, which sends cmd10, or to restart,
         * which sends cmd19.
         */
        @Override
        public void onPkNotifyAborted(LinkPkNotifyBean notifyBean) {
            //重试界面
            final MyAlertDialog pkRetryDialog = new MyAlertDialog(activity);
            pkRetryDialog.setMessage((CharSequence)activity.getString(R.string.linkpk_no_retry_dialog_title));
            pkRetryDialog.showPositiveButton(activity.getString(R.string.linkpk_no_retry_dialog_continue));
            pkRetryDialog.setNegativeText(activity.getString(R.string.linkpk_no_retry_dialog_restart));
            pkRetryDialog.setEventCallBack(new MyAlertDialog.EventCallBack() {
                @Override
                public void positiveEvent() {
                    danmukuManager.sendLinkPkCmd10(getCurrentRoomId());
                    PointManager.getInstance().addDot("click_anchorlive_micchat_pk_continu|page_live_anchor");
                    
                }
                
                @Override
                public void negativeEvent() {
                    danmukuManager.sendLinkPkCmd19(getCurrentRoomId());
                    PointManager.getInstance().addDot("click_anchorlive_micchat_pk_restart|page_live_anchor");
                }
            });
            pkRetryDialog.show();
            //未选择时到时自动重新开始
            new CountDownTimer(5200, 1000) {
                
                @Override
                public void onTick(long currCount) {
                    
                }
                
                @Override
                public void onFinish() {
                    // onFinish fires about 5200 ms after start, and the 1000 ms ticks do nothing.
                    // If the dialog is still showing at that point, cmd19 is sent and the dialog
                    // closes, as if restart had been chosen.
                    if (pkRetryDialog != null && pkRetryDialog.isShowing()) {
                        danmukuManager.sendLinkPkCmd19(getCurrentRoomId());
                        pkRetryDialog.dismiss();
                    }
                }
            }.start();
        }

        /**
         * Only shows a toast; the bar and the buttons are left as they are.
         */
        @Override
        public void onPkNotifyTimeout(LinkPkNotifyBean notifyBean) {
            ToastUtils.show(activity.getString(R.string.linkpk_no_retry_time));
        }

        @Override
        public void onPkNotifyScore(LinkPkNotifyBean notifyBean) {
            MasterLog.verbose(TAG, "notifyBean = " + notifyBean);
            if (pkBar != null) {
                pkBar.onStartPkCountDown(notifyBean);
            }
            hidePkBtns();
        }

        /**
         * The PK ended: the bar shows the end, a dot reports the total contribution, and a result
         * dialog opens.
         */
        @Override
        public void onPkNotifyResult(LinkPkNotifyBean notifyBean) {
            MasterLog.verbose(TAG, "notifyBean = " + notifyBean);
            if (pkBar != null) {
                pkBar.onEndPk(notifyBean);
            }
            // Sums both sides' contributions; for example, ac "120" and bc "80" give 200.
            int contri = DYNumberUtils.toInt(notifyBean.getAc()) + 
                    DYNumberUtils.toInt(notifyBean.getBc());
            PointManager.getInstance().addDotWithParams("show_anchorlive_micchat_pk_showend|page_live_anchor",
                    DotUtil.toJsonPairs(new String[]{"contri", "" + contri,
                            "tid", UserRoomInfoManager.getInstance().getCateId()}));
            LinkPkResultDialog linkPkResultDialog = new LinkPkResultDialog(activity, notifyBean);
            linkPkResultDialog.show();
        }

        @Override
        public void onPkNotifyExtra(LinkPkNotifyBean notifyBean) {
            
        }

        @Override
        public void release() {
            
        }
    }
}
