package tv.douyu.view.activity;

import android.annotation.TargetApi;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import butterknife.InjectView;

import cn.pedant.SweetAlert.SweetAlertDialog;
import com.evmeto.dot.IDotClassTypeTag;
import com.evmeto.dot.PointManager;
import com.evmeto.lib.utils.DYKeyboardUtils;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.lib.utils.handler.DYIMagicHandler;
import com.evmeto.lib.utils.handler.DYMagicHandler;
import com.evmeto.lib.xdanmuku.bean.RoomBean;
import com.evmeto.lib.xdanmuku.bean.RoomIllegalNotifyBean;
import com.evmeto.lib.xdanmuku.bean.SupportBean;
import com.evmeto.live.common.beans.GiftBean;
import com.evmeto.live.common.beans.UserInfoBean;
import com.evmeto.live.common.events.LiveGestureEvent;
import com.evmeto.live.common.manager.GiftEffectManager;
import com.evmeto.live.liveagent.interfaces.ILiveRoomType;
import com.evmeto.module.base.provider.IModuleFmProvider;
import com.evmeto.module.lottery.util.LotSpHelper;
import com.evmeto.sdk.net.DYNetTime;
import com.orhanobut.logger.MasterLog;

import de.greenrobot.event.EventBus;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

import okhttp3.Call;
import tv.douyu.base.AbsPlayerActivity;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.control.api.DefaultListCallback;
import tv.douyu.control.manager.Gift2KEffectController;
import tv.douyu.control.manager.LinkMicUserController;
import tv.douyu.control.manager.ShareEventManager;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.control.manager.danmuku.DanmuPortraitListener;
import tv.douyu.control.manager.danmuku.DanmuState;
import tv.douyu.liveplayer.event.LotShowShareTips;
import tv.douyu.misc.config.AppConfig;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.misc.util.PlayerConfig;
import tv.douyu.model.bean.CheckPasswordBean;
import tv.douyu.model.bean.GiftCombBean;
import tv.douyu.model.bean.GiftEffectBean;
import tv.douyu.model.bean.StationEffectModel;
import tv.douyu.view.eventbus.BaseEvent;
import tv.douyu.view.eventbus.FollowEvent;
import tv.douyu.view.eventbus.IrregularitiesViewEvent;
import tv.douyu.view.eventbus.RadioRemoveEvent;
import tv.douyu.view.eventbus.ReciverSupportBean;
import tv.douyu.view.eventbus.ShowPriseInfoEvent;
import tv.douyu.view.eventbus.UpdateRankListEvent;
import tv.douyu.view.helper.IrregularitiesViewHelper;
import tv.douyu.view.view.faceinput.ScreenControlWidget;
import tv.douyu.view.view.player.PlayerStatusView;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class MobilePlayerActivity extends AbsPlayerActivity implements IDotClassTypeTag.IDotPlayerTag, DYIMagicHandler, ILiveRoomType.ILiveUserMobile {
    /**
     * 300000 ms is 5 × 60 × 1000, five minutes.
     */
    private static final int MSG_REFRESH_PLAYER = 1907;
    private static final int CODE_819 = 819;
    private static final String TAG = "MobilePlayerActivity";
    private static final int CODE_333 = 333;
    private static final int CODE_1 = 1;
    private static final int FIVE_MINUTES_MS = 300000;

    private DYMagicHandler magicHandler;

    private StationEffectModel stationEffectModel;

    private boolean hasShownPrise;

    private NetworkConnectChangedReceiver networkReceiver;

    private IModuleFmProvider fmProvider;

    private Timer timer;

    private Timer secondTimer;

    DanmuPortraitListener mDanmuPortraitListener;

    public IrregularitiesViewHelper mIrregularitiesViewHelper;

    public LinkMicUserController mLinkMicUserController;

    @InjectView(air.tv.douyu.comics.R.id.mPlayerStatusView)
    public PlayerStatusView mPlayerStatusView;

    private MobilePlayerActivity activity;

    private boolean isPortrait;

    private boolean isFirstLoad;

    public String roomCover;

    @InjectView(air.tv.douyu.comics.R.id.screenControlWidget)
    public ScreenControlWidget screenControlWidget;

    private String firstExtra;

    // last password accepted by the server
    private String pendingScanIp;

    private boolean isInBackground = false;

    private boolean firstLoad = true;

    private boolean danmuClearedFlag = false;

    private String secondExtra = null;

    private int counter = 0;

    private boolean switchFlag = false;

    private boolean stateFlag = false;

    protected boolean mH265Support = AppConfig.getInstance().isH265Supported();

    public PlayerConfig.PhoneVerification PHONE_VER = PlayerConfig.PhoneVerification.FALSE;

    public RoomIllegalNotifyBean rcvRiiBean = new RoomIllegalNotifyBean();

    public boolean isFirstShowPrise = true;

    /**
     * Created on the thread that builds the activity, so the delayed hide of the share tip runs
     * there too; it adds nothing to the base handling.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    // Checks the room password with the server
    private void jumpToUrl(final String verCode, final boolean isStartPlay) {
        MasterLog.c("dev", "check password");
        mLoadingDialog.showWithMessage("正在验证密码...");
        APIHelper.getInstance().checkRoomPassword(getActivity(), mCurrentRoomId, verCode, new DefaultCallback() {
            @Override
            public void onSuccess(Object res) {
                CheckPasswordBean data = (CheckPasswordBean) res;
                handleCheckResult(data);
            }

            public void handleCheckResult(CheckPasswordBean data) {
                if (data == null) {
                    // A check made while starting playback stays silent, and only a check the user
                    // started shows a toast.
                    if (!isStartPlay) {
                        ToastUtils.show("验证密码失败");
                    }
                } else {
                    // Only status "1" stores the code as the accepted password and closes the
                    // password view; any other status clears it to "". A null result leaves the
                    // stored value as it was.
                    if (TextUtils.equals("1", data.getStatus())) {
                        pendingScanIp = verCode;
                        mPlayerStatusView.hidePasswordView();
                    } else {
                        if (!isStartPlay) {
                            ToastUtils.show("密码输入错误，请重新输入！");
                        }
                        pendingScanIp = "";
                    }
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                pendingScanIp = "";
                ToastUtils.show("验证密码失败");
            }

            @Override
            public void onComplete() {
                // Runs after success and after failure, so the loading dialog is closed either
                // way.
                mLoadingDialog.dismiss();
            }
        });
    }

    private void requestSeamlessStream() {
        // Unregisters only when the flag says the receiver is registered, then clears the flag so
        // a second call does not unregister it again, which Android rejects with
        // IllegalArgumentException.
        if (networkReceiver != null && hasShownPrise) {
            getApplicationContext().unregisterReceiver(networkReceiver);
            hasShownPrise = false;
        }
    }

    private void sendWelcomeDanmu() {
        GiftEffectManager.getInstance().release();
    }

    private void refreshUserInfo() {
        MasterLog.g("MobilePlayerActivity", "[destroyUPlay]");
        // The isInBackground guard stops playback once per background period, and playback is left
        // running during a seamless switch. The audio animation is stopped on every call.
        if (!isInBackground) {
            MasterLog.g("dev3", "[destroyPlayer]");
            isInBackground = true;
            if (!isSeamlessSwitch) {
                mPlayerView.stopPlayback();
            }
        }

        mMobilePlayerView.stopAudioAnim();

    }

    public void showLoadingView() {
        // During a seamless switch only the buffering status is shown, so the old stream's view
        // stays up. Otherwise the leave image is hidden and status 1 is set.
        if (mPlayerView.isSeamlessSwitch()) {
            if (mPlayerView.isBuffering()) {
                loadTodayShareRecords();
            }
        } else {
            mMobilePlayerView.hideLeaveImage();
            if (mPlayerView.isOnlyAudio()) {
                mMobilePlayerView.showAudioPlayView();
            }
            mPlayerStatusView.setPlayerStatus(1);
        }

    }

    private void loadTodayShareRecords() {
        // Status 2 is not set while the anchor-leaving view is showing, so it stays visible.
        if (!mMobilePlayerView.isLeavingViewShowing()) {
            mPlayerStatusView.setPlayerStatus(2);
        }
    }

    private void shouldShowTodayShareTip() {
        mPlayerStatusView.setPlayerStatus(3);
    }

    private void saveTodayShareRecord() {
        mPlayerStatusView.setPlayerStatus(4);
    }

    private void registerPhoneReceiver() {
        mPlayerStatusView.showPasswordView();
        mPlayerStatusView.setPlayerBg(roomCover);
    }

    private void unregisterPhoneReceiver() {

        // The reply fills stationEffectModel. Until then getGiftUrl returns "" and the two lookups
        // return null.
        APIHelper.getInstance().requestStationEffect(getActivity(), getLotteryPrizeImage());

        List<GiftBean> list = Gift2KEffectController.getCachedGifts();
        // A non-empty cached list is used directly, and only an empty cache triggers a network
        // request.
        if (list.size() > 0) {
            if (mGiftManager != null) {
                mGiftManager.setGiftList(list);
            }
        } else {
            new Gift2KEffectController().requestGifts(0L, false, continueSendingLotteryGift());
        }
    }

    private DefaultListCallback<GiftBean> continueSendingLotteryGift() {
        return new DefaultListCallback<GiftBean>() {
            @Override
            public void onSuccess(List<GiftBean> data) {
                if (null != data && null != mGiftManager) {
                    mGiftManager.setGiftList(data);
                }
            }

            @Override
            public void onError(Call call, Exception e) {

            }
        };
    }

    private DefaultCallback<StationEffectModel> getLotteryPrizeImage() {
        return new DefaultCallback<StationEffectModel>() {
            @Override
            public void onSuccess(StationEffectModel res) {
                StationEffectModel data = res;
                handleStationEffect(data);
            }

            @Override
            public void onStart() {

            }

            public void handleStationEffect(StationEffectModel data) {
                stationEffectModel = data;
            }

            @Override
            public void onFailure(String code, String msg) {

            }
        };
    }

    public String getGiftUrl(String giftId) {
        // Returns "" rather than null when there is no model, no list or no match. Entries with an
        // empty giftId are skipped.
        if (stationEffectModel == null) {
            return "";
        } else {
            if (stationEffectModel.getGift_bc() != null) {
                for (GiftEffectBean model : stationEffectModel.getGift_bc()) {
                    if (!TextUtils.isEmpty(model.giftId) && model.giftId.equals(giftId)) {
                        return model.broadcastIcon;
                    }
                }
            }
        }
        return "";
    }

    public GiftEffectBean getGiftBoxBean(String giftId) {
        GiftEffectBean giftBcBean = null;
        if (stationEffectModel == null) {
            return giftBcBean;
        }
        if (stationEffectModel.getGift_bc() == null) {
            return giftBcBean;
        } else {
            for (GiftEffectBean giftEffectBean : stationEffectModel.getGift_bc()) {
                // The first entry with a matching non-empty id wins.
                if (!TextUtils.isEmpty(giftEffectBean.getGiftId()) && TextUtils.equals(giftEffectBean.getGiftId(), giftId)) {
                    return giftEffectBean;
                }
            }
            return giftBcBean;
        }
    }

    public GiftCombBean getComboGift(String serial) {
        GiftCombBean combBean = null;
        if (stationEffectModel == null) {
            return combBean;
        }
        if (stationEffectModel.getCombo_bc() == null) {
            return combBean;
        } else {
            for (GiftCombBean giftComBean : stationEffectModel.getCombo_bc()) {
                // Same rule as getGiftBoxBean: null when nothing matches, and the first match
                // wins.
                if (!TextUtils.isEmpty(giftComBean.getId()) && TextUtils.equals(giftComBean.getId(), serial)) {
                    return giftComBean;
                }
            }
            return combBean;
        }
    }

    public void onNewConnectDanmu() {
        mDanmuManager.connect(mRoomInfo);
    }

    public void showYuWanDialog() {
        mPlayerDialogManager.showYuWanDialog(mCurrentRoomId);
    }

    public void showRechargeDialog() {
        mPlayerDialogManager.showRechargeDialog("发送弹幕需要0.1鱼翅/条，请先充值", "充值");
    }

    private void dismissLoading() {
        // Clears the background flag, then starts the player only if it is not already in a
        // playback state.
        isInBackground = false;

        if (!mPlayerView.isInPlaybackState()) {
            showLoginDialog(getVideoUrl());
        }
    }

    private void showLoading() {
        isInBackground = false;
        // Source priority: audio-only URL, then the mixed stream, then player1 with hard decode
        // forced when H.265 is supported, else the normal URL with the configured decode mode.
        if (mRoomRtmpInfo.isOnlyAudio()) {
            String audioUrl = mRoomRtmpInfo.getAudioUrl();
            mPlayerView.setAudioPath(audioUrl);
        } else if (isMixUrl()) {
            // The mixed path is built as "<mixedUrl>/<rtmpLive>".
            removeTreasureBox(mRoomRtmpInfo.getMixedUrl() + "/" + mRoomRtmpInfo.getRtmpLive());
        } else {
            String videoUrl = getVideoUrl();
            if (!TextUtils.isEmpty(mRoomRtmpInfo.getPlayer1()) && mH265Support) {
                mPlayerView.setHardDecode(true);
                mPlayerView.setVideoPath(mRoomRtmpInfo.getPlayer1());
            } else {
                mPlayerView.setHardDecode(mPlayerConfig.isHardDecode());
                mPlayerView.setVideoPath(videoUrl);
            }
            // The keep-screen flag is turned off while the video view sits in the link-mic
            // position.
            if (mMobilePlayerView.isVideoViewOnLinkMicLocation()) {
                setKeepScreen(false);
            }
        }

    }

    private void showLoginDialog(String url) {
        MasterLog.g("tag", "[initUPlayer] url:" + url);
        // Cleared on every call, not just the first.
        firstLoad = false;
        if (mRoomRtmpInfo.isOnlyAudio()) {
            String audioUrl = mRoomRtmpInfo.getAudioUrl();
            mPlayerView.setAudioPath(audioUrl);
        } else if (isMixUrl()) {
            removeTreasureBox(mRoomRtmpInfo.getMixedUrl() + "/" + mRoomRtmpInfo.getRtmpLive());
        } else {
            //直接播放 h265
            if (!TextUtils.isEmpty(mRoomRtmpInfo.getPlayer1()) && mH265Support) {
                mPlayerView.setHardDecode(true);
                mPlayerView.setVideoPath(mRoomRtmpInfo.getPlayer1());
            } else {
                //直接播放 h264
                mPlayerView.setHardDecode(mPlayerConfig.isHardDecode());
                mPlayerView.setVideoPath(url);
            }
        }
        isPortrait = true;
        // The callback is posted to run after the current message. isFirstLoad is cleared only
        // inside that runnable.
        if (isFirstLoad) {
            updateHandler.post(new Runnable() {
                @Override
                public void run() {
                    createMomentPrevCallback();
                    isFirstLoad = false;
                }
            });
        }
    }

    public void connectRoomServer(int status, RoomBean roomBean) {
        // A fresh bean on each connect, so fields from an earlier room never carry over.
        rcvRiiBean = new RoomIllegalNotifyBean();
        rcvRiiBean.setIi(roomBean.getIs_illegal());
        rcvRiiBean.setContent(roomBean.getIllegal_warning_content());
        rcvRiiBean.setTimestamp(roomBean.getIllegal_timestamp());
        rcvRiiBean.setNow(roomBean.getNow());
        // Only "1" triggers the illegal notice. Any other value clears the view and is stored as
        // "3".
        if (!TextUtils.isEmpty(rcvRiiBean.getIi()) && rcvRiiBean.getIi().equals("1")) {
            mDanmuPortraitListener.onIllegalNotify(rcvRiiBean, true);
        } else {
            mIrregularitiesViewHelper.update(IrregularitiesViewHelper.MSG_CLEAR, null);
            rcvRiiBean.setIi("3");
        }
        // This only ever switches to TRUE; an npv other than "1" leaves the earlier value in
        // place.
        if ("1".equals(roomBean.getNpv())) {
            PHONE_VER = PlayerConfig.PhoneVerification.TRUE;
        }
        // A failed task query is logged and swallowed so the rest of connect handling is not
        // affected.
        try {
            MasterLog.c("SLV186", "Connect to RoomServer sucessful!");
            if (UserInfoManger.getInstance().hasNickname()) {
                mDanmuManager.queryTask();
            }
        } catch (Exception e) {
            e.printStackTrace();
            MasterLog.g(TAG, "查询任务失败");
        }
    }

    public void onDanmuConnected() {
        if (mPlayerView != null) {
            mPlayerView.onDanmuConnect(mCurrentRoomId);
        }
    }

    public void onEventMainThread(ShowPriseInfoEvent event) {
        // Runs once per activity: it requests prise info and builds the current user's support
        // entry from the room's rank and page levels.
        if (isFirstShowPrise) {
            mDanmuManager.requestPriseInfo();
            isFirstShowPrise = false;
            UserInfoBean userInfoBean = new UserInfoBean();
            userInfoBean.setRankLevel(mDanmuManager.roomRg);
            userInfoBean.setPageLevel(mDanmuManager.roomPg);

            userInfoBean.setName(UserInfoManger.getInstance().getUserString("nickname"));
            userInfoBean.setUid(UserInfoManger.getInstance().getUserString("uid"));
            userInfoBean.setLevel(mDanmuManager.getLevel());
            ReciverSupportBean reciverSupportBean = new ReciverSupportBean(userInfoBean);
            EventBus.getDefault().d(reciverSupportBean);
        }
    }

    public void onEventMainThread(LotShowShareTips lotShowShareTips) {

        MasterLog.g("lotdev-", "on Event  LotShowShareTips");
        final ImageView imageView = (ImageView) findViewById(air.tv.douyu.comics.R.id.user_share_face_tips);
        imageView.setVisibility(View.VISIBLE);
        // Stores the show time in server seconds and bumps the show count, which starts from 0, so
        // the first show stores 1.
        LotSpHelper.getInstance().putLong(LotSpHelper.KEY_LAST_SHOW_TIME, DYNetTime.getServerTimeSeconds());
        int shareFlag = LotSpHelper.getInstance().getInt(LotSpHelper.KEY_SHOW_COUNT, 0);
        shareFlag++;
        LotSpHelper.getInstance().putInt(LotSpHelper.KEY_SHOW_COUNT, shareFlag);
        // The tip is hidden again after 3000 ms.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                MasterLog.g("lotdev-", "ddddddddddd");
                imageView.setVisibility(View.GONE);
            }
        }, 3000L);
    }

    public void onEventMainThread(SupportBean supportBean) {

        for (com.evmeto.lib.xdanmuku.bean.UserInfoBean data : supportBean.getmUserInfoBeans()) {
            // The current user's own entry is skipped.
            if (UserInfoManger.getInstance().isCurrentUser(data.getUid())) {
                continue;
            }
            UserInfoBean userInfoBean = new UserInfoBean();
            userInfoBean.setRankLevel(data.getRankGroup());
            userInfoBean.setPageLevel(data.getGiftType());
            userInfoBean.setName(data.getNickName());
            userInfoBean.setUid(data.getUid());
            userInfoBean.setShowSuperIcon(data.getExtraA());
            userInfoBean.setLevel(data.getLevel());
            String myRoomPg = mDanmuManager.roomPg;
            String myRoomRg = mDanmuManager.roomRg;
            // Without the viewer's room pg/rg this uses break, so the remaining users in this
            // event are dropped, not just this one.
            if (myRoomPg != null && myRoomRg != null) {
                userInfoBean.setMyRoomPg(myRoomPg);
                userInfoBean.setMyRoomRg(myRoomRg);
            } else {
                break;
            }
            ReciverSupportBean reciverSupportBean = new ReciverSupportBean(userInfoBean);

            EventBus.getDefault().d(reciverSupportBean);
        }

    }

    @Override
    public void onEventMainThread(FollowEvent event) {

        super.onEventMainThread(event);
    }

    public void onEventMainThread(UpdateRankListEvent event) {
        if (DanmuState.isConnected() && mRoomInfo != null) {
            mDanmuManager.requestRankList(mRoomInfo.getRoomId(), 2);
        }
    }

    public void onEventMainThread(LiveGestureEvent event) {
        // A double tap in audio-only mode returns to video. A double tap with the controls hidden
        // does nothing.
        if (event.isDoubleClick()) {
            if (mPlayerView.isOnlyAudio()) {
                setOnlyAudio(false);
                mPlayerView.stopPlayback();
                showLoadingView();
                reloadRoom();
                return;
            } else if (!screenControlWidget.getShowOrHideTag()) {
                return;
            }
        }
        // A single tap with the controls visible tries to switch to audio-only. The else branch
        // covers a double tap while visible, which hides the controls, and a single tap while
        // hidden, which shows them.
        if (!event.isDoubleClick() && screenControlWidget.getShowOrHideTag()) {
            // A show status of "2" blocks the switch.
            if (mRoomInfo != null && TextUtils.equals("2", mRoomInfo.getShowStatus())) {
                return;
            }
            if (mPlayerView.isOnlyAudio()) {
                return;
            }

            dismissOnlyAudioGuide();
            Map<String, String> props = new HashMap<>();
            props.put("rid", mCurrentRoomId);
            PointManager.getInstance().dot("click_onlyvoice|page_studio_p", DotUtil.mapToJson(props));
            // Audio-only is refused while a mixed stream URL exists or a noble link-mic is active
            // or its window is showing.
            if (mRoomRtmpInfo != null && !TextUtils.isEmpty(mRoomRtmpInfo.getMixedUrl())) {
                ToastUtils.show(air.tv.douyu.comics.R.string.can_not_play_audio_when_linking_mic);
                return;
            }

            boolean isLinkingNoble = mLinkMicUserController != null && (mLinkMicUserController.isLinkMicActive() || mLinkMicUserController.isNormalWindowShowing());
            if (isLinkingNoble) {
                ToastUtils.show(air.tv.douyu.comics.R.string.can_not_play_audio_when_noble_linking);
                return;
            }
            // The flag is set before stopping, so the reload that follows sees audio-only mode.
            setOnlyAudio(true);
            mPlayerView.stopPlayback();
            showLoadingView();
            reloadRoom();

        } else {
            // The stat reported is "1" when the controls are hidden and "0" when they are shown.
            String stat = "0";
            if (screenControlWidget.getShowOrHideTag()) {
                screenControlWidget.hideAllView();
                screenControlWidget.showPkBarOnClearScreen(false);
                stat = "1";
            } else {
                screenControlWidget.showAllView();
                screenControlWidget.showPkBarOnClearScreen(true);
            }

            PointManager.getInstance().dotWithRoom("click_plmove|page_studio_p", mCurrentRoomId, DotUtil.toJsonPairs(new String[]{"stat", stat}));
        }

    }

    public void onEventMainThread(IrregularitiesViewEvent event) {
        mIrregularitiesViewHelper.update(event.getType(), event.getData());
    }

    @Override
    public void onEventMainThread(BaseEvent mBaseEvent) {
        super.onEventMainThread(mBaseEvent);
        switch (mBaseEvent.getType()) {
            case 1:
                mPlayerDialogManager.showDialog(false, MobilePlayerActivity.class.getName(), null);
                break;
            case 2:
                if (mLinkMicUserController != null) {
                    // Case 2: link-mic is stopped before playback stops, then the closed-room
                    // recommendations are shown for mRoomInfo.
                    mLinkMicUserController.stopLinkMicOnExit(false);
                    mLinkMicUserController.onAuthorStopLive(true);
                }
                ShareEventManager.getInstance().release();
                DYKeyboardUtils.hideKeyboard(getActivity());
                refreshUserInfo();
                PointManager.getInstance().dotWithRoom("show_pend|page_studio_p", mCurrentRoomId, "");
                getClosedRoomRecoHelper().show(mRoomInfo);
                // A BaseEvent of type 26 is what case 26 below handles with initComponents.
                EventBus.getDefault().d(new BaseEvent(26));
                initComponents();
                break;
            case 3:
                // Case 3: the accepted password is dropped, then the password view is shown over
                // the room cover.
                pendingScanIp = "";
                registerPhoneReceiver();
                break;
            case 4:
                // The password view is hidden only when stream info exists, but danmuClearedFlag
                // is set either way.
                if (mRoomRtmpInfo != null) {
                    mPlayerStatusView.hidePasswordView();
                }
                danmuClearedFlag = true;
                break;
            case 6: {
                // Case 6: the dialog cannot be cancelled, and logout and finish run 500 ms later
                // on the decor view.
                final SweetAlertDialog dialog = new SweetAlertDialog(this, 5);
                dialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
                dialog.setTitleText("正在退出...");
                dialog.setCancelable(false);
                dialog.show();
                getWindow().getDecorView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        UserInfoManger.getInstance().logout();
                        dialog.dismiss();
                        MobilePlayerActivity.this.finish();
                    }
                }, 500L);
                break;
            }
            case 7:
                MasterLog.c("dev", "主播离开 竖屏");
                mPlayerStatusView.setLeavingView(true);
                break;
            case 8:
                mPlayerStatusView.setLeavingView(false);
                break;
            case 10:
                mDanmuManager.reconnect();
                break;
            case 16:
                if (mTreasureBoxFactory != null) {
                    mTreasureBoxFactory.clear();
                }
                EventBus.getDefault().d(new RadioRemoveEvent());
                break;
            case 20:
                createMomentPrevCallback();
                finish();
                break;
            case 22:
                // mRoomInfo must be non-null here, since it is read without a check.
                NoblePurchaseActivity.show(this, mRoomInfo.getRoomId());
                break;
            case 26:
                initComponents();
                break;
            default:
                break;
        }
    }

}
