package tv.douyu.view.activity;
import air.tv.douyu.comics.R;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import butterknife.InjectView;
import com.evmeto.dot.IDotClassTypeTag;
import com.evmeto.lib.utils.DYNumberUtils;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.lib.utils.handler.DYIMagicHandler;
import com.evmeto.lib.xdanmuku.bean.RoomIllegalNotifyBean;
import com.evmeto.lib.xdanmuku.bean.RoomSuperMessageBean;
import com.evmeto.lib.xdanmuku.bean.SuperDanmuBean;
import com.evmeto.live.liveagent.interfaces.ILiveRoomType;
import com.evmeto.live.liveuser.manager.RoomInfoManager;
import com.evmeto.module.enjoyplay.quiz.QuizUserControlProxy;
import com.quamedor.easyapp.common.singleton.CommonHandler;
import com.orhanobut.logger.MasterLog;

import de.greenrobot.event.EventBus;
import douyu.domain.extension.ImageLoader;
import java.util.List;
import java.util.Timer;
import tv.douyu.base.AbsPlayerActivity;
import tv.douyu.business.businessframework.h5jumper.H5JumperManager;
import tv.douyu.business.yearaward.hegemony.pk.mvp.define.HegemonyPkPresenter;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.control.manager.FirstRecharge6RmbMgr;
import tv.douyu.control.manager.GoodsManager;
import tv.douyu.control.manager.GuideTipManager;
import tv.douyu.control.manager.NewStartConfigInfoManager;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.enjoyplay.energytask.data.EnergyQuizIni;
import tv.douyu.enjoyplay.energytask.data.PenpenADMobile;
import tv.douyu.enjoyplay.energytask.model.bean.EnergyIntimateOpenStatusBean;
import tv.douyu.enjoyplay.energytask.util.EnergyDataManager;
import tv.douyu.misc.helper.SpHelper;
import tv.douyu.model.bean.OnlineSystemBroadcastBean;
import tv.douyu.model.bean.RoomExtraInfoBean;
import tv.douyu.model.bean.ShowEndRecoLiveBean;
import tv.douyu.model.bean.ShowEndRecoVideoBean;
import tv.douyu.model.bean.SystemBroadcastSettingBean;
import tv.douyu.view.activity.webview.AdWebActivity;
import tv.douyu.view.dialog.AppVersionMickPkDialog;
import tv.douyu.view.dialog.Gift2kTipDialog;
import tv.douyu.view.eventbus.AdornFirstRecharge6ObtainEvent;
import tv.douyu.view.eventbus.BadgeAnchorInfoEvent;
import tv.douyu.view.eventbus.BaseEvent;
import tv.douyu.view.eventbus.ShowEndRecoLiveEvent;
import tv.douyu.view.eventbus.ShowEndRecoVideoEvent;
import tv.douyu.view.view.CustomImageView;
import tv.douyu.view.view.faceinput.ScreenControlWidget;
import tv.douyu.view.view.player.PlayerStatusView;
import tv.douyu.vod.DYVodActivity;

/**
 * Player screen for mobile live rooms. It drives the broadcast bar, treasure box,
 * energy-interaction entries and end-of-show recommendations.
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class MobilePlayerActivity extends AbsPlayerActivity implements IDotClassTypeTag.IDotPlayerTag, DYIMagicHandler, ILiveRoomType.ILiveUserMobile {
    private static final int CODE_819 = 819;
    private static final String TAG = "MobilePlayerActivity";
    private static final int CODE_333 = 333;
    /**
     * 5 × 60 × 1000 ms.
     */
    private static final int FIVE_MINUTES_MS = 300000;
    @InjectView(R.id.screenControlWidget)
    public ScreenControlWidget screenControlWidget;
    @InjectView(R.id.mPlayerStatusView)
    public PlayerStatusView mPlayerStatusView;
    private boolean isFirst = false;
    private boolean danmuClearedFlag = false;

    private BadgeAnchorInfoEvent badgeAnchorInfoEvent;

    private CustomImageView giftIconView;
    private long lastBoomTime = 0;
    private long lastEntryClickTime = 0;
    private long lastGiftTime;
    private GuideTipManager guideTipManager;
    private AppVersionMickPkDialog appVersionMickPkDialog;
    private Gift2kTipDialog gift2kTipDialog;
    private String extraMessage;
    private QuizUserControlProxy quizUserControlProxy;

    private int dropFrameCount = 0;
    private boolean adInfoRequested = false;

    private static final int MSG_REFRESH_PLAYER = 0x773;
    public RoomIllegalNotifyBean rcvRiiBean = new RoomIllegalNotifyBean();
    private static final int MSG_HIDE_PENPEN = 2;
    /**
     * handleMessage only delegates to the superclass, so this handler is used only to post
     * runnables.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };
    private H5JumperManager h5JumperManager = null;

    public String getRoomId() {
        return mCurrentRoomId;
    }

    /* 刷新宝箱视图 */
    private void updateGiftBoxView() {
        // Returns before any view work if either collaborator is missing.
        if (screenControlWidget == null || mTreasureBoxFactory == null) {
            return;
        }
        // With no box running, the old view is removed and a freshly built one attached. With a
        // box running, the current view is kept and the ad is hidden.
        if (!screenControlWidget.isRunningBox()) {
            screenControlWidget.removeGiftBoxView();
            View giftBoxView = mTreasureBoxFactory.a();
            mTreasureBoxFactory.b();
            mTreasureBoxFactory.a(giftBoxView);
            screenControlWidget.addGiftBoxView(giftBoxView);
        } else {
            screenControlWidget.showAdView(false); // 隐藏广告窗口
            mTreasureBoxFactory.b();
        }

        // When q() is false the ad view is shown, even if the running-box branch just hid it.
        if (!UserInfoManger.a().q()) {
            screenControlWidget.showAdView(true); // 展示广告窗口
        }

        mTreasureBoxFactory.g();
    }

    private void resetRoomEffects() {
        //进行清屏操作
        //重置系统广播优先级
        mSystemBroadcastId = "0";
        // With priority 0, the next super message of priority 0 or above is accepted after the
        // screen is cleared.
        mSystemBroadcastPriority = 0;

        mRocketViewFactory.d();
        mRocketViewFactory.c();
        if (screenControlWidget != null) {
            screenControlWidget.clearAllEffectView();
        }

        EventBus.a().d(new BaseEvent(17));
        EventBus.a().d(new BaseEvent(26));

        if (quizUserControlProxy != null) {
            quizUserControlProxy.e();
        }
    }

    public void addSupuerDanmuMessage(RoomSuperMessageBean superMessageBean) {
        // Super messages are ignored while a system broadcast is running.
        if (screenControlWidget != null && screenControlWidget.mUIBroadcastWidget != null && superMessageBean != null && !screenControlWidget.mUIBroadcastWidget.isRunningSystemBroadcast()) {
            // Type "1" super messages are never shown on this bar.
            if (TextUtils.equals(superMessageBean.getmType(), "1"))
                return;
            String bcId = superMessageBean.getId();
            int superPriority = NewStartConfigInfoManager.a().b(superMessageBean.getT());
            // The first clause implies the second, so a message passes whenever its priority is at
            // least the one currently held; an equal priority also replaces the current broadcast.
            if ((superPriority == mSystemBroadcastPriority && TextUtils.equals(bcId, mSystemBroadcastId)) || superPriority >= mSystemBroadcastPriority) {
                OnlineSystemBroadcastBean broadcastBean = NewStartConfigInfoManager.a().e();
                SystemBroadcastSettingBean settingBean = NewStartConfigInfoManager.a().d();
                // Seconds, matching the start time stored by NewStartConfigInfoManager.a().a(),
                // which is also given currentTimeMillis() / 1000.
                long curTime = System.currentTimeMillis() / 1000;
                // The display window is measured in seconds from the stored start. For example, a
                // total show time of 30 minutes gives 1800 seconds, so a start recorded 2000
                // seconds ago opens a new window with the count reset to 1.
                if (null != settingBean) {// 本地有数据
                    // 如果 当前时间超过 换算后的总展示时间（分钟换成秒）
                    if ((curTime - settingBean.a()) > broadcastBean.getTotalShowTime() * 60) {
                        // 重新设置时间
                        if (broadcastBean.getTotalShowTime() < 0)
                            return;
                        NewStartConfigInfoManager.a().a(System.currentTimeMillis() / 1000, 1);
                    } else {
                        //未更新次数，判断是否超过最大展示次数,如果为0表示无限次展示，不需要判断
                        if (settingBean.b() >= broadcastBean.getTotalShowCount() && broadcastBean.getTotalShowCount() != 0) {
                            return;
                        }
                        // 未超过展示时间,未超过最大次数
                        NewStartConfigInfoManager.a().a(settingBean.a(), settingBean.b() + 1);// 展示一次加一

                    }
                } else {
                    // 第一次展示
                    NewStartConfigInfoManager.a().a(curTime, 1);
                }
                // Later super messages are compared against this priority and id. resetRoomEffects
                // sets them back to 0 and "0", so after a clear any priority of 0 or more is
                // accepted again.
                mSystemBroadcastPriority = superPriority;
                mSystemBroadcastId = bcId;
                screenControlWidget.mUIBroadcastWidget.addRoomSuperMessage(superMessageBean);
            }
        }
    }

    public void addSupuerBroadcast(SuperDanmuBean superDanmuBean) {
        if (screenControlWidget != null && screenControlWidget.mUIBroadcastWidget != null && superDanmuBean != null) {
            screenControlWidget.mUIBroadcastWidget.addSuperBroadcast(superDanmuBean);
        }
    }

    /**
     * 广播条打开url
     */
    public void onClickUrlView(String urlAddress, boolean isH5) {
        // Empty addresses are ignored.
        if (!TextUtils.isEmpty(urlAddress)) {
            AdWebActivity.start(this, urlAddress, isH5);
        }
    }

    public void onClickRoomView(String rid) {
        if (!TextUtils.isEmpty(rid)) {
            // Tapping the current room only shows a toast; no switch happens.
            if (TextUtils.equals(rid, mCurrentRoomId)) {
                ToastUtils.a("您已在该房间中");
                return;
            } else {
                // 进行跨房间操作
                switchToRoom(rid);
            }

        }
    }


    private void clearRoomData(String rid) {
        APIHelper.c().i(this, rid,
                new DefaultCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        super.onSuccess(result);
                        RoomExtraInfoBean roomExtraInfoBean = (RoomExtraInfoBean) result;
                        // A null result takes the failure path, so the goods entry still appears,
                        // backed by empty data.
                        if (roomExtraInfoBean == null) {
                            MasterLog.g("checkhasWabPower onError");
                            onFailure("", "");
                        } else {
                            GoodsManager.a().a(roomExtraInfoBean.getWebenterurl());
                            GoodsManager.a().a(roomExtraInfoBean.getWabDataDigest(), DYNumberUtils.a(roomExtraInfoBean.getWabItemCount()), mCurrentRoomId, roomExtraInfoBean.getWabAdzoneId(),roomExtraInfoBean.getHasWabPower());
                            MasterLog.g("checkhasWabPower onSuccess");
                            if (screenControlWidget != null) {
                                screenControlWidget.showGoodsListEntry();
                                screenControlWidget.setRoomQQData(roomExtraInfoBean);
                                // Energy status is loaded only after the room-extra reply has
                                // updated GoodsManager, because the energy callback branches on
                                // GoodsManager.a().b(). This also happens in the failure path.
                                loadEnergyUserStatus(mRoomInfo.getRoomId(), mRoomInfo.getCid2());
                            }
                        }
                    }

                    @Override
                    public void onFailure(
                            String code,
                            String message) {
                        super.onFailure(code, message);
                        MasterLog.g("checkhasWabPower onError");
                        GoodsManager.a().a("");
                        // Empty digest, zero count and empty ids leave GoodsManager with no goods
                        // for the current room.
                        GoodsManager.a().a("", 0, mCurrentRoomId, "", "");
                        if (screenControlWidget != null) {
                            screenControlWidget.showGoodsListEntry();
                            loadEnergyUserStatus(mRoomInfo.getRoomId(), mRoomInfo.getCid2());
                        }

                    }
                });
    }

    @InjectView(R.id.energy_user_entry)
    ImageView EnergyUserEntry;

    private boolean energyEntryNeedShow = false;
    private boolean energyTask4Shown = false;
    private boolean energyTask5Shown = false;
    private boolean energyUserOpen = false;
    private boolean energyUserIconShown = false;// 是否显示图标，显示图标的同时 右侧按钮不显示
    private boolean isPkRunning = false;


    // 获取亲密互动状态
    private void loadEnergyUserStatus(String room_id, String cid2) {
        APIHelper.c().o(room_id, cid2, new DefaultCallback<EnergyIntimateOpenStatusBean>() {
                    @Override
                    public void onSuccess(final EnergyIntimateOpenStatusBean bean) {
                        super.onSuccess(bean);
                        MasterLog.g("checkShowEnergyUserEntry onSuccess");
                        if (bean != null) {
                            EnergyDataManager.a().a("ENERGY_USER_ACTIVITY_OPNE_STATUS_FACE", bean);
                            // Only the exact string "1" counts as true. Any other value, or null,
                            // reads as false.
                            energyUserOpen = TextUtils.equals("1", bean.getIs_open());//亲密任务是否开启状态
                            energyUserIconShown = TextUtils.equals("1", bean.getIs_show_icon());//亲密任务是否需要显示图标
                            isPkRunning = TextUtils.equals("1", bean.getIs_activity_open());//活动是否开启
                            MasterLog.g("pptask stat===== isPenpenTaskOpen=" + isPkRunning);
                            if (isPkRunning) {
                                // Only the first configured entry is used. A null or empty list
                                // leaves the icon untouched.
                                List<PenpenADMobile> penpenADMobileList = EnergyQuizIni.b();
                                if (penpenADMobileList != null && penpenADMobileList.size() > 0) {
                                    final PenpenADMobile penpenADMobile = penpenADMobileList.get(0);
                                    //活动对象不为空执行显示操作
                                    if (penpenADMobile != null) {
                                        MasterLog.g("MobilePlayerActivity", "pptask penpenADMobile=" + penpenADMobile.toString());
                                        ImageLoader.a().a(giftIconView, penpenADMobile.getPic());
                                        giftIconView.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // Room id and owner uid are read at click time, not
                                                // when the icon was loaded.
                                                String roomId = RoomInfoManager.a().b();
                                                String uid = RoomInfoManager.a().c().getOwnerUid();
                                                // 点击直接跳转
                                                String url = penpenADMobile.getUrl() + "?room_id=" + roomId + "&uid=" + uid;
                                                if (h5JumperManager == null) {
                                                    h5JumperManager = new H5JumperManager();
                                                }
                                                h5JumperManager.a(getActivity(), url, true, false);
                                            }
                                        });
                                        if (penpenHandler != null) {
                                            // Pending hide messages and messages with what 1 are
                                            // dropped, so only the newest 5-second hide timer
                                            // runs.
                                            penpenHandler.removeMessages(MSG_HIDE_PENPEN);//先移除没有执行的，以最新的为准
                                            penpenHandler.removeMessages(1);
                                        }
                                        penpenHandler.sendEmptyMessageDelayed(MSG_HIDE_PENPEN, 5000);
                                        giftIconView.setVisibility(View.VISIBLE);
                                    } else {
                                        MasterLog.g("MobilePlayerActivity", "pptask penpenADMobile = null");
                                    }
                                } else {
                                    MasterLog.g("pptask penpenADMobileList is null or size=0");
                                }
                            }

                            if (!energyUserOpen) {
                                mBtnEnergyUserEntra.setVisibility(View.GONE);
                                EnergyUserEntry.setVisibility(View.GONE);
                            } else {
                                // When GoodsManager.a().b() is false, the bottom button is used
                                // and the right entry is hidden. Otherwise the right entry
                                // decides, using the show-icon flag.
                                if (!GoodsManager.a().b()) {
                                    if (mBtnEnergyUserEntra != null) {
                                        MasterLog.f("MobilePlayerActivity", "needShowEntra: false");
                                        mBtnEnergyUserEntra.setVisibility(View.VISIBLE);
                                        showEnergyUserTipOnButton();
                                        EnergyUserEntry.setVisibility(View.GONE);
                                    }

                                } else {
                                    energyEntryNeedShow = energyUserIconShown;
                                    showEnergyUserEntryRight();
                                }

                            }
                        }
                    }

                    @Override
                    public void onFailure(String code, String message) {
                        super.onFailure(code, message);
                        MasterLog.g("checkShowEnergyUserEntry onError");
                        if (mBtnEnergyUserEntra != null && EnergyUserEntry != null) {
                            mBtnEnergyUserEntra.setVisibility(View.GONE);
                            EnergyUserEntry.setVisibility(View.GONE);
                        }
                    }
                }
        );
    }


    @InjectView(R.id.btn_energy_user)
    ImageView mBtnEnergyUserEntra;

    // 针对右侧入口的判断
    private void showEnergyUserEntryRight() {
        // The right entry appears only when the gift panel is closed, neither task 4 nor task 5 is
        // shown, and the icon flag is set. The bottom button is always hidden in that case.
        if (!isGiftPanelShowing && !energyTask4Shown && !energyTask5Shown && energyEntryNeedShow) {
            EnergyUserEntry.setVisibility(View.VISIBLE);
            MasterLog.f("MobilePlayerActivity", "showEnergyUserEntryRight: VISIBLE");
            mBtnEnergyUserEntra.setVisibility(View.GONE);
            Runnable hideTip = new Runnable() {
                @Override
                public void run() {
                    if (!isFinishing()) {
                        showEnergyUserTipOnEntry();
                    }
                }
            };
            // The tip follows 2 seconds after the entry appears and is skipped if the activity is
            // finishing by then.
            handler.postDelayed(hideTip, 2000);
        } else {
            EnergyUserEntry.setVisibility(View.GONE);
            MasterLog.f("MobilePlayerActivity", "showEnergyUserEntryRight: GONE");
        }
    }


    private boolean anchorTaskTipsEnabled = false;

    private boolean isAnchorTaskTipsEnabled() {
        return anchorTaskTipsEnabled;
    }

    public void setAnchorTaskTips(boolean enabled) {

        this.anchorTaskTipsEnabled = enabled;
    }


    private void showEnergyUserTipOnButton() {
        if (isAnchorTaskTipsEnabled()) {
            SpHelper spUtil = new SpHelper();
            lastGiftTime = spUtil.c("lastShowTipTime");
            long currentTime = System.currentTimeMillis();
            MasterLog.g("showEnergyUsTip");
            // 1000 * 60 * 60 * 24 = 86,400,000 ms, one day, which still fits in an int. Both tip
            // methods share the "lastShowTipTime" key, so a tip on either anchor uses up the day.
            if ((currentTime - lastGiftTime) > (1000 * 60 * 60 * 24)) {// 一天显示一次
                guideTipManager = new GuideTipManager(MobilePlayerActivity.this, "主播开通了“亲密互动”功能，快来撩主播啦~", false, true);
                guideTipManager.a(R.layout.energy_user_live_bottom_tip, mBtnEnergyUserEntra, 4);
                CommonHandler.a().a(energyTipsRunnable, 5000);
                // The time is stored only after a tip is shown, so a day without a tip does not
                // reset the interval.
                spUtil.b("lastShowTipTime", System.currentTimeMillis());
            }
        }
    }

    private void showEnergyUserTipOnEntry() {
        if (isAnchorTaskTipsEnabled()) {
            SpHelper spUtil = new SpHelper();
            lastGiftTime = spUtil.c("lastShowTipTime");
            long currentTime = System.currentTimeMillis();
            MasterLog.g("showEnergyUsTip");
            // Same one-day rule and shared key as the button tip. Only the anchor view differs.
            if ((currentTime - lastGiftTime) > (1000 * 60 * 60 * 24)) {// 一天显示一次
                guideTipManager = new GuideTipManager(MobilePlayerActivity.this, "主播开通了“亲密互动”功能，快来撩主播啦~", false, true);
                guideTipManager.a(R.layout.energy_user_live_bottom_tip, EnergyUserEntry, 3);
                CommonHandler.a().a(energyTipsRunnable, 5000);
                spUtil.b("lastShowTipTime", System.currentTimeMillis());
            }
        }
    }

    /**
     * 关闭红包弹窗
     */
    private void dismissRedPackageDialog() {
        Dialog redPackageDialog = null;
        // Any exception here, including a null screenControlWidget, is swallowed, which leaves the
        // dialog null so nothing is dismissed.
        try {
            redPackageDialog = screenControlWidget.getRedPackageDialog();
        } catch (Exception e) {

        }

        if (redPackageDialog != null && redPackageDialog.isShowing()) {
            redPackageDialog.dismiss();
        }
    }

    private PopupWindow popupWindow;

    /**
     * Playback counts as showable only with a player view, a room not flagged with ii "1", no
     * password prompt, no anchor-leaving state, and the player actually playing. A null bean or
     * empty ii counts as not flagged.
     */
    private boolean canShowPlayer() {
        return null != mPlayerView
                && (rcvRiiBean == null || TextUtils.isEmpty(rcvRiiBean
                .getIi()) || !rcvRiiBean.getIi().equals("1"))//rcvRiiBean房间不合法
                && (null == mPlayerStatusView || !mPlayerStatusView
                .getPasswordState())//房间是否需要输入密码
                && !mMobilePlayerView.getIsLeavingState()//【主播离开】
                && mPlayerView.isPlaying();
    }

    public void onEventMainThread(ShowEndRecoVideoEvent event) {
        ShowEndRecoVideoBean bean = event.a();
        if (null != bean) {
            String vid = bean.getHash_id();
            if (TextUtils.isEmpty(vid)) {
                ToastUtils.a("推荐的视频信息出错");
            } else {
                MasterLog.f("showend_play_reco_v", "onEventMainThread vid = "
                        + vid);
                // The live room finishes after launching the video, so back does not return to it.
                // An empty hash id only shows a toast, and a null bean is ignored.
                DYVodActivity.show(MobilePlayerActivity.this, vid, "1".equals(bean.getIs_vertical()), null);
                finish();
            }

        }
    }

    public void onEventMainThread(ShowEndRecoLiveEvent event) {
        final ShowEndRecoLiveBean bean = event.a();
        if (null == bean) {
            ToastUtils.a("推荐的视频信息出错");
        } else {
            //广播节目，传递的是音频流地址
            String roomSrc = "1".equals(bean.getRoomType()) ? bean.getAudioSrc() : bean.getRoom_src();
            roomJump(bean.getRoomType(), bean.getIsVertical(), bean.getRoomId(), roomSrc);
        }
    }

    public void onEventMainThread(BadgeAnchorInfoEvent event) {
        // The event is stored only when it carries data, but the link-mic button state is
        // refreshed in every case.
        if (event != null && event.a != null) {
            this.badgeAnchorInfoEvent = event;
        }
        if (screenControlWidget != null) {
            screenControlWidget.updateLinkMicPositionBtnState();
        }
    }

    @Override
    public void onEventMainThread(AdornFirstRecharge6ObtainEvent event) {
        super.onEventMainThread(event);
        if (event != null) {
            MasterLog.g("MobilePlayerActivity", "first charge success mobileplayeractivity");
            if (screenControlWidget != null) {
                // The first-recharge entry is hidden and fp6 set to "0" only when the widget
                // exists.
                screenControlWidget.setFirst6RmbVisible(false);
                FirstRecharge6RmbMgr.INSTANCE.setFp6("0");
                screenControlWidget.updateLinkMicPositionBtnState();
            }
        }
    }

    private boolean isGiftPanelShowing = false;

    private Timer countdownTimer;
    private HegemonyPkPresenter hegemonyPkPresenter;
}
