package tv.douyu.view.activity;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ProgressBar;
import butterknife.InjectView;
import com.evmeto.dot.IDotClassTypeTag;
import com.evmeto.dot.PointManager;
import com.evmeto.lib.dyrouter.api.DYRouter;
import com.evmeto.lib.image.DYImageLoader;
import com.evmeto.lib.utils.DYKeyboardUtils;
import com.evmeto.lib.utils.DYNumberUtils;
import com.evmeto.lib.utils.handler.DYIMagicHandler;
import com.evmeto.lib.utils.handler.DYMagicHandler;
import com.evmeto.lib.utils.handler.DYMagicHandlerFactory;
import com.evmeto.lib.xdanmuku.bean.EnergyTaskBean;
import com.evmeto.live.common.beans.GiftBean;
import com.evmeto.live.common.events.LiveGestureEvent;
import com.evmeto.live.liveagent.interfaces.ILiveRoomType;
import com.evmeto.live.liveuser.beans.TicketBean;
import com.evmeto.live.liveuser.manager.RoomInfoManager;
import com.evmeto.module.base.provider.IModuleFmProvider;
import com.evmeto.module.screencast.manager.SCCastManager;
import com.evmeto.player.listener.PlayerViewSimpleGesture;
import com.evmeto.sdk.freeflow.FreeFlowHandler;
import com.orhanobut.logger.MasterLog;

import de.greenrobot.event.EventBus;
import java.util.Timer;
import tv.douyu.base.AbsPlayerActivity;
import tv.douyu.business.yearaward.hegemony.pk.mvp.define.HegemonyPkPresenter;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.control.manager.LinkMicUserController;
import tv.douyu.control.manager.LoginDialogManager;
import tv.douyu.control.manager.SystemAdManager;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.control.manager.ticket.TicketVideoManager;
import tv.douyu.enjoyplay.energytask.manager.EnergyGiftInfoManager;
import tv.douyu.enjoyplay.energytask.manager.EnergyUserTaskManager;
import tv.douyu.enjoyplay.energytask.model.bean.GiftMachineBean;
import tv.douyu.enjoyplay.energytask.model.event.EnergyPenSuccessEvent;
import tv.douyu.enjoyplay.energytask.model.event.EnergyTaskDmEvent;
import tv.douyu.liveplayer.event.LPHideGiftMachineEvent;
import tv.douyu.misc.amp.ApmManager;
import tv.douyu.model.bean.PropBean;
import tv.douyu.player.rtmp.MobilePlayerView;
import tv.douyu.view.eventbus.ClearMsgEvent;
import tv.douyu.view.view.SoftInputEditText;
import tv.douyu.view.view.faceinput.ScreenControlWidget;
import tv.douyu.view.view.player.PlayerStatusView;

@TargetApi(11)
public class MobilePlayerActivity extends AbsPlayerActivity implements IDotClassTypeTag.IDotPlayerTag, DYIMagicHandler, ILiveRoomType.ILiveUserMobile {

    private static final String TAG = "MobilePlayerActivity";

    private SystemAdManager systemAdManager = null;

    @InjectView(air.tv.douyu.comics.R.id.mPlayerStatusView)
    public PlayerStatusView mPlayerStatusView;
    public String roomCover;

    private boolean isFirstLoad;

    private static final int DEFAULT_TIP_DELAY_MS = 333;

    private DYMagicHandler magicHandler;

    private static final int DEFAULT_SWITCH_FLAG = 1;
    private static final int SECOND_SWITCH_FLAG = 2;
    /**
     * 5 min × 60 s × 1000 ms = 300000 ms.
     */
    private static final int FIVE_MINUTES_MS = 300000;
    private static final int MSG_ONLY_AUDIO = 10;

    private boolean isInBackground = false;

    public TicketVideoManager ticketManager;
    private boolean firstLoad = true;
    private boolean danmuClearedFlag = false;
    @InjectView(air.tv.douyu.comics.R.id.screenControlWidget)
    public ScreenControlWidget screenControlWidget;
    private EnergyUserTaskManager energyUserTaskManager;
    private Button giftButtonNormal;
    private Button giftButtonMax;
    private ProgressBar energyProgressBar1;
    private ProgressBar energyProgressBar2;
    private ProgressBar energyProgressBar3;
    private ProgressBar energyProgressBar4;
    private HegemonyPkPresenter hegemonyPkPresenter;
    private IModuleFmProvider fmProvider;
    public LinkMicUserController mLinkMicUserController;
    private boolean isLotteryOpen = false;
    private boolean guideShown = false;
    private boolean closedRoomShown = false;
    private boolean firstShow = true;
    private String pendingScanIp;
    private Timer refreshTimer;
    private boolean isFullScreen;

    /**
     * Message ids sent through updateHandler; MSG_REFRESH_PLAYER is used on first load.
     */
    private static final int MSG_REFRESH_PLAYER = 1907;
    private static final int MSG_CHECK_FREE_FLOW = 819;

    /**
     * Used only for postDelayed. No message is handled beyond the default.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            super.handleMessage(msg);
        }
    };

    /**
     * Runs on the main thread for energy-task danmu. Events with no task bean are ignored.
     */
    public final void onEventMainThread(final EnergyTaskDmEvent event) {
        MasterLog.g(TAG, "penpen onEventMainThread EnergyTaskDmEvent");
        if (event != null && event.getTaskBean() != null) {
            EnergyTaskBean taskBean = event.getTaskBean();
            MasterLog.g(TAG, "penpen taskBean=" + taskBean.toString());
            // rgfc is read as the task maximum and cgfc as the current count.
            int maxGiftNum = DYNumberUtils.parseInt(taskBean.getRgfc());
            int currentGiftNum = DYNumberUtils.parseInt(taskBean.getCgfc());

            final GiftBean giftBean = EnergyGiftInfoManager.getInstance().getGiftBean(taskBean.getGfid());
            if (giftBean == null) {
                MasterLog.g(TAG, "giftBean=null");
            }

            // Only mt "1" creates the gift machine bean and changes the buttons. Other mt values
            // only log.
            if (TextUtils.equals(taskBean.getMt(), "1")) {
                if (currentGiftNum == 0) {
                    showEnergyGiftDialog(giftBean, taskBean.getCgfc(), taskBean.getRgfc(), true);
                }
                if (energyUserTaskManager.getGiftMachineBean() == null) {
                    MasterLog.g(TAG, "penpen setGiftMachineBean 111");
                    energyUserTaskManager.setGiftMachineBean(new GiftMachineBean(taskBean.getTfid(), taskBean.getGfid()));
                }
            }
            if (energyUserTaskManager != null && energyUserTaskManager.getGiftMachineBean() != null) {
                GiftMachineBean mGiftMachineBean = energyUserTaskManager.getGiftMachineBean();
                MasterLog.g(TAG, "penpen mEnergyUserTaskManager  giftMachineBean ---> " + mGiftMachineBean.toString());
                if ("1".equals(taskBean.getMt())) {
                    MasterLog.g(TAG, "penpen onEventMainThread EnergyTaskDmEvent ---> showView");
                    if (currentGiftNum <= maxGiftNum) {
                        giftButtonMax.setVisibility(View.GONE);
                        giftButtonNormal.setVisibility(View.VISIBLE);
                        showEnergyGiftDialog(giftBean, taskBean.getCgfc(), taskBean.getRgfc(), false);
                    }
                    //当前任务的礼物 已经送满
                    if (currentGiftNum >= maxGiftNum) {
                        MasterLog.g(TAG, "penpen onEventMainThread currentCount =  maxCount");
                        giftButtonMax.setVisibility(View.VISIBLE);
                        giftButtonNormal.setVisibility(View.GONE);
                    }
                } else {
                    MasterLog.g(TAG, "penpen taskBean.getTfid()=" + taskBean.getTfid() + "  ,  giftMachineBean.getTaskId()=" + mGiftMachineBean.getTaskId());
                }

            } else {
                if (energyUserTaskManager == null) {
                    MasterLog.g(TAG, "penpen mEnergyUserTaskManager == null");
                } else if (energyUserTaskManager.getGiftMachineBean() == null) {
                    MasterLog.g(TAG, "penpen mEnergyUserTaskManager.getGiftMachineBean() == null");
                }

            }
        }
    }

    public final void onEventMainThread(final EnergyPenSuccessEvent event) {
        MasterLog.g(TAG, "penpen onEventMainThread EnergyPenSuccessEvent");
        // Pen-success events for other rooms are ignored, compared by room id string.
        if (event != null && event.getBean() != null && TextUtils.equals(event.getBean().getRid(), RoomInfoManager.getInstance().getRoomId())) {
            initComponents();
            // Both delays count from the same moment, so the progress bars appear at 3000 ms and
            // are hidden again at 8000 ms, staying visible for about 5 seconds.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    initConfig();
                }
            }, 3000);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    initPlayerListeners();
                }
            }, 8000);
        }
    }

    /**
     * Any non-null hide event re-runs initComponents.
     */
    public final void onEventMainThread(final LPHideGiftMachineEvent event) {
        MasterLog.g(TAG, "penpen onEventMainThread LPHideGiftMachineEvent");
        if (event != null) {
            initComponents();
        }
    }

    /**
     * Shows all four energy progress bars; called 3000 ms after a pen success.
     */
    private void initConfig() {
        energyProgressBar1.setVisibility(View.VISIBLE);
        energyProgressBar2.setVisibility(View.VISIBLE);
        energyProgressBar3.setVisibility(View.VISIBLE);
        energyProgressBar4.setVisibility(View.VISIBLE);
    }

    /**
     * Hides all four energy progress bars; called 8000 ms after a pen success.
     */
    private void initPlayerListeners() {
        energyProgressBar1.setVisibility(View.GONE);
        energyProgressBar2.setVisibility(View.GONE);
        energyProgressBar3.setVisibility(View.GONE);
        energyProgressBar4.setVisibility(View.GONE);

    }

    private void initFollowTipManager() {
        magicHandler = DYMagicHandlerFactory.create(this, this);
        if (magicHandler != null) {
            magicHandler.setMessageListener(new DYMagicHandler.MessageListener() {
                @Override
                public void magicHandleMessage(Message msg) {
                    // handleScanIntent() runs once, after both flag messages have arrived
                    switch (msg.what) {
                        // The two flags may arrive in either order. Each records its own state and
                        // checks the other, with guideShown stopping a second call.
                        case DEFAULT_SWITCH_FLAG:
                            closedRoomShown = true;
                            if (isLotteryOpen && !guideShown) {
                                handleScanIntent();
                                guideShown = true;
                            }
                            break;
                        case SECOND_SWITCH_FLAG:
                            isLotteryOpen = true;
                            if (closedRoomShown && !guideShown) {
                                handleScanIntent();
                                guideShown = true;
                            }
                            break;
                        // Switches the player to audio-only and reloads the room, but only once
                        // the player view exists.
                        case MSG_ONLY_AUDIO:
                            if (mPlayerView != null) {
                                mPlayerView.setOnlyAudio(true);
                                reloadRoom();
                                isFullScreen = true;
                            }
                            break;
                        default:
                            break;
                    }
                }
            });

        }

        mPlayerView.setOnPlayerGestureListener(new PlayerViewSimpleGesture() {
            @Override
            public void onLongPress() {
                if (canShowStepWindow()) {
                    showStepWindow();
                }
            }

            @Override
            public boolean onFlingRight() {
                EventBus.getDefault().d(new LiveGestureEvent(true));
                return true;
            }

            @Override
            public boolean onFlingLeft() {
                EventBus.getDefault().d(new LiveGestureEvent(false));
                return true;
            }
        });

        mMobilePlayerView.setOnMobileViewClickListener(new MobilePlayerView.OnMobileViewClickListener() {
            @Override
            public void onPlayVideoClick() {
                // Playing video leaves audio-only mode before reloading, so the audio layout is
                // hidden first.
                stopPlayVideo();
                setOnlyAudio(false);
                showLoadingView();
                reloadRoom();
            }

            @Override
            public void onReloadClick() {
                showLoadingView();
                reloadRoom();
                PointManager.getInstance().postDot("click_preload|page_studio_p");
            }
        });

        mPlayerStatusView.setOnPlayerStatusViewListener(new PlayerStatusView.PlayerStatusViewListener() {
            @Override
            public void onShowEndChanged(boolean icon) {
                // The room cover is shown while the end state is showing and hidden when it goes
                // away.
                if (icon) {
                    mPlayerView.showCover(true);
                } else {
                    mPlayerView.showCover(false);
                    MasterLog.c("tag0", "隐藏房间封面模糊图");
                }
            }

            @Override
            public void onShowEndFinished() {
            }

            @Override
            public void onBufferStateChanged(boolean icon) {
                if (icon) {
                    mMobilePlayerView.showLoadingView();
                } else {
                    mMobilePlayerView.dismissLoadingView();
                }
            }

            @Override
            public void onReload() {
                showLoadingView();
                reloadRoom();
                PointManager.getInstance().postDot("click_preload|page_studio_p");
            }

            @Override
            public void onExit() {
                finish();
            }

            @Override
            public void onTicketAction(int action, TicketBean tb) {
                // Action 1 uses the ticket now. Action 2 leaves the room. Action 3 reports state 2
                // and starts a per-second countdown to expiry.
                switch (action) {
                    case 1:
                        mPlayerStatusView.hideTicketView();
                        ticketManager.useTicket(tb);
                        break;
                    case 2:
                        finish();
                        break;
                    case 3:
                        mPlayerStatusView.hideTicketView();
                        ticketListener.onStateChanged(2);
                        ticketListener.onTicketReceived(tb);
                        // expire_time is multiplied by 1000, which means it is in seconds and the
                        // countdown runs in milliseconds: "60" gives a 60000 ms countdown ticking
                        // every 1000 ms. Long.parseLong throws NumberFormatException if the value
                        // is null or not numeric.
                        ticketManager.initCountDown(Long.valueOf(Long.parseLong(tb.getExpire_time()) * 1000), Long.valueOf(1000), 1, tb);
                        ticketManager.startCountDown();
                        break;
                }
            }

            @Override
            public void onInput() {
                // The password input needs a nickname; without one the login dialog is shown
                // instead.
                if (UserInfoManger.getInstance().hasNickname()) {
                    mPlayerStatusView.showPasswordInput();
                } else {
                    mPlayerDialogManager.showLoginDialog("lick_live_intpass");
                }
            }

            @Override
            public void onPasswordEntered(String password) {
                jumpToUrl(password, false);
            }

            @Override
            public void onLeavingChanged(boolean leave) {
                // True only when the anchor leaves and no PK is running. A missing PK manager
                // counts as not in PK.
                if (leave && (null == mLinkPkUserManager || (null != mLinkPkUserManager && !mLinkPkUserManager.isInPk()))) {
                    mMobilePlayerView.showDivImage();
                    mMobilePlayerView.showLeaveImage();
                } else {
                    mMobilePlayerView.hideDivImage();
                    mMobilePlayerView.hideLeaveImage();
                }
                if (mLinkMicUserController != null) {
                    mLinkMicUserController.handleAnchorLeave(leave);
                }
            }
        });
    }

    @Override
    protected void setOnlyAudio(boolean audio) {
        super.setOnlyAudio(audio);
        mPlayerStatusView.setOnlyAudio(audio);
        if (audio) {
            mMobilePlayerView.showAudioPlayView();
        } else {
            mMobilePlayerView.hideAudioLayout();
        }
    }


    private void handleNoblePush() {
        // Only runs when no seamless switch is in progress. The old cover is cleared first, so a
        // slow image load never shows the previous room's cover.
        if (!mPlayerView.isSeamlessSwitch()) {
            mPlayerView.setCover(null);
            // An empty cover URL and a failed load both fall back to a black cover.
            if (TextUtils.isEmpty(roomCover)) {
                mPlayerView.setCover(com.evmeto.bridge.R.color.black);
            } else {
                DYImageLoader.getInstance().loadBitmap(MobilePlayerActivity.this, roomCover, 5, new DYImageLoader.OnBitmapListener() {
                    @Override
                    public void onBitmap(Bitmap bitmap) {
                        mPlayerView.setCover(bitmap);
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onError() {
                        mPlayerView.setCover(com.evmeto.bridge.R.color.black);
                    }
                });
            }
        }
    }


    public ScreenControlWidget getScreenControlWidget() {
        return screenControlWidget;
    }

    /**
     * The flag stored here decides in releaseResources whether a refresh message is sent.
     */
    private void initPlayer(boolean isFirstLoad) {
        this.firstLoad = isFirstLoad;
        showLoadingView();

        unregisterPhoneReceiver();
        // Danmu and gift broadcasts are cleared only when entering a different room. Reloading the
        // same room keeps them.
        if (mDanmuManager.isNewRoom(mCurrentRoomId)) {
            //清除弹幕和礼物广播
            EventBus.getDefault().d(new ClearMsgEvent());
            danmuClearedFlag = false;
        }

        if (mLinkMicUserController != null) {
            mLinkMicUserController.onAuthorStopLive(false);
        }

        // All three APM actions share the same hashed room key, so they can be matched for one
        // room load.
        String mobileForAmp = ApmManager.hashWithSuffix(getActivity(), mCurrentRoomId);
        ApmManager.getInstance().trackActionWithExt("rml_fs_c|prf_pl_ui", mobileForAmp, "0");
        ApmManager.getInstance().trackAction("rml_fs_c|prf_pl_ro", mobileForAmp);
        ApmManager.getInstance().trackAction("rml_fs_c|prf_pl_rt", mobileForAmp);
        //请求房间信息
        requestRoomInfo(mCurrentRoomId);
    }

    /**
     * Early exit: without a mixed URL, an active seamless switch is stopped and nothing below
     * runs. With a mixed URL the switch is always stopped and the method continues.
     */
    private void releaseResources() {
        if (isMixUrl()) {
            mPlayerView.stopSeamlessSwitch();
        } else {
            if (mPlayerView.isSeamlessSwitch()) {
                mPlayerView.stopSeamlessSwitch();
                return;
            }
        }

        if (null != mRoomRtmpInfo) {
            ticketManager.setRoomRtmpInfo(mRoomRtmpInfo);
            if (mPlayerView.isOnlyAudio()) {
                // Only the first load sends MSG_REFRESH_PLAYER. Later loads instead post a
                // free-flow check to the decor view, and that check is skipped when free flow is
                // already enabled.
                if (firstLoad) {
                    updateHandler.sendEmptyMessage(MSG_REFRESH_PLAYER);
                } else {
                    getWindow().getDecorView().post(new Runnable() {
                        @Override
                        public void run() {
                            if (!FreeFlowHandler.isFreeFlowEnabled()) {
                                checkFreeFlow();
                            }
                        }
                    });

                }
            } else {
                // An empty eticket or the literal "[]" counts as a room without a ticket. It then
                // takes the same path as audio-only playback.
                if (TextUtils.isEmpty(mRoomRtmpInfo.getEticket()) || "[]".equals(mRoomRtmpInfo.getEticket())) {
                    if (firstLoad) {
                        updateHandler.sendEmptyMessage(MSG_REFRESH_PLAYER);
                    } else {
                        getWindow().getDecorView().post(new Runnable() {
                            @Override
                            public void run() {
                                if (!FreeFlowHandler.isFreeFlowEnabled()) {
                                    checkFreeFlow();
                                }
                            }
                        });

                    }
                } else {
                    //检测门票状态
                    if (firstLoad) {
                        updateHandler.sendEmptyMessage(MSG_REFRESH_PLAYER);
                    }
                    ticketManager.checkTicket();
                }

                // Runs only for pass-player rooms while danmuClearedFlag is false. A pending scan
                // IP is used directly; without one, the phone receiver is registered to wait for
                // it.
                if (TextUtils.equals("1", mRoomRtmpInfo.getIsPassPlayer()) && !danmuClearedFlag) {
                    if (TextUtils.isEmpty(pendingScanIp)) {
                        registerPhoneReceiver();
                    } else {
                        jumpToUrl(pendingScanIp, true);
                    }
                }
            }

        }
    }

    /**
     * Three guards: no room info yet, room info for a room other than the current one, or show
     * status "1". Each returns before the user refresh and recommendations.
     */
    private void requestStream() {
        if (mRoomInfo == null) {
            return;
        }
        if (!TextUtils.equals(mCurrentRoomId, mRoomInfo.getRoomId())) {
            return;
        }
        if (TextUtils.equals("1", mRoomInfo.getShowStatus())) {
            return;
        }
        refreshUserInfo();
        //断开混流链接
        if (mLinkMicUserController != null) {
            mLinkMicUserController.onAuthorStopLive(true);
        }
        ClosedRoomRecoHelper recoHelper = getClosedRoomRecoHelper();
        recoHelper.showRecommend(mRoomInfo);
    }

    private void initFreeFlow() {
        SCCastManager.getInstance().setCastAnimListener(castAnimListener);
        // The provider is looked up at most once while it is non-null, but it is bound to this
        // activity on every call.
        if (fmProvider == null) {
            fmProvider = DYRouter.getInstance().navigation(IModuleFmProvider.class);
        }
        if (fmProvider != null) {
            fmProvider.bindActivity(this);
        }

        // The action extra defaults to 0, which matches no case, so nothing is opened.
        if (getIntent().hasExtra("action")) {
            int action = getIntent().getIntExtra("action", 0);
            switch (action) {
                case 1://弹幕
                    MasterLog.g("ActionLog", "mobile danmu action");
                    if (screenControlWidget != null) {
                        screenControlWidget.showGiftView(false);
                        // The input view and soft keyboard are shown 1000 ms after the gift view
                        // is closed. The nickname is checked when the delay ends, not when it is
                        // posted.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (UserInfoManger.getInstance().hasNickname()) {
                                    screenControlWidget.showInputView();
                                    SoftInputEditText editText = (SoftInputEditText) findViewById(air.tv.douyu.comics.R.id.input_sms);
                                    editText.setFocusable(true);
                                    editText.setFocusableInTouchMode(true);
                                    editText.requestFocus();

                                    InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                                    imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
                                } else {
                                    // Inside this Runnable "this" is the anonymous Runnable, so
                                    // the name passed is that inner class's name, not the
                                    // activity's.
                                    LoginDialogManager.getInstance().showLoginDialog(getActivity(), this.getClass().getName());
                                }
                            }
                        }, 1000);

                    }
                    break;
                case 2://礼物
                    MasterLog.g("ActionLog", "mobile gift action");
                    if (screenControlWidget != null) {
                        DYKeyboardUtils.hideKeyboard(getActivity());
                        screenControlWidget.hideInputView();
                        if (UserInfoManger.getInstance().hasNickname()) {
                            screenControlWidget.showGiftView(true);

                            // Props are loaded asynchronously. Rank data and combo config are
                            // requested right away without waiting for them.
                            if (screenControlWidget.presentWidget.giftWidget.checkValid(mRoomInfo)) {
                                screenControlWidget.showGiftView(true);
                                APIHelper.getInstance().getRoomProps(mRoomInfo.getRoomId(), new DefaultCallback() {
                                    @Override
                                    public void onSuccess(Object object) {
                                        PropBean bean = (PropBean) object;
                                        onPropLoaded(bean);
                                    }

                                    public void onPropLoaded(PropBean bean) {
                                        screenControlWidget.presentWidget.propWidget.setPropData(bean);
                                    }
                                });

                                screenControlWidget.presentWidget.getGiftRankData();
                                screenControlWidget.presentWidget.getComboGiftConfig();
                            }
                        } else {
                            // Here "this" is the activity, and its simple name is passed.
                            LoginDialogManager.getInstance().showLoginDialog(getActivity(), this.getClass().getSimpleName());
                        }
                    }
                    break;
                default:
                    break;
            }

        }
    }
}
