package tv.douyu.view.activity;

import velvadex.VelvaDexWidget;
import air.tv.douyu.comics.R;
import android.annotation.TargetApi;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import butterknife.InjectView;
import com.evmeto.dot.IDotClassTypeTag;
import com.evmeto.dot.PointManager;
import com.evmeto.lib.utils.DYKeyboardUtils;
import com.evmeto.lib.utils.DYWindowUtils;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.lib.utils.handler.DYIMagicHandler;
import com.evmeto.lib.xdanmuku.bean.BadgeBean;
import com.evmeto.lib.xdanmuku.bean.ComboGiftResBean;
import com.evmeto.lib.xdanmuku.bean.GbiBean;
import com.evmeto.lib.xdanmuku.bean.GiftBroadcastBean;
import com.evmeto.lib.xdanmuku.bean.LinkPkBroadcastBean;
import com.evmeto.lib.xdanmuku.bean.LinkPkStateBean;
import com.evmeto.lib.xdanmuku.bean.LinkPkUserInfo;
import com.evmeto.lib.xdanmuku.bean.MemberBadgeInfoBean;
import com.evmeto.lib.xdanmuku.bean.SynfimBean;
import com.evmeto.lib.xdanmuku.bean.SynfimdBean;
import com.evmeto.live.common.beans.GiftBean;
import com.evmeto.live.common.events.RadioGiftEvent;
import com.evmeto.live.liveagent.core.LiveAgentHelper;
import com.evmeto.live.liveagent.interfaces.ILiveRoomType;
import com.evmeto.module.base.manager.DYActivityManager;
import com.evmeto.module.base.provider.IModuleFmProvider;
import com.evmeto.sdk.freeflow.FreeFlowHandler;

import de.greenrobot.event.EventBus;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import tv.douyu.base.AbsPlayerActivity;
import tv.douyu.base.SoraApplication;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.control.manager.FansTipsManager;
import tv.douyu.control.manager.LinkMicUserController;
import tv.douyu.control.manager.LinkPkUserManager;
import tv.douyu.control.manager.PlayerDialogManager;
import tv.douyu.control.manager.UserBadgeManager;
import tv.douyu.control.manager.ticket.TicketVideoManager;
import tv.douyu.enjoyplay.energytask.manager.EnergyUserTaskManager;
import tv.douyu.misc.amp.ApmManager;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.model.bean.RadioRoomBean;
import tv.douyu.nf.activity.mz.MZFaceActivity;
import tv.douyu.view.dialog.AppVersionMickPkDialog;
import tv.douyu.view.dialog.GamePromotionTipDialog;
import tv.douyu.view.eventbus.AllRadioAppearEvent;
import tv.douyu.view.eventbus.BaseEvent;
import tv.douyu.view.eventbus.ColorfulDanmaConfigEvent;
import tv.douyu.view.eventbus.LoginSuccesMsgEvent;
import tv.douyu.view.eventbus.MemberBadgeListEvent;
import tv.douyu.view.eventbus.NoblePaySuccessEvent;
import tv.douyu.view.eventbus.RadioAppearEvent;
import tv.douyu.view.eventbus.RadioReceiveEvent;
import tv.douyu.view.eventbus.RadioRemoveEvent;
import tv.douyu.view.eventbus.RcvRoomWelcomeEvent;
import tv.douyu.view.view.faceinput.ScreenControlWidget;
import tv.douyu.view.view.linkpk.LinkPKBar;

/**
 * 移动端播放器
 */

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class MobilePlayerActivity extends AbsPlayerActivity implements IDotClassTypeTag.IDotPlayerTag, DYIMagicHandler,
        ILiveRoomType.ILiveUserMobile {
    private static final int MSG_REFRESH_PLAYER = 1907;

    private static final String TAG = "MobilePlayerActivity";

    @InjectView(R.id.screenControlWidget)
    public ScreenControlWidget screenControlWidget;

    private MobilePlayerActivity activity;

    public LinkMicUserController mLinkMicUserController;

    public String roomCover;

    public TicketVideoManager ticketManager;

    private boolean isInBackground = false;

    private boolean danmuClearedFlag = false;

    private static final int AUTO_HIDE_DELAY_MS = 300000;
    private Timer refreshTimer;

    private Timer countdownTimer;

    private int retryCount = 0;
    private int errorCode = 0;

    private int dropFrameCount = 0;


    private boolean adInfoRequested = false;

    private boolean adImageShown = true;

    private boolean isLotteryOpen = false;

    private boolean firstRtmpConnect = true;

    private GamePromotionTipDialog gamePromotionDialog = null;

    private AppVersionMickPkDialog appVersionDialog;

    private IModuleFmProvider fmProvider;

    private boolean isJumpMobilePlayer;

    private EnergyUserTaskManager energyUserTaskManager;

    @Override
    public void onStartPkCountDown(LinkPkBroadcastBean infoBean) {
        //开始pk需要显示pk进度布局
        LiveAgentHelper.sendEventToLayer(this, VelvaDexWidget.class, new LinkPkUserManager.LinkPkBarShowEvent());
        if (screenControlWidget != null) {
            // Moves the PK video to the watermark's Y position at full screen width.
            mMobilePlayerView.setLinkMicPkVideoLocation(screenControlWidget.getWaterMarkLocationY(), DYWindowUtils.getScreenWidth(activity));
            LinkPKBar linkPKBar = screenControlWidget.mLinkPkBar;
            if (linkPKBar != null) {
                linkPKBar.onStartPkCountDown(infoBean, null);
            }
        }
    }

    @Override
    public void onEndPk(LinkPkBroadcastBean infoBean) {
        if (screenControlWidget != null) {
            LinkPKBar linkPKBar = screenControlWidget.mLinkPkBar;
            if (linkPKBar != null) {
                // Passes the current room id. The LinkPkStateBean overload of onEndPk passes null.
                linkPKBar.onEndPk(infoBean, mCurrentRoomId);
            }
        }
    }

    @Override
    public void onStartPkCountDown(LinkPkStateBean infoBean) {
        // The LinkPkStateBean callbacks rebuild the PK user manager from each state. The
        // LinkPkBroadcastBean callbacks leave it unchanged.
        mLinkPkUserManager = new LinkPkUserManager(infoBean);
        LiveAgentHelper.sendEventToLayer(this, VelvaDexWidget.class, new LinkPkUserManager.LinkPkBarShowEvent());
        if (screenControlWidget != null) {
            mMobilePlayerView.setLinkMicPkVideoLocation(screenControlWidget.getWaterMarkLocationY(), DYWindowUtils.getScreenWidth(activity));
            LinkPKBar linkPKBar = screenControlWidget.mLinkPkBar;
            if (linkPKBar != null) {
                linkPKBar.onStartPkCountDown(infoBean, null);
            }
        }
    }

    @Override
    public void onStartPk(LinkPkStateBean infoBean) {
        mLinkPkUserManager = new LinkPkUserManager(infoBean);
        LiveAgentHelper.sendEventToLayer(this, VelvaDexWidget.class, new LinkPkUserManager.LinkPkBarShowEvent());
        if (screenControlWidget != null) {
            mMobilePlayerView.setLinkMicPkVideoLocation(screenControlWidget.getWaterMarkLocationY(), DYWindowUtils.getScreenWidth(activity));
            LinkPKBar linkPKBar = screenControlWidget.mLinkPkBar;
            if (linkPKBar != null) {
                linkPKBar.onStartPk(infoBean);
            }
        }
    }

    @Override
    public void onEndPk(LinkPkStateBean infoBean) {
        // The end state still sends the bar-show event and repositions the video, the same as
        // start.
        mLinkPkUserManager = new LinkPkUserManager(infoBean);
        LiveAgentHelper.sendEventToLayer(this, VelvaDexWidget.class, new LinkPkUserManager.LinkPkBarShowEvent());
        if (screenControlWidget != null) {
            mMobilePlayerView.setLinkMicPkVideoLocation(screenControlWidget.getWaterMarkLocationY(), DYWindowUtils.getScreenWidth(activity));
            LinkPKBar linkPKBar = screenControlWidget.mLinkPkBar;
            if (linkPKBar != null) {
                linkPKBar.onEndPk(infoBean, null);
            }
        }
    }

    @Override
    public void onClosePkResult(LinkPkBroadcastBean infoBean) {
        if (screenControlWidget != null) {
            LinkPKBar linkPKBar = screenControlWidget.mLinkPkBar;
            if (linkPKBar != null) {
                linkPKBar.onClosePkResult(infoBean);
            }
        }
    }

    @Override
    public void onStopPk(LinkPkBroadcastBean infoBean) {
        if (screenControlWidget != null) {
            LinkPKBar linkPKBar = screenControlWidget.mLinkPkBar;
            if (linkPKBar != null) {
                linkPKBar.onStopPk();
            }
        }
    }

    @Override
    public void onLeadFlow(LinkPkBroadcastBean bean) {
        if (screenControlWidget != null) {
            screenControlWidget.onLeadFlow(bean);
        }
    }

    @Override
    public void onUpdateContribution(LinkPkBroadcastBean linkPkBroadcastBean) {
        if (screenControlWidget != null) {
            LinkPKBar linkPKBar = screenControlWidget.mLinkPkBar;
            if (linkPKBar != null) {
                linkPKBar.onUpdateContribution(linkPkBroadcastBean);
            }
        }
    }

    @Override
    public void onLinkPkHomeAnchorLeave(LinkPkBroadcastBean linkPkBroadcastBean, boolean isNotExiting) {
        if (screenControlWidget != null) {
            screenControlWidget.onLinkPkHomeAnchorLeave(linkPkBroadcastBean, isNotExiting);
        }
    }


    @Override
    public void showHomeGuestLabel(String cltType, LinkPkUserInfo homeInfo, String cltType2, LinkPkUserInfo guestInfo, boolean status) {
        // Home and guest labels are shown or hidden only when the room has a non-empty mixed URL.
        if (screenControlWidget != null && mRoomRtmpInfo != null && !TextUtils.isEmpty(mRoomRtmpInfo.getMixedUrl())) {
            screenControlWidget.showHomeGuestLabel(cltType);
        }
    }

    @Override
    public void hideHomeGuestLabel() {
        if (screenControlWidget != null && mRoomRtmpInfo != null && !TextUtils.isEmpty(mRoomRtmpInfo.getMixedUrl())) {
            screenControlWidget.onStopAnchorLinkMic(true);
        }
    }

    @Override
    public void jumpToGuestRoom() {
        // A toast is shown if there is no current room id or no PK user manager yet. The manager
        // is only built by the LinkPkStateBean callbacks.
        if (!TextUtils.isEmpty(mCurrentRoomId) && mLinkPkUserManager != null) {
            LinkPkUserInfo guestInfo = mLinkPkUserManager.getGuestUserInfo(mCurrentRoomId);
            if (guestInfo != null) {
                PointManager.getInstance().addDot("click_pmicchat_reanchor_roomin|page_studio_p",
                        DotUtil.toJsonPairs(new String[]{"receive_rid", guestInfo.getRoomId(),
                                "tid", mRoomInfo == null ? "" : mRoomInfo.getCid2()}));
                // The guest room is always jumped to as a non-audio room with no cover. Its
                // vertical flag decides between an in-place switch and a new activity.
                roomJump("0",guestInfo.isCltVertical() ? "1" : "0", guestInfo.getRoomId(),"");
            }
        } else {
            ToastUtils.showToast("请稍候...");
        }
    }

    private void resumeWithFreeFlowCheck() {
        // Skipped when the show status is "2" or "0", or when no flow tip is due. firstRtmpConnect
        // stays false while the free-flow dialog is pending, and each dialog choice sets it back
        // to true.
        if (mRoomInfo != null && !"2".equals(mRoomInfo.getShowStatus()) && !"0".equals(mRoomInfo.getShowStatus())
                && SoraApplication.getInstance().getGlobalVaries().shouldShowFlowTip()) {
            checkWifiBeforePlay();
            firstRtmpConnect = false;
        }
    }

    /**
     * Posted to updateHandler, so it can be called from any thread.
     */
    public void showMsg(final String msg) {
        updateHandler.post(new Runnable() {
            @Override
            public void run() {
                ToastUtils.showToast(msg);
            }
        });
    }

    /**
     * If isWangkaActivated() is true, the room reloads at once. Otherwise playback stops until the
     * user picks an option in the dialog.
     */
    private void checkWifiBeforePlay() {
        if (FreeFlowHandler.isWangkaActivated()) {
            reloadRoom();
        } else {
            stopPlayVideo();
            mPlayerDialogManager.showFreeFlowDialog(0, false, new PlayerDialogManager.WifiDialogClickCallback() {
                @Override
                public void coContinuePlay() {
                    reloadRoom();
                    firstRtmpConnect = true;
                }

                @Override
                public void coStopPlay() {
                    stopPlayVideo();
                    firstRtmpConnect = true;
                }

                @Override
                public void coActivateFreeFlow() {
                    // Only resets the flag. Playback is neither resumed nor stopped here.
                    firstRtmpConnect = true;
                }

                @Override
                public void onReopenFreeFLow() {
                    stopPlayVideo();
                    firstRtmpConnect = true;
                }
            });
        }
    }

    /**
     * Pauses if playing and starts only if the player is in a playback state. In any other state
     * nothing happens, including the audio animation.
     */
    private void togglePlayback() {
        if (mPlayerView.isPlaying()) {
            mPlayerView.pause();
            mMobilePlayerView.stopAudioAnim();
        } else if (mPlayerView.isInPlaybackState()) {
            mPlayerView.start();
            mMobilePlayerView.startAudioAnim();
        }
    }

    /**
     * Unlike togglePlayback, this always pauses and also refreshes user info.
     */
    public void pauseVideo() {
        mPlayerView.pause();
        refreshUserInfo();
        mMobilePlayerView.stopAudioAnim();
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(LoginSuccesMsgEvent e) {
        mDanmuManager.reconnect();
        // The ticket check runs only when the eticket is non-empty and is not the literal empty
        // JSON array "[]".
        if (mRoomRtmpInfo != null && !TextUtils.isEmpty(mRoomRtmpInfo.getEticket()) && !"[]".equals(mRoomRtmpInfo.getEticket())) {

            ticketManager.setRoomRtmpInfo(mRoomRtmpInfo);
            ticketManager.checkTicket();

        }
        refreshQuizEntry();
        // The gift box view is refreshed only when boxes exist.
        if (mTreasureBoxFactory != null && mTreasureBoxFactory.getBoxList().size() > 0) {
            updateGiftBoxView();
        }
    }

    @Override
    public void onEventMainThread(NoblePaySuccessEvent e) {
        // Link mic is stopped before the base class handles the noble payment.
        if (mLinkMicUserController != null) {
            mLinkMicUserController.stopLinkMicOnExit(true);
        }
        super.onEventMainThread(e);
    }

    public void onEventMainThread(RcvRoomWelcomeEvent e) {
        if (e.welcomeBean == null) {
            return;
        }
        // The welcome bean is handed to giftHandler as what 5 with a 1000 ms delay.
        Message msg = new Message();
        msg.what = 5;
        msg.obj = e.welcomeBean;
        giftHandler.sendMessageDelayed(msg, 1000);
    }

    /**
     * If the event or its badge info is null, null badge data is still passed to the face edit
     * widget when it exists.
     */
    public void onEventMainThread(MemberBadgeListEvent memberBadgeListEvent) {
        MemberBadgeInfoBean memberBadgeInfo = null;
        ArrayList<BadgeBean> badgeList = null;
        if (memberBadgeListEvent != null) {
            memberBadgeInfo = memberBadgeListEvent.getBadgeInfo();
            if (memberBadgeInfo != null) {
                FansTipsManager.getInstance().updateBadgeLevel(getRoomId(), memberBadgeInfo);
                badgeList = memberBadgeInfo.getBadgeList();
                // Whether the user has a badge for this room is recomputed only in speak-only-fans
                // rooms with known room info. Otherwise the previous value stays. The input box
                // state is rechecked whenever badge info arrives.
                if (memberInfoResBean != null && "1".equals(memberInfoResBean.getSpeakOnlyFansFlag())) {//限制
                    if (mRoomInfo != null) {
                        mHasBadgeOfCurrentRoom = hasBadgeOfRoom(mRoomInfo.getRoomId(), badgeList);
                    }
                }
                checkInputBoxState();
            }
        }
        if (screenControlWidget != null && screenControlWidget.faceEditWidget != null) {
            UserBadgeManager.getInstance().incrementBadgeFimsInList(badgeList);
            screenControlWidget.faceEditWidget.setBadgeData(memberBadgeInfo);
        }
    }

    /**
     * The widget checks happen before posting. The widget update itself runs on updateHandler.
     */
    public void refreshBadgeInfo(SynfimBean msg) {
        if (screenControlWidget != null && screenControlWidget.faceEditWidget != null) {
            final SynfimBean bean = msg;
            updateHandler.post(new Runnable() {
                @Override
                public void run() {
                    screenControlWidget.faceEditWidget.refreshBadgeInfo(bean);
                }
            });
        }
    }

    public void refreshBadgeInfo(SynfimdBean msg) {
        if (screenControlWidget != null && screenControlWidget.faceEditWidget != null) {
            final SynfimdBean bean = msg;
            updateHandler.post(new Runnable() {
                @Override
                public void run() {
                    screenControlWidget.faceEditWidget.refreshBadgeInfo(bean);
                }
            });
        }
    }

    public void refreshBadgeInfo(GbiBean msg) {
        // The badge flag and input box state update immediately, even when no face edit widget
        // exists.
        mHasBadgeOfCurrentRoom = true;
        checkInputBoxState();
        if (screenControlWidget != null && screenControlWidget.faceEditWidget != null) {
            final GbiBean bean = msg;
            updateHandler.post(new Runnable() {
                @Override
                public void run() {
                    screenControlWidget.faceEditWidget.refreshBadgeInfo(bean);
                    if (screenControlWidget != null && screenControlWidget.getUserLotView(dropFrameCount) != null) {
                        screenControlWidget.getUserLotView(dropFrameCount).showJoinFasDis();
                    }
                }
            });
        }
    }

    public void showComboGiftResDlg(ComboGiftResBean comboGiftResBean) {
        if (screenControlWidget != null) {
            GiftBean giftBean = (GiftBean) mGiftManager.getGiftMap().get(comboGiftResBean.getGfid());
            String name = giftBean.getName();
            screenControlWidget.showComboGiftResDlg(name, comboGiftResBean);
        }
    }

    public void onEventMainThread(ColorfulDanmaConfigEvent event) {
        if (event.getConfig() != null && screenControlWidget != null) {
            screenControlWidget.faceEditWidget.updateDanmaColorState(event);
        }
    }

    /**
     * Events without a room id are ignored. For the current room only the message is toasted. Any
     * other room triggers a lookup and a jump.
     */
    public void onEventMainThread(RadioGiftEvent event) {
        if (TextUtils.isEmpty(event.getRoomId())) {
            return;
        }

        if (TextUtils.equals(event.getRoomId(), mCurrentRoomId)) {
            String toastContent = event.getMessage();
            if (!TextUtils.isEmpty(toastContent)) {
                ToastUtils.showToast(toastContent);
            }
        } else {
            loadRoomRtmpAudioInfo(event.getRoomId());
        }
    }

    /**
     * On failure the server's reason is toasted and no jump happens.
     */
    private void loadRoomRtmpAudioInfo(final String roomId) {
        APIHelper.getInstance().getRadioRoomInfo(roomId, new DefaultCallback<RadioRoomBean>() {
            @Override
            public void onSuccess(RadioRoomBean data) {
                super.onSuccess(data);

                // MZFaceActivity instances are closed only when isJumpMobilePlayer is set. The
                // keyboard is hidden before the jump.
                if (isJumpMobilePlayer) {
                    DYActivityManager.getInstance().finishActivitiesByClass(MZFaceActivity.class);
                }
                DYKeyboardUtils.hideSoftInput(activity);

                // An audio room (type "1") uses its audio source as the cover. Other rooms use the
                // big source.
                roomJump(data.getRoomType(),
                        data.getIsVertical(),
                        roomId,
                        TextUtils.equals("1", data.getRoomType()) ? data.getAudioSrc() : data.getBigSrc()
                );

            }

            @Override
            public void onFailure(String type, String reason) {
                super.onFailure(type, reason);
                ToastUtils.showToast(reason);
            }
        });
    }

    /**
     * Three outcomes. While link mic is active the switch goes through the link-mic dialog. A
     * non-audio vertical room ("0" and "1") is switched inside this activity. Anything else opens
     * a new activity and closes this one. The refresh timer is cancelled in both non-dialog cases.
     */
    public void roomJump(final String type, final String isVertical, final String roomId, final String roomPic) {
        if (mLinkMicUserController != null && mLinkMicUserController.isLinkMicActive()) {
            mLinkMicUserController.showSwitchRoomDialog(type, isVertical, roomId, roomPic);
        } else {
            // This activity keeps only vertical video rooms. Ad flags are reset so the new room
            // starts with the same ad state as a fresh entry.
            if (TextUtils.equals(type, "0") && TextUtils.equals(isVertical, "1")) {//竖屏
                setOnlyAudio(false);
                showLoadingView();
                roomCover = roomPic;
                mCurrentRoomId = roomId;
                handleNoblePush();
                adInfoRequested = false;
                adImageShown = true;
                String tag = ApmManager.hashWithSuffix(getActivity(), mCurrentRoomId);
                ApmManager.getInstance().trackAction("rml_fs_h|prf_pl_ho|1", tag);
                ApmManager.getInstance().trackAction("rml_fs_h|prf_pl_ro", tag);
                ApmManager.getInstance().trackAction("rml_fs_h|prf_pl_rt", tag);
                changeRoom(mCurrentRoomId);
                // Dropped so the next room does not reuse the dialog built for the previous one.
                gamePromotionDialog = null;
            } else {
                if (mLoadingDialog != null) {
                    mLoadingDialog.setMessage("房间跳转中...");
                }
                EventBus.a().c(activity);
                if (mRocketViewFactory != null) {
                    mRocketViewFactory.release();
                }
                createMomentPrevCallback();
                // 延迟后打开目标房间并关闭当前页面
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mLoadingDialog != null && mLoadingDialog.isShowing() && !isFinishing()) {
                            mLoadingDialog.dismiss();
                        }

                        if (TextUtils.equals(type, "1")) {
                            AudioPlayerActivity.show(getActivity(), roomId);
                        } else {
                            PlayerActivity.show(getActivity(), roomId, true);
                        }
                        finish();
                    }
                }, 2000);
            }

            if (refreshTimer != null) {
                refreshTimer.cancel();
            }
        }
    }

    /**
     * Existing boxes are cleared first, so the event replaces the whole set instead of adding to
     * it.
     */
    public void onEventMainThread(AllRadioAppearEvent event) {

        if (mTreasureBoxFactory != null) {
            mTreasureBoxFactory.clearBoxes();
        }

        ArrayList<GiftBroadcastBean> treasureBoxLists = event.getBoxList();
        if (mTreasureBoxFactory != null) {
            EventBus.a().d(new BaseEvent(16));
            // Only boxes that pass the global treasure box filter are added. The event's own list
            // is emptied afterwards.
            List<GiftBroadcastBean> list = SoraApplication.getInstance().getGlobalVaries().getTreasureBoxFilter().filter(treasureBoxLists);
            treasureBoxLists.clear();

            // An empty filtered result leaves the factory empty and does not notify the red
            // package manager.
            if (!list.isEmpty()) {
                mTreasureBoxFactory.addBoxes(list);
                if (mAliRedPackageManager != null) {
                    mAliRedPackageManager.onTreasureBoxAppear();
                }
                updateGiftBoxView();
            }
        }
    }

    public void onEventMainThread(RadioAppearEvent event) {
        GiftBroadcastBean treasureBox = event.getBox();
        if (treasureBox != null) {
            mTreasureBoxFactory.addBox(treasureBox);
            if (mAliRedPackageManager != null) {
                mAliRedPackageManager.onTreasureBoxAppear();
            }
            updateGiftBoxView();
        }
    }

    public void onEventMainThread(RadioReceiveEvent event) {
        GiftBroadcastBean treasureBox = event.getBox();
        // A box is grabbed only when the box, the widget and the factory all exist.
        if (treasureBox != null && screenControlWidget != null && mTreasureBoxFactory != null) {
            grabBox(treasureBox);
        }
    }

    public void onEventMainThread(RadioRemoveEvent event) {
        // Removing the box view also notifies the red package manager when one exists.
        if (event != null && screenControlWidget != null && mTreasureBoxFactory != null) {
            screenControlWidget.removeGiftBoxView();
            if (mAliRedPackageManager != null) {
                mAliRedPackageManager.onTreasureBoxRemove();
            }
        }
    }

}
