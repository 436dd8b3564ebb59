package tv.douyu.view.activity;
import air.tv.douyu.comics.R;
import android.annotation.TargetApi;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;
import butterknife.InjectView;
import com.evmeto.dot.IDotClassTypeTag;
import com.evmeto.dputils.NetUtils.NetUtil;
import com.evmeto.lib.utils.DYNumberUtils;
import com.evmeto.lib.utils.DYPermissionUtils;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.lib.utils.handler.DYIMagicHandler;
import com.evmeto.lib.utils.handler.DYMagicHandler;
import com.evmeto.lib.xdanmuku.bean.DayRankListChangeBean;
import com.evmeto.lib.xdanmuku.bean.OneHourAnchorRankInfo;
import com.evmeto.live.broadcast.views.UIHornBroadCastWidget;
import com.evmeto.live.common.beans.GiftBean;
import com.evmeto.live.common.beans.RoomInfoBean;
import com.evmeto.live.liveagent.interfaces.ILiveRoomType;
import com.evmeto.live.liveuser.manager.RoomInfoManager;
import com.evmeto.module.enjoyplay.quiz.QuizUserControlProxy;
import com.evmeto.module.lottery.active.LotBoxManager;
import com.evmeto.module.screencast.fragment.ProjectionListFragment;
import com.evmeto.module.screencast.manager.SCDataManager;
import com.evmeto.module.screencast.manager.SCDlnaManager;
import com.evmeto.module.screencast.manager.SCPermissionManager;
import com.orhanobut.logger.MasterLog;

import de.greenrobot.event.EventBus;

import douyu.dlna.dmc.DeviceItem;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import tv.douyu.base.AbsPlayerActivity;
import tv.douyu.base.SoraApplication;
import tv.douyu.business.yearaward.hegemony.pk.mvp.define.HegemonyPkPresenter;
import tv.douyu.control.api.JsonCallbackEx;
import tv.douyu.control.manager.BizSuptManager;
import tv.douyu.control.manager.BlockDanmuManager;
import tv.douyu.control.manager.FirstRecharge6RmbMgr;
import tv.douyu.control.manager.GoodsManager;
import tv.douyu.control.manager.LinkMicUserController;
import tv.douyu.control.manager.LotController;
import tv.douyu.control.manager.SystemAdManager;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.enjoyplay.common.MEPMutexManager;
import tv.douyu.enjoyplay.energytask.manager.EnergyGiftInfoManager;
import tv.douyu.liveplayer.event.LPShowBanDisplayEvent;
import tv.douyu.liveplayer.outlayer.LPUserGuessLayer;
import tv.douyu.misc.amp.ApmManager;
import tv.douyu.misc.config.AppConfig;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.misc.util.SCBeanConvert;
import tv.douyu.view.dialog.Gift2kTipDialog;
import tv.douyu.view.eventbus.BadgeAnchorInfoEvent;
import tv.douyu.view.eventbus.BaseEvent;
import tv.douyu.view.eventbus.ClearMsgEvent;
import tv.douyu.view.mediaplay.UIDanmuBroadcastWidget;
import tv.douyu.view.view.Light520TipView;
import tv.douyu.view.view.VivoAdFrameLayout;
import tv.douyu.view.view.faceinput.ScreenControlWidget;
import tv.douyu.view.view.player.PlayerStatusView;

/**
 * Player activity for a mobile live room. It reacts to room and stream info callbacks, runs screen
 * casting, and resets per-room state when switching rooms.
 */
@TargetApi(11)
public class MobilePlayerActivity extends AbsPlayerActivity implements IDotClassTypeTag.IDotPlayerTag, DYIMagicHandler, ILiveRoomType.ILiveUserMobile {
    private static final String TAG11 = "MobilePlayerActivity";
    private SystemAdManager systemAdManager = null;
    /**
     * 延时弹出提示
     */
    private static final int DEFAULT_TIP_DELAY_MS = 333;
    private static final int MSG_REFRESH_PLAYER = 1907;
    private static final int MSG_HIDE_PENPEN = 2;
    /**
     * 300000 ms is five minutes.
     */
    private static final int AUTO_HIDE_DELAY_MS = 300000;
    private static final int MSG_CHECK_FREE_FLOW = 819;
    private static final int MAX_RETRY_COUNT = 10;//最多重连次数

    @InjectView(R.id.fly_player)
    public FrameLayout mFlyPlayers;
    @InjectView(R.id.mPlayerStatusView)
    public PlayerStatusView mPlayerStatusView;
    @InjectView(R.id.horn_widget)
    UIHornBroadCastWidget mUIHornBroadCastWidget;
    @InjectView(R.id.fly_vivo)
    public VivoAdFrameLayout mFlyVivo;
    @InjectView(R.id.danmu_broadcast_widget)
    UIDanmuBroadcastWidget mUIDanmuBroadcastWidget;//弹幕广播控件
    @InjectView(R.id.btn_energy_user)
    ImageView mBtnEnergyUserEntra;//能量星列表入口
    @InjectView(R.id.energy_user_entry)
    ImageView EnergyUserEntry;//能量星入口
    @InjectView(R.id.screenControlWidget)
    public ScreenControlWidget screenControlWidget;//所有的控制布局
    @InjectView(R.id.light520TipWidget)
    Light520TipView light520TipView;

    public BizSuptManager mBizSuptManager;

    public LinkMicUserController mLinkMicUserController;
    private HegemonyPkPresenter hegemonyPkPresenter;
    private Timer timer;
    private boolean tipShown;
    private boolean roomEntered;
    private boolean isInBackground = false;
    private boolean firstLoad = true;
    private boolean danmuClearedFlag = false;
    private int retryCount = 0;
    private Gift2kTipDialog gift2kTipDialog;
    private long lastBoomTime = 0;
    private long lastEntryClickTime = 0;

    private int dropFrameCount = 0;
    private boolean adInfoRequested = false;
    private boolean adImageShown = true;
    private boolean closedRoomShown = false;
    private BadgeAnchorInfoEvent badgeAnchorInfoEvent;//铭牌主播信息
    private ProjectionListFragment projectionListFragment;

    private boolean firstRtmpConnect = true;

    private Button giftButtonMax;//礼物按钮
    private Button giftButtonNormal;//礼物按钮
    private DYMagicHandler magicHandler;
    private long lastActionTime;
    private QuizUserControlProxy quizUserControlProxy;
    private String bidToken;
    private String chanId;

    /**
     * 开始投屏业务逻辑,点击投屏按钮开始搜索设备，投屏
     */
    public void handleScreenCastEntryClick() {
        if (getRoomRtmpInfo() == null) {
            Toast.makeText(this, "非常抱歉，未获取到房间信息", Toast.LENGTH_SHORT).show();
            return;
        }

        if (getRoomRtmpInfo().isOnlyAudio()) {
            ToastUtils.showToast("音频模式下不支持投屏~");
            return;
        }

        if (!NetUtil.isWifi(this)) {
            ToastUtils.showToast("抱歉，非wifi网络不支持投屏哦~");
            return;
        }

        // lastActionTime is stamped only after the room-info, audio-only and Wi-Fi checks pass, so
        // those rejected taps never start the one-second window. The paid-room check below runs
        // after the stamp, so a paid-room tap does start it. Example: a tap accepted at t=5000 ms
        // blocks a tap at 5600, but one at 6000 passes because the difference is no longer below
        // 1000.
        if (System.currentTimeMillis() - lastActionTime < 1000) {//1秒内只允许触发一次
            return;
        }

        lastActionTime = System.currentTimeMillis();

        // Only a payment mode of exactly -1 is allowed to cast; any other value is treated as a
        // paid room.
        if (getRoomRtmpInfo().getPaymentMode() != -1) {
            Toast.makeText(this, "非常抱歉，付费房间暂时不支持投屏功能", Toast.LENGTH_SHORT).show();
            return;
        }
        // One fragment is kept and reused across taps. The delay flag and listener are replaced on
        // every tap, and isAdded below stops it from being shown twice.
        if (projectionListFragment == null) {
            projectionListFragment = new ProjectionListFragment();
        }
        MasterLog.g(TAG11, "needDelay----" + !SCDlnaManager.getInstance().isInitialized());
        // The list needs a delay only while DLNA is not yet initialized.
        projectionListFragment.setNeedDelay(!SCDlnaManager.getInstance().isInitialized());
        projectionListFragment.setScreenCastActionListener(new ProjectionListFragment.ScreenCastActionListener() {
            @Override
            public void onDeviceSelected(DeviceItem deviceItem) {
                // Device, room info and CDN lines are captured when a device is picked, not when
                // the list was opened. The room info therefore reflects the room at selection
                // time.
                SCDataManager.getInstance().put("key_device_info", deviceItem);
                SCDataManager.getInstance().put("key_room_info", SCBeanConvert.convertRoomInfo(RoomInfoManager.getInstance().getRoomInfoBean()));
                SCDataManager.getInstance().put("key_cdn_list", SCBeanConvert.convertLineList(getRoomRtmpInfo().getLineBeans()));
            }
        });

        if (!projectionListFragment.isAdded()) {
            projectionListFragment.show(this);
        }

    }

    /**
     * 支持投屏到当前APP设备
     *
     * @param roomId   房间号
     * @param roomName 房间名
     */
    public void handleScanScreenCast(final String roomId, final String roomName) {
        if (getRoomRtmpInfo() == null) {
            Toast.makeText(this, "非常抱歉，未获取到房间信息", Toast.LENGTH_SHORT).show();
            return;
        }

        if (!NetUtil.isWifi(this)) {
            ToastUtils.showToast("抱歉，非wifi网络不支持投屏哦~");
            return;
        }

        // When permission is missing, this only asks for it. The cast is not retried after a
        // grant, so the user has to trigger it again.
        if (!SCPermissionManager.hasPermission(this)) {
            //没有权限，弹框获取权限
            MasterLog.g(TAG11, "没有权限，弹框获取权限");
            SCPermissionManager permissionManager = new SCPermissionManager(MobilePlayerActivity.this.getActivity());
            permissionManager.requestPermission();
        } else {
            if (SCDlnaManager.getInstance().isInitialized()) {
                castRoomToDevice(roomId, roomName);
            } else {
                // dlna未就绪，延迟1秒再投屏
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        castRoomToDevice(roomId, roomName);
                    }
                }, 1000);
            }
        }
    }

    /**
     * Dlna投屏当前房间
     *
     * @param roomId   房间id
     * @param roomName 房间名
     */
    private void castRoomToDevice(String roomId, String roomName) {
        SCDlnaManager.getInstance().startCast(roomId, roomName, SCBeanConvert.convertRoomInfo(RoomInfoManager.getInstance().getRoomInfoBean()), SCBeanConvert.convertLineList(getRoomRtmpInfo().getLineBeans()));
    }

    /**
     * 显示首冲的dialog
     */
    private void showFirstRechargeDialog(BadgeAnchorInfoEvent anchorInfoEvent) {
        // While the recharge rebate is active, this returns without touching the 6 RMB entry's
        // visibility. Otherwise the entry shows only for users with a nickname and when the offer
        // is available.
        if (screenControlWidget != null) {
            if (AppConfig.getInstance().isRechargeRebaseActive()) {
                return;
            }
            if (UserInfoManger.getInstance().hasNickname()) {
                if (FirstRecharge6RmbMgr.INSTANCE.isAvailable(true)) {
                    screenControlWidget.setFirst6RmbVisible(true);
                    FirstRecharge6RmbMgr.INSTANCE.showFirst6RmbDlg(this, anchorInfoEvent);
                } else {
                    screenControlWidget.setFirst6RmbVisible(false);
                }
            } else {
                screenControlWidget.setFirst6RmbVisible(false);
            }
        }

    }

    public void showRMB6Recharge() {
        // This does nothing until a badge event with anchor info has been stored.
        if (badgeAnchorInfoEvent != null && badgeAnchorInfoEvent.anchorInfo != null) {
            FirstRecharge6RmbMgr.INSTANCE.showDialog(this, badgeAnchorInfoEvent.anchorInfo.getBn(), RoomInfoManager.getInstance().getRoomInfoBean());
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 18 is handled here; other codes go only to super.
        switch (requestCode) {
            case 18:
                if (!DYPermissionUtils.isAllGranted(grantResults)) {
                    ToastUtils.showToast("请开启相机和录音的系统权限");
                }
                break;
        }
    }

    @Override
    protected void onGetRoomInfoSuccess() {
        super.onGetRoomInfoSuccess();
        if (mRoomInfo != null) {

            // The same hashed key is used for both tracking actions. Success reports "0", while
            // the failure path reports the errCode instead.
            String key = ApmManager.hashWithSuffix(getActivity(), mCurrentRoomId);
            ApmManager.getInstance().trackActionWithExt("rml_fs_c|prf_pl_ro", key, "0");
            ApmManager.getInstance().trackActionWithExt("rml_fs_h|prf_pl_ro", key, "0");

            // adImageShown starts true and is cleared before showing, and resetRoomState never
            // restores it. The ad image is therefore shown once per activity instance, not once
            // per room.
            if (screenControlWidget != null && adImageShown) {
                adImageShown = false;
                screenControlWidget.showAdImage();
            }
            initFreeFlow();
            dismissRedPackageDialog();
            updateRoomInfoData(mRoomInfo);

            // adInfoRequested is never reset on a room switch. Ad info and business support are
            // requested only with the cid1/cid2 of the first room that loads.
            if (!adInfoRequested) {
                // 只请求一次广告信息
                if (mFlyVivo != null) {
                    mFlyVivo.requestAdInfo(mRoomInfo.getCid1(), mRoomInfo.getCid2());
                }
                adInfoRequested = true;
                mBizSuptManager.requestBizSupport(mRoomInfo.getCid1(), mRoomInfo.getCid2(), mRoomInfo.getRoomId());
            }

            onNewConnectDanmu();

            if (mRoomInfo != null) {
                // The callback reads mRoomInfo when the list arrives, not when it was requested.
                mGiftManager.requestGiftList(new JsonCallbackEx<List<GiftBean>>() {
                    @Override
                    public void onSuccess(List<GiftBean> data) {
                        super.onSuccess(data);
                        EnergyGiftInfoManager.getInstance().setGiftList(data);
                        screenControlWidget.setGiftData(data);
                        screenControlWidget.checkGiftRankAction(mRoomInfo.getCid1(), mRoomInfo.getCid2());
                    }
                });
            }

            if (mLinkMicUserController != null) {
                mLinkMicUserController.refreshLinkMicButton();
            }

            clearRoomData(mRoomInfo.getRoomId());
            //显示粉丝排行信息
            screenControlWidget.showRankingListReward(mRoomInfo.getFansAwardBean());

            bindRoomRank(mRoomInfo.getRoomId(), mRoomInfo.getCid2());
            if(systemAdManager!=null){
                systemAdManager.requestAd(mRoomInfo.getCid1(), mRoomInfo.getCid2(), mRoomInfo.getRoomId());
            }
            if (magicHandler != null) {
                MasterLog.g(TAG11, "on_room_connect_callback");
                magicHandler.sendEmptyMessage(MSG_HIDE_PENPEN);
            }
            BlockDanmuManager.getInstance().setDisabled(true);

            if (quizUserControlProxy != null) {
                RoomInfoBean bean = RoomInfoManager.getInstance().getRoomInfoBean();
                quizUserControlProxy.setQuizInfo(LPUserGuessLayer.roomInfo2QuizInfo(bean));
            }

            // Only the exact string "1" counts as a display ban; null or any other value leaves
            // the view hidden.
            boolean isBanDisplay = "1".equals(mRoomInfo.getBanDisplay());
            if (isBanDisplay) {
                mPlayerStatusView.showBanDisplayView(new LPShowBanDisplayEvent());
            }
        }
    }

    @Override
    protected void onGetRoomInfoFailed(String errCode, String errMsg) {
        String key = ApmManager.hashWithSuffix(getActivity(), mCurrentRoomId);
        ApmManager.getInstance().trackActionWithExt("rml_fs_c|prf_pl_ro", key, errCode);
        ApmManager.getInstance().trackActionWithExt("rml_fs_h|prf_pl_ro", key, errCode);
    }

    @Override
    protected void revDanmuState() {
        if (screenControlWidget != null && screenControlWidget.faceEditWidget != null) {
            screenControlWidget.faceEditWidget.showDanmuReverse(fansDayRevDanmuInProgress);
        }
    }

    @Override
    protected void onRoomInfoFirstSuccess() {
        EventBus.getDefault().post(new BaseEvent(11));
    }

    @Override
    protected void onRtmpInfoFirstSuccess() {

    }

    @Override
    protected void onGetRtmpInfoSuccess() {
        //设置tip的显示情况
        light520TipView.showOrHideTipView(AppConfig.getInstance().isLight520SwitchOn());
        if (mRoomRtmpInfo != null) {
            String key = ApmManager.hashWithSuffix(getActivity(), mCurrentRoomId);
            String backParams = DotUtil.toJsonPairs(new String[]{"is_back", "0"});
            ApmManager.getInstance().trackActionWithRid("rml_fs_c|prf_pl_rt", key, "0", backParams);
            ApmManager.getInstance().trackActionWithRid("rml_fs_h|prf_pl_rt", key, "0", backParams);
            if (mRoomInfo != null) {
                // Marking the show status "1" here arms the "114" branch of onGetRtmpInfoFailed.
                // That branch only acts while the status is "1" and then sets it to "2", so it
                // fires at most once per successful stream fetch.
                mRoomInfo.setShowStatus("1");
            }
            ApmManager.getInstance().trackAction("rml_fs_c|prf_pl_ss", key);
            ApmManager.getInstance().trackAction("rml_fs_h|prf_pl_ss", key);

            // Resources are released before the stream is requested again at the end of this
            // block.
            releaseResources();
            ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();
            // firstRtmpConnect is cleared on the first non-Wi-Fi success whether or not the tip
            // was shown. Wi-Fi successes leave it untouched, so the mobile-network tip appears at
            // most once for this activity.
            if (netInfo != null && netInfo.isAvailable()) {
                if (netInfo.getType() != ConnectivityManager.TYPE_WIFI) { // 非wifi网络
                    if (SoraApplication.getInstance().getGlobalVaries().isMobileNetTipEnabled() && firstRtmpConnect) {
                        showNetworkTip();
                    }
                    firstRtmpConnect = false;
                }
            }
            if (magicHandler != null) {
                MasterLog.g(TAG11, "on_room_rtmp_connect_callback");
                magicHandler.sendEmptyMessage(1);
            }
            requestStream();
        }
    }

    @Override
    protected void onGetRtmpInfoFailed(String errCode, String errMsg) {
        // Error code "114" gets no toast and does not stop playback. It only flips the show status
        // and rechecks free flow, and only for the room currently shown.
        if (TextUtils.equals("114", errCode)) {
            if (mRoomInfo != null && TextUtils.equals(mCurrentRoomId, mRoomInfo.getRoomId()) && TextUtils.equals("1", mRoomInfo.getShowStatus())) {
                mRoomInfo.setShowStatus("2");
                initFreeFlow();
            }
        } else {
            // A null or empty errCode keeps the server's errMsg unchanged. Known codes get fixed
            // texts, and unknown codes are formatted into the rtmp_error_string resource.
            if (!TextUtils.isEmpty(errCode)) {
                switch (errCode) {
                    case "101":
                        errMsg = "房间信息未找到";
                        break;
                    case "102":
                        errMsg = "房间未被激活";
                        break;
                    case "1003":
                        errMsg = "与服务器通讯失败";
                        break;
                    default:
                        errMsg = getString(R.string.rtmp_error_string, errCode);
                        break;
                }
            }
            mPlayerView.stopSeamlessSwitch();
            mMobilePlayerView.stopAudioAnim();
            createMomentPrevCallback();
            saveTodayShareRecord();
            MasterLog.g("tag", "errorCode:" + errCode + ",msg:" + errMsg);
            ToastUtils.showToast(errMsg);
        }
    }

    @Override
    protected void resetRoomState() {
        mMixedUrl = "";
        chanId = "";
        bidToken = null;
        // 通知清屏
        if (mDanmuManager.isRoomChanged(mCurrentRoomId)) {
            EventBus.getDefault().post(new ClearMsgEvent());
            danmuClearedFlag = false;
        }
        // An empty day-rank list is posted so that subscribers drop the previous room's ranking.
        DayRankListChangeBean bean = new DayRankListChangeBean();
        bean.setRankDayBean(new ArrayList<>());
        EventBus.getDefault().post(bean);
        screenControlWidget.resetRoomState();
        screenControlWidget.getDanmu_widget().setListScroll();
        screenControlWidget.showGiftView(false);
        GoodsManager.getInstance().reset();
        if (screenControlWidget != null) {
            screenControlWidget.showGoodsListEntry();
            screenControlWidget.setNobleData(null);
            screenControlWidget.setNobleNum("0");
            screenControlWidget.setFansRankBean(null);
            //重置粉丝答题图标
            screenControlWidget.resetFansDayQuestionEntra();
        }

        unregisterPhoneReceiver();
        if (mLinkMicUserController != null) {
            mLinkMicUserController.onAuthorStopLive(false);
        }
        giftHandler.sendEmptyMessage(6);

        if (screenControlWidget != null) {
            screenControlWidget.resetDialog();
        }

        closeVipInfoDialog();
        mPlayerStatusView.hideTicketView();

        ToastUtils.showToast("房间跳转中", Toast.LENGTH_SHORT);
        giftHandler.sendEmptyMessageDelayed(7, 1500);
        mPlayerStatusView.hidePasswordView();
        if (mUIDanmuBroadcastWidget != null) {
            mUIDanmuBroadcastWidget.clear();
        }
        if (screenControlWidget != null) {
            screenControlWidget.hideRankWeekDialog();
        }
        if (screenControlWidget != null) {
            screenControlWidget.stopForbid();
        }
        if (screenControlWidget != null) {
            screenControlWidget.clearRankViewState();
            screenControlWidget.hideFansAttackRankDlg();
        }
        if (screenControlWidget != null) {
            screenControlWidget.faceEditWidget.navigationWidget.resetState();
            screenControlWidget.presentWidget.resetState();
        }
        if (mLinkMicUserController != null) {
            mLinkMicUserController.resetDialogState();
        }
        releaseLinkPkUserManager();
        mDanmuManager.resetBroadcast();
        hideHomeGuestLabel();
        if (light520TipView != null) {
            //重置520表情图标
            light520TipView.initTipState();
            //显示表情图标
            light520TipView.showOrHideScreenTipView(true);
        }
        if (memberInfoResBean != null && screenControlWidget != null) {
            // The raft value is parsed with DYNumberUtils.toInt before the matching lottery is
            // removed.
            screenControlWidget.removeLottery(DYNumberUtils.toInt(memberInfoResBean.getRaft()));
        }
        // These per-room timestamps and counters start from zero in the new room.
        lastBoomTime = 0;
        lastEntryClickTime = 0;
        dropFrameCount = 0;
        if (screenControlWidget != null) {
            screenControlWidget.onStopAnchorLinkMic(true);
        }
        refreshUserInfo();
        getClosedRoomRecoHelper().reset();
        //能量任务信息隐藏
        mBtnEnergyUserEntra.setVisibility(View.GONE);
        // 隐藏energy入口按钮
        EnergyUserEntry.setVisibility(View.GONE);
        // 重置能量任务请求
        MEPMutexManager.getInstance(1).reset();
        if (giftButtonMax != null) {
            giftButtonMax.setVisibility(View.GONE);
        }
        if (giftButtonNormal != null) {
            giftButtonNormal.setVisibility(View.VISIBLE);
        }

        LotBoxManager.boxState = 1;

        LotController.getInstance().detachView();
    }

    public void stopPlayVideo() {
        mPlayerView.stopPlayback();
        mPlayerStatusView.setPlayerStatus(4);
        mMobilePlayerView.stopAudioAnim();
    }

    /**
     * With isRemove true, the player view is detached if it is present. With false, it is attached
     * at index 0 so it sits behind the other children. Returns true only when the hierarchy
     * actually changed, so a repeated call returns false.
     */
    public boolean removeVideoView(boolean isRemove) {
        if (isRemove) {
            // indexOfChild returns -1 when the view is not a direct child of mFlyPlayers.
            if (-1 != mFlyPlayers.indexOfChild(mMobilePlayerView)) {
                mFlyPlayers.removeView(mMobilePlayerView);
                return true;
            }
        } else {
            if (-1 == mFlyPlayers.indexOfChild(mMobilePlayerView)) {
                mFlyPlayers.addView(mMobilePlayerView, 0);
                return true;
            }
        }
        return false;
    }

    /**
     * A null rank info is ignored.
     */
    public void rcvOneHourAnchor(OneHourAnchorRankInfo info) {
        if (info != null && screenControlWidget != null) {
            screenControlWidget.loadAnchorAvatar(info);
            MasterLog.g("one_hour", "get data from c++;");
        }
    }

    public void showHornQueueTip() {
        // The waiting toast appears only when horn messages are already queued.
        if (!mUIHornBroadCastWidget.isQueueEmpty()) {
            ToastUtils.showToast(R.string.horn_is_waiting);
        }
    }

}
