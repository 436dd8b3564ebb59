package tv.douyu.view.activity;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import air.tv.douyu.comics.R;
import butterknife.ButterKnife;
import butterknife.InjectView;
import com.evmeto.dot.IDotClassTypeTag;
import com.evmeto.dot.PointManager;
import com.evmeto.lib.utils.DYAppUtils;
import com.evmeto.lib.utils.DYDensityUtils;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.lib.utils.handler.DYIMagicHandler;
import com.evmeto.lib.utils.handler.DYMagicHandler;
import com.evmeto.lib.xdanmuku.bean.EnergyDeviceStatus;
import com.evmeto.lib.xdanmuku.bean.RoomQuizInfo;
import com.evmeto.live.common.beans.PlatSuperDanmuBean;
import com.evmeto.live.common.events.PlatSuperDanmuEvent;
import com.evmeto.live.liveagent.core.LPManagerPolymer;
import com.evmeto.live.liveagent.interfaces.ILiveRoomType;
import com.evmeto.live.liveanchor.managers.UserRoomInfoManager;
import com.evmeto.live.liveuser.manager.RoomInfoManager;
import com.evmeto.module.enjoyplay.quiz.QuizUserControlProxy;
import com.evmeto.module.enjoyplay.quiz.util.QuizIni;
import com.evmeto.sdk.freeflow.FreeFlowHandler;
import com.orhanobut.logger.MasterLog;

import de.greenrobot.event.EventBus;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import tv.douyu.base.AbsPlayerActivity;
import tv.douyu.base.SoraApplication;
import tv.douyu.business.yearaward.ReceivePropManager;
import tv.douyu.business.yearaward.hegemony.pk.mvp.define.HegemonyPkPresenter;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultListCallback;
import tv.douyu.control.manager.BizSuptManager;
import tv.douyu.control.manager.LinkMicUserController;
import tv.douyu.control.manager.MobileGameSubpackageManager;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.enjoyplay.energytask.manager.EnergyUserTaskManager;
import tv.douyu.enjoyplay.energytask.model.event.EnergyDeviceStatusEvent;
import tv.douyu.gamecenter.activity.GameCenterActivity;
import tv.douyu.liveplayer.dialog.LPShare;
import tv.douyu.liveplayer.event.LPShowQuizGuessEvent;
import tv.douyu.liveplayer.event.QuizOpenStatusEvent;
import tv.douyu.liveplayer.event.QuizPlayerResultNotifyEvent;
import tv.douyu.liveplayer.event.QuizThemeAuditEvent;
import tv.douyu.liveplayer.event.QuizUserEarnNotifyEvent;
import tv.douyu.liveplayer.event.RoomQuizInfoListNotifyEvent;
import tv.douyu.liveplayer.event.RoomQuizInfoStatusNotifyEvent;
import tv.douyu.misc.config.AppConfig;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.model.bean.ClosedRoomRecoBean;
import tv.douyu.model.bean.LiveShowEndRecoListBean;
import tv.douyu.model.bean.UserIdentity;
import tv.douyu.view.dialog.AppVersionMickPkDialog;
import tv.douyu.view.dialog.GamePromotionTipDialog;
import tv.douyu.view.dialog.GuideCallDialog;
import tv.douyu.view.eventbus.CPSPromoteAlertEvent;
import tv.douyu.view.eventbus.GameromotionEvent;
import tv.douyu.view.helper.ClosedRoomRecoHelper;
import tv.douyu.view.view.DuetLyricView;
import tv.douyu.view.view.RoomInfoStampView;
import tv.douyu.view.view.faceinput.ScreenControlWidget;
import tv.douyu.view.view.player.PlayerStatusView;
import tv.douyu.view.view.player.ShowEndViewEvent;

@TargetApi(11)
public class MobilePlayerActivity extends AbsPlayerActivity implements IDotClassTypeTag.IDotPlayerTag, DYIMagicHandler, ILiveRoomType.ILiveUserMobile {

    private static final String TAG11 = "MobilePlayerActivity";

    private static final int DEFAULT_SWITCH_FLAG = 1;
    private long lastActionTime;
    public MobileGameSubpackageManager mGameSubpackageManager;
    private static final int MSG_CHECK_FREE_FLOW = 819;
    private static final int DEFAULT_TIP_DELAY_MS = 333;
    private boolean firstLoad = true;

    @InjectView(R.id.RoomInfoStampView)
    RoomInfoStampView mRoomInfoStampView;

    private static final int MSG_REFRESH_PLAYER = 1907;

    private static final int MSG_HIDE_PENPEN = 2;

    /**
     * 5 × 60 × 1000 ms.
     */
    private static final int FIVE_MINUTES_MS = 300000;

    private DYMagicHandler magicHandler;

    private String pendingScanIp;

    private boolean isPortrait;

    private boolean isFirstLoad;
    private MobilePlayerActivity activity;

    @InjectView(R.id.main_mobile_layout)
    public RelativeLayout main_mobile_layout;


    private boolean danmuClearedFlag = false;


    private int retryCount = 0;
    private int errorCode = 0;

    private long lastBoomTime = 0L;

    private boolean danmuPaused = false;

    private boolean isLoaded = false;

    private boolean isShown = false;

    private boolean isReady = false;

    private boolean isJumpMobilePlayer;


    @InjectView(R.id.mPlayerStatusView)
    public PlayerStatusView mPlayerStatusView;
    private boolean energyUserFlag = true;

    private EnergyUserTaskManager energyUserTaskManager;

    private HegemonyPkPresenter hegemonyPkPresenter;

    private ClosedRoomRecoHelper closedRoomRecoHelper;

    public BizSuptManager mBizSuptManager;

    @InjectView(R.id.screenControlWidget)
    public ScreenControlWidget screenControlWidget;

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };


    private QuizUserControlProxy quizUserControlProxy;

    private ImageView energyEntryImage;

    private List<RoomQuizInfo> roomQuizInfoList;

    private QuizOpenStatusEvent quizOpenStatus;
    private GamePromotionTipDialog gamePromotionDialog = null;

    @Override
    protected void onTodayShareTip() {
        super.onTodayShareTip();
        GuideCallDialog dialog = new GuideCallDialog(activity, 2, 0);
        // The guide dialog is not shown once the activity is finishing or destroyed.
        if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
            return;
        }
        dialog.setOnButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PointManager.getInstance().sendDot("click_shareremd_share|page_studio_p");
                dialog.dismiss();
                LPShare share = new LPShare(activity, LPShare.Mode.VERTICAL_FULL_NEW, mRoomInfo);
                share.setShareScreenListener(new LPShare.ShareScreenListener() {
                    @Override
                    public void onScreenShotClick() {
                        PointManager.getInstance().sendDot("click_pshare_sshots|page_studio_p");
                        // Screenshot sharing needs API 21 or above; on older devices the click
                        // only sends the dot.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            activity.startScreenCapture();
                        }
                    }
                });
                share.show();
            }
        });
        dialog.show();
    }

    public void requestMobileGameSubpackage() {
        // Any promotion already on screen is hidden before a new one is loaded for the current
        // room.
        if (mGameSubpackageManager != null) {
            mGameSubpackageManager.hideAll();
        }

        // The manager is created once and then reused; its callback passes promotion show and
        // close events on to mBizSuptManager when one exists.
        if (mGameSubpackageManager == null) {
            mGameSubpackageManager = new MobileGameSubpackageManager(this, true);
            mGameSubpackageManager.setCallback(new MobileGameSubpackageManager.MobileGameSubpackageCallback() {
                @Override
                public void onShowStart() {
                    if (mBizSuptManager != null) {
                        mBizSuptManager.onGamePromotionShow();
                    }
                }

                @Override
                public void onClosed() {
                    if (mBizSuptManager != null) {
                        mBizSuptManager.onGamePromotionClosed();
                    }
                }
            });
        }
        mGameSubpackageManager.loadPromotion(mCurrentRoomId);
    }



    public void onEventMainThread(GameromotionEvent event) {
        if (null != event) {
            PointManager.getInstance().sendDotWithExt("click_msg_gdown_gname|page_studio_l",
                    DotUtil.toJsonPairs(new String[]{"game_name", event.gameName, "s_type", "1"}));
            GameCenterActivity.start(this, event.pageUrl, event.gameName);
        }
    }

    @Override
    protected DuetLyricView getDuetLyricView() {
        // A ViewStub can be inflated only once, so the inflated view is cached and returned on
        // later calls.
        if (mDuetLyricView == null) {
            mDuetLyricView = (DuetLyricView) ((ViewStub) findViewById(R.id.vs_love_song_duet)).inflate().findViewById(R.id.dlv_love_song_duet);
        }
        return mDuetLyricView;
    }

    public void initHegemonyPkPresenter() {


    }


    public void onEventMainThread(CPSPromoteAlertEvent event) {
        if (event == null) {
            return;
        }
        // The tip needs a loaded promotion game with both an app id and a page url; otherwise the
        // event is ignored.
        if (mGameSubpackageManager != null && mGameSubpackageManager.promotionGame != null) {
            if (TextUtils.isEmpty(mGameSubpackageManager.promotionGame.getAppId()) || TextUtils.isEmpty(mGameSubpackageManager.promotionGame.getPageUrl())) {
                return;
            }
        } else {
            return;
        }
        // Only one promotion tip dialog is shown at a time.
        if (gamePromotionDialog != null && gamePromotionDialog.isShowing()) {
            return;
        }
        gamePromotionDialog = new GamePromotionTipDialog(this);
        // When room info is missing, an empty nickname is passed.
        gamePromotionDialog.bindData(mGameSubpackageManager.promotionGame, (RoomInfoManager.getInstance().getRoomInfoBean() == null ? "" : RoomInfoManager.getInstance().getRoomInfoBean().getNickname()));
        gamePromotionDialog.setEventCallBack(new GamePromotionTipDialog.EventCallBack() {
            @Override
            public void onConfirm() {
                PointManager.getInstance().sendDot("click_encom_game_dl|page_studio_l");
                GameCenterActivity.start(MobilePlayerActivity.this, mGameSubpackageManager.promotionGame.getPageUrl(), mGameSubpackageManager.promotionGame.getAppName());
            }

            @Override
            public void onCancel() {
                PointManager.getInstance().sendDot("click_encom_game_ignore|page_studio_l");
            }
        });
        gamePromotionDialog.show();
    }


    private Timer refreshTimer;

    /**
     * 拉取平台超级弹幕，并按配置的秒数定时重新拉取
     */
    private void bindRoomRank(final String roomId, final String cateId) {
        String adf;
        // Users without a nickname never fetch platform super danmu.
        if (!UserInfoManger.getInstance().hasNickname())
            return;

        // A frequency of "0", after trimming, turns platform super danmu off, and nothing is
        // fetched or scheduled. Any other value is read as a number of seconds between fetches.
        if (!TextUtils.equals((adf = AppConfig.getInstance().getAthenaDanmuFreq().trim()), "0")) {
            APIHelper.getInstance().getPlatSuperDanmu(roomId, cateId,
                    new DefaultListCallback<PlatSuperDanmuBean>() {
                        @Override
                        public void onSuccess(List<PlatSuperDanmuBean> platSuperDanmuBeen) {
                            super.onSuccess(platSuperDanmuBeen);
                            if (platSuperDanmuBeen != null && platSuperDanmuBeen.size() != 0) {
                                for (PlatSuperDanmuBean platSuperDanmuBean : platSuperDanmuBeen) {
                                    // A bean whose jump target is the current room is never
                                    // posted. Reaching one ends the whole callback, so later beans
                                    // are not posted and no refresh is scheduled from this
                                    // response.
                                    if (!(mRoomInfo != null
                                            && TextUtils.equals(platSuperDanmuBean.getJumpType(), PlatSuperDanmuBean.KEY_JUMP_TYPE_ROOM)
                                            && TextUtils.equals(platSuperDanmuBean.getJumpTo(), mRoomInfo.getRoomId())))
                                        EventBus.getDefault().d(new PlatSuperDanmuEvent(platSuperDanmuBean));
                                    else {
                                        return;
                                    }
                                }
                                // Any pending refresh is cancelled before a new Timer is made, so
                                // only one refetch is queued at a time.
                                if (refreshTimer != null) {
                                    refreshTimer.cancel();
                                }
                                refreshTimer = new Timer();
                                // The delay is the configured seconds times 1000; for example "30"
                                // gives 30000 ms. The task runs on the Timer's own thread, so the
                                // next request starts off the main thread.
                                refreshTimer.schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        bindRoomRank(roomId, cateId);
                                    }
                                }, Long.parseLong(adf) * 1000L);
                            } else {
                                // An empty or null list stops polling until bindRoomRank is called
                                // again from outside.
                                if (refreshTimer != null) {
                                    refreshTimer.cancel();
                                }
                            }
                        }

                        @Override
                        public void onFailure(String s, String s1) {
                            // A failed request also stops polling; there is no retry here.
                            if (refreshTimer != null) {
                                refreshTimer.cancel();
                            }
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }

    @Override
    protected void clickMomentPrevPop() {//点击时刻预览
        //播放语音直播间，点击时刻预览，toast提示此时无法加载时刻预览
        if (mPlayerView != null && mPlayerView.isOnlyAudio()) {
            ToastUtils.showToast(R.string.can_not_record_when_play_audio);
        } else {
            mMomentPreviewManager.showPreview(this, mCurrentRoomId, this.getPlayerQosLiveTime());
        }
    }


    private void showOnlyAudioGuide() {
        if (isFinishing() || isDestroyed())
            return;
        if (AppConfig.getInstance().isFlagSet("mobile_live_only_audio")) {//引导弹出了一次就不在弹出
            return;
        }
        // The flag is set before the popup is built, so the guide appears at most once, even if
        // showing it fails.
        AppConfig.getInstance().setFlagTrue("mobile_live_only_audio");
        View view = getLayoutInflater().inflate(R.layout.guide_only_audio_mobile, null);
        ImageView imageView = ButterKnife.findById(view, com.evmeto.bridge.R.id.iv_arrow);
        // The arrow slides 30 dp to the left and back within each 1000 ms cycle.
        final ObjectAnimator animator = ObjectAnimator.ofFloat(imageView, View.TRANSLATION_X, 0.0F, DYDensityUtils.dip2px(-30.0F), 0.0F);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        // This call replaces the INFINITE count set just above, so the arrow moves three times,
        // for about 3 seconds in all.
        animator.setRepeatCount(2);
        animator.setDuration(1000L);
        animator.start();
        popupWindow = new PopupWindow(view);
        popupWindow.setWidth(DYDensityUtils.dip2px(140.0F));
        popupWindow.setHeight(DYDensityUtils.dip2px(30.0F));
        popupWindow.showAtLocation(main_mobile_layout, Gravity.END | Gravity.CENTER_VERTICAL, 0, 0);
        // The popup closes itself after 5000 ms. The check skips this when the activity is already
        // going away.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isFinishing() || isDestroyed())
                    return;
                animator.cancel();
                if (popupWindow != null)
                    popupWindow.dismiss();
            }
        }, 5000L);
    }

    private void dismissOnlyAudioGuide() {
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }


    private PopupWindow popupWindow;

    /**
     * 当手机扫码时，处理直接进入投屏模式
     */
    private void handleScanIntent() {
        // Screen casting starts only when the scan intent carries both the TV ip and the TV name.
        if (getIntent().hasExtra("scan_tv_set_ip") && getIntent().hasExtra("scan_tv_set_name")) {
            String ip = getIntent().getStringExtra("scan_tv_set_ip");
            handleScanScreenCast(getIntent().getStringExtra("scan_tv_set_name"), ip);
        }
    }

    //连麦

    public LinkMicUserController mLinkMicUserController;


    private Timer countdownTimer;

    private AppVersionMickPkDialog appVersionDialog;

    public void onEventMainThread(final ShowEndViewEvent event) {
        // When the show-end view is shown, components are built again and energy tasks are
        // restarted.
        if (event.isShowEnd) {
            initComponents();
            if (energyUserTaskManager != null) {
                energyUserTaskManager.restart();
            }
        }
    }

    /*
    *直播间题列表更新
    */
    public void onEventMainThread(RoomQuizInfoListNotifyEvent event) {
        if (quizUserControlProxy != null)
            quizUserControlProxy.onRoomQuizInfoList(event.getQuizInfo());
        if (event.getQuizInfo() != null) {
            // The list is replaced only when the event carries quiz info; a null payload keeps the
            // previous list.
            roomQuizInfoList = event.getQuizInfo().getRoom_quiz_info_list();
            refreshQuizEntry();
        }
    }


    /*
    *直播压题状态改变
    */
    public void onEventMainThread(RoomQuizInfoStatusNotifyEvent event) {
        if (quizUserControlProxy != null)
            quizUserControlProxy.onRoomQuizInfoStatus(event.getStatus());
    }

    /*
*锁中题结果
*/
    public void onEventMainThread(QuizPlayerResultNotifyEvent event) {
        if (quizUserControlProxy != null)
            quizUserControlProxy.onPlayerResult(event.getResult());
    }

    /*
*点赞押题是竖屏显示
*/
    public void onEventMainThread(LPShowQuizGuessEvent event) {
        if (quizUserControlProxy != null)
            quizUserControlProxy.showQuizGuess();
    }

    /*
*答题用户收益
*/
    public void onEventMainThread(QuizUserEarnNotifyEvent event) {
        if (quizUserControlProxy != null)
            quizUserControlProxy.onUserEarn(event.getEarn());
    }

    /*
*答题用是否开通并开启
*/
    public void onEventMainThread(QuizOpenStatusEvent event) {
        // The latest open status is kept so that later list updates can use it in
        // refreshQuizEntry.
        quizOpenStatus = event;
        refreshQuizEntry();
    }

    private void refreshQuizEntry() {
        if (energyEntryImage == null)
            return;
        // The entry is hidden first and shown again only when quiz is open and the entry switch is
        // "1".
        energyEntryImage.setVisibility(View.GONE);
        if (quizOpenStatus == null || !quizOpenStatus.isOpen() || !TextUtils.equals(QuizIni.getEntrySwitch(), "1"))
            return;
        // A non-empty quiz list shows the entry right away. Otherwise visibility depends on an
        // asynchronous permission check.
        if (roomQuizInfoList != null && !roomQuizInfoList.isEmpty())
            energyEntryImage.setVisibility(View.VISIBLE);
        else if (quizUserControlProxy != null)
            quizUserControlProxy.checkStartPermissions(new QuizUserControlProxy.OnQuizStartPermissions() {
                @Override
                public void onResult(boolean permission) {
                    if (energyEntryImage != null) {
                        // The list is checked again because it may have been filled while the
                        // permission check was running.
                        if (roomQuizInfoList != null && !roomQuizInfoList.isEmpty())
                            energyEntryImage.setVisibility(View.VISIBLE);
                        else
                            energyEntryImage.setVisibility(permission ? View.VISIBLE : View.GONE);
                    }
                }
            });
    }

    /**
     * 竖屏游戏场景切换时
     */
    public void onSceneChangeEvent(String event) {
        mRoomInfoStampView.onEvent(event);
    }

    @Override
    public void setIsNormalUser(boolean isNormalUser) {
        super.setIsNormalUser(isNormalUser);
        // The quiz proxy's special-identity flag comes from the danmu manager's primary and
        // secondary identity. It is set only when both the proxy and the danmu manager exist.
        if (quizUserControlProxy != null && mDanmuManager != null) {
            UserIdentity userIdentity = new UserIdentity();
            userIdentity.setPrimaryIdentity(mDanmuManager.primaryIdentity);
            userIdentity.setSecondaryIdentity(mDanmuManager.secondaryIdentity);
            quizUserControlProxy.setSpecialIdentity(userIdentity.isSecondaryTwoOrFour());
        }
    }

    public void onEventMainThread(QuizThemeAuditEvent event) {
        if (quizUserControlProxy != null) {
            quizUserControlProxy.onThemeAudit(event.getAudit());
        }
    }

    public void onEventMainThread(EnergyDeviceStatusEvent event) {
        if (event.getDeviceStatus() != null) {
            EnergyDeviceStatus model = event.getDeviceStatus();
            // Device status for any room other than the one in UserRoomInfoManager is ignored.
            if (UserRoomInfoManager.getInstance().getRoomId().equals(model.getRid())) {
                if (energyUserTaskManager != null)
                    energyUserTaskManager.onDeviceStatus(model);
            }
        }
    }

    protected void setPropMgrIView() {
        ReceivePropManager propManager = LPManagerPolymer.getManager(this, ReceivePropManager.class);
        if (propManager != null) {
            propManager.setIView(new ReceivePropManager.IView() {
                @Override
                public View getTipsOnTopView() {
                    // Prop tips are placed over the gift control layout; without the widget, no
                    // anchor view is given.
                    return screenControlWidget != null ? screenControlWidget.gift_control_layout : null;
                }

                @Override
                public boolean isChatTab() {
                    return true;
                }
            });
        }
    }

    private ClosedRoomRecoHelper getClosedRoomRecoHelper() {
        // The helper is created lazily, once. Both kinds of recommendation end up in the player
        // status "not started" view.
        if (closedRoomRecoHelper == null) {
            closedRoomRecoHelper = new ClosedRoomRecoHelper(1, new ClosedRoomRecoHelper.Callback() {
                @Override
                public void onLiveShowEndReco(LiveShowEndRecoListBean bean) {
                    mPlayerStatusView.showNotStartView(mRoomInfo, bean);
                }

                @Override
                public void onClosedRoomReco(ClosedRoomRecoBean bean) {
                    mPlayerStatusView.showNotStartView(mRoomInfo, bean);
                }
            });
        }
        return closedRoomRecoHelper;
    }

    @Override
    public void onSendYuChi(String s, String s1) {
        super.onSendYuChi(s, s1);
        if (screenControlWidget != null) {
            screenControlWidget.setYuchi(s);
        }
    }

    /**
     * 网络监听
     */
    public class NetworkConnectChangedReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                ConnectivityManager connectionManager = (ConnectivityManager) MobilePlayerActivity.this.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo networkInfo = connectionManager.getActiveNetworkInfo();
                if (networkInfo != null && networkInfo.isAvailable()) {
                    if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                        // On WiFi, every player dialog is dismissed first. The room is then
                        // reloaded only in portrait, and only when the app is in the foreground or
                        // mobile data is allowed.
                        mPlayerDialogManager.dismissAll();
                        if ((DYAppUtils.isForeground(getApplicationContext()) || mPlayerConfig.isMobileNetAllowed()) && isPortrait) {
                            showLoadingView();
                            reloadRoom();
                        }
                    } else {
                        // On a non-WiFi network, nothing happens while the mobile-data dialog is
                        // up, or while audio-only playback has not been allowed on mobile data.
                        if (mPlayerDialogManager.isMobileNetDialogShowing() || (SoraApplication.getInstance().getGlobalVaries().isAudioOnly() && !mPlayerConfig.isMobileNetAllowed())) {
                            return;
                        }
                        // If the user was already told about mobile data, or the no-network dialog
                        // is showing, the network coming back restarts playback. The first load
                        // builds the player; later loads only reload the room.
                        if (mPlayerConfig.isMobileNetNotified() || mPlayerDialogManager.isNoNetworkDialogShowing()) {
                            MasterLog.g("tag", "onReceive reload");
                            if (firstLoad) {
                                initPlayer(true);
                            } else {
                                showLoadingView();
                                reloadRoom();
                            }
                        } else {
                            if (!SoraApplication.getInstance().getGlobalVaries().isMobileNetPaused()) {
                                mPlayerDialogManager.dismissAll();
                                if (FreeFlowHandler.isFreeFlow() && SoraApplication.getInstance().getGlobalVaries().isMobileNetPaused()) {
                                    showNetworkTip();
                                } else {
                                    if (isPortrait) {
                                        showLoadingView();
                                        reloadRoom();
                                    }
                                }
                            } else {
                                // While mobile playback is paused, the danmu connection is closed
                                // and its state is reset instead of reloading. In landscape,
                                // isFirstLoad is set so the next load starts fresh.
                                MasterLog.g("tag", "onReceive closeAll");
                                mDanmuManager.close(mCurrentRoomId, false);
                                if (isPortrait) {
                                    createMomentPrevCallback();
                                } else {
                                    isFirstLoad = true;
                                }
                                resetDanmuState();
                            }
                        }
                    }
                } else {
                    // On losing the network, the link-mic controller is told, and playback is left
                    // as it is.
                    if (mLinkMicUserController != null) {
                        mLinkMicUserController.setNetworkAvailable(false);
                    }
                    MasterLog.c(TAG11, "[onReceive] network disconnect");
                }
            }
        }
    }
}
