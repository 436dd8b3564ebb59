package tv.douyu.view.activity;

import velvadex.VelvaDexWidget;
import air.tv.douyu.comics.R;
import android.annotation.TargetApi;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;
import butterknife.InjectView;
import com.evmeto.dot.IDotClassTypeTag;
import com.evmeto.dot.PointManager;
import com.evmeto.lib.utils.DYNetUtils;
import com.evmeto.lib.utils.DYNumberUtils;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.lib.utils.handler.DYIMagicHandler;
import com.evmeto.lib.xdanmuku.bean.LinkPkBroadcastBean;
import com.evmeto.lib.xdanmuku.bean.LinkPkStateBean;
import com.evmeto.lib.xdanmuku.bean.LotteryBoomNotifyBean;
import com.evmeto.lib.xdanmuku.bean.LotteryEndBean;
import com.evmeto.lib.xdanmuku.bean.LotteryEndBean_V2;
import com.evmeto.lib.xdanmuku.bean.LotteryRaffUserInfoBean;
import com.evmeto.lib.xdanmuku.bean.LotteryStartBean;
import com.evmeto.lib.xdanmuku.bean.LotteryStartBean_V2;
import com.evmeto.lib.xdanmuku.bean.LotteryUserBoomNotifyBean;
import com.evmeto.lib.xdanmuku.bean.LotteryUserItemBean;
import com.evmeto.lib.xdanmuku.bean.MemberInfoResBean;
import com.evmeto.live.common.beans.GiftBean;
import com.evmeto.live.common.beans.RoomInfoBean;
import com.evmeto.live.liveagent.core.LiveAgentHelper;
import com.evmeto.live.liveagent.interfaces.ILiveRoomType;
import com.evmeto.module.lottery.active.LotBoxManager;
import com.evmeto.module.lottery.bean.ActivityInfo;
import com.evmeto.module.lottery.components.view.UserBaseLotView;
import com.evmeto.module.lottery.components.view.UserEllotstartView;
import com.evmeto.sdk.net.DYNetTime;
import com.dy.live.utils.DialogUtil;
import com.quamedor.easyapp.common.singleton.CommonHandler;
import com.orhanobut.logger.MasterLog;

import de.greenrobot.event.EventBus;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import tv.douyu.base.AbsPlayerActivity;
import tv.douyu.business.yearaward.hegemony.pk.mvp.define.HegemonyPkPresenter;
import tv.douyu.control.api.JsonCallbackEx;
import tv.douyu.control.manager.FollowManager;
import tv.douyu.control.manager.LinkPkUserManager;
import tv.douyu.control.manager.NobleManager;
import tv.douyu.control.manager.RankInfoManager;
import tv.douyu.control.manager.danmuku.DanmuPortraitListener;
import tv.douyu.liveplayer.giftpanel.mananger.LPGiftManager;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.misc.util.ViewUtils;
import tv.douyu.view.eventbus.BaseEvent;
import tv.douyu.view.eventbus.MemberInfoEvent;
import tv.douyu.view.eventbus.NobleListBeanEvent;
import tv.douyu.view.eventbus.NumOnlineNobleEvent;
import tv.douyu.view.eventbus.UpdateOnLineEvent;
import tv.douyu.view.view.RoomInfoStampView;
import tv.douyu.view.view.faceinput.ScreenControlWidget;

/**
 * Lottery callbacks may arrive off the UI thread, so each lottery setter moves its view work onto
 * it with runOnUiThread.
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class MobilePlayerActivity extends AbsPlayerActivity implements IDotClassTypeTag.IDotPlayerTag, DYIMagicHandler, ILiveRoomType.ILiveUserMobile {

    private static final String TAG11 = "MobilePlayerActivity";

    @InjectView(R.id.RoomInfoStampView)
    RoomInfoStampView mRoomInfoStampView;

    @InjectView(R.id.screenControlWidget)
    public ScreenControlWidget screenControlWidget;

    DanmuPortraitListener mDanmuPortraitListener;

    private static final int DEFAULT_TIP_DELAY_MS = 333;
    private static final int DEFAULT_SWITCH_FLAG = 1;
    private static final int MSG_REFRESH_PLAYER = 1907;
    private static final int MSG_CHECK_FREE_FLOW = 819;

    private Timer countdownTimer;
    private Timer refreshTimer;
    private boolean isPortrait;
    private boolean isInBackground = false;
    private NetworkConnectChangedReceiver networkReceiver;
    private HegemonyPkPresenter hegemonyPkPresenter;
    private boolean danmuClearedFlag = false;
    private boolean hasShownPrise;
    private boolean stateFlag;
    private boolean enabledFlag = true;
    private int retryCount = 0;
    public int authorNl = 0;
    /**
     * Server second when the current lottery was recorded. It is zeroed when the lottery ends or
     * when member info reports no active type 1 or 2 lottery.
     */
    private long lastBoomTime = 0L;
    /**
     * Seconds left in that lottery at the moment lastBoomTime was taken. It is zeroed together
     * with lastBoomTime.
     */
    private long lastEntryClickTime = 0L;
    /**
     * Holds the last lottery join type (1, 2 or 3) taken from a start bean or member info. It is
     * the key passed to getUserLotView for later toasts and follow dialogs.
     */
    private int dropFrameCount = 0;

    public void updateRoomInfoData(RoomInfoBean roomInfoBean) {
        EventBus.a().d(new UpdateOnLineEvent(roomInfoBean));
    }

    public void onEventMainThread(MemberInfoEvent memberInfoEvent) {
    }

    @Override
    protected void joinLottery(int joinType, int joinCond) {
        ActivityInfo activityInfo = screenControlWidget.getUserLotView(joinCond).getActivityInfo();
        if (activityInfo != null) {
            // Join type 1 posts the command content to giftHandler after 500 ms. Type 2 sends
            // gift_num gifts after the balance check, and type 3 sends exactly one gift. Any other
            // value does nothing.
            int link_type = DYNumberUtils.toInt(activityInfo.getJoin_type());
            if (link_type == 1) {
                Message message = new Message();
                message.what = 8;
                message.obj = activityInfo.getJoin_condition().getCommand_content();
                giftHandler.sendMessageDelayed(message, 500);
            } else if (link_type == 2) {
                // Types 2 and 3 send nothing when the condition has no gift id.
                if (!TextUtils.isEmpty(activityInfo.getJoin_condition().getGift_id())) {
                    int giftCount = DYNumberUtils.toInt(activityInfo.getJoin_condition().getGift_num());
                    // When isAccountEnouch returns true, the tip dialog is shown and nothing is
                    // sent. Only a false result sends giftCount gifts.
                    if (isAccountEnouch(giftCount, activityInfo.getJoin_condition().getGift_id())) {
                        DialogUtil.showTipDialog(getFragmentManager(), "\u63d0\u793a", "\u5f53\u524d\u4f59\u989d\u4e0d\u8db3\uff0c\u8bf7\u5145\u503c\u540e\u518d\u8fdb\u884c\u64cd\u4f5c\u3002", true, true);
                    } else {
                        sendLotteryGift(screenControlWidget.getUserLotView(joinCond), false, giftCount, mRoomInfo != null ? mRoomInfo.getOwnerUid() : null);
                    }
                }
            } else if (link_type == 3) {
                if (!TextUtils.isEmpty(activityInfo.getJoin_condition().getGift_id())) {
                    Map map = new HashMap<String, String>();
                    map.put("s_type", "1");
                    PointManager.getInstance().addDot("click_lottery_burst_send|page_studio_l", DotUtil.mapToJson(map));
                    sendLotteryGift(screenControlWidget.getUserLotView(joinCond), false, 1, mRoomInfo != null ? mRoomInfo.getOwnerUid() : null);
                }
            }
        }
    }

    @Override
    protected void startLotDialogFollowDis() {
        if (screenControlWidget != null) {
            // Uses the last recorded join type, so the follow dialog goes to whichever lottery
            // started most recently.
            UserBaseLotView lotView = screenControlWidget.getUserLotView(dropFrameCount);
            if (lotView != null) {
                lotView.showFollowDis();
            }
        }
    }

    @Override
    protected InputBox getInputBox() {
        return screenControlWidget != null ? screenControlWidget.faceEditWidget : null;
    }

    private void loadRoomInfo(final String expcid) {
        LPGiftManager.getInstance(MobilePlayerActivity.this).requestGiftData(new JsonCallbackEx<List<GiftBean>>() {

            @Override
            public void onSuccess(List<GiftBean> giftBeans) {
                super.onSuccess(giftBeans);
                if (giftBeans != null) {
                    for (GiftBean giftBean : giftBeans) {
                        // Only the gift whose id equals expcid sets the flag: type "2" sets it
                        // true and any other type sets it false. No match, a null list or a
                        // failure leaves the flag as it was.
                        if (TextUtils.equals(giftBean.getId(), expcid)) {
                            MasterLog.g("mobileActivity", "checkLotType" + giftBean.getType());
                            if (TextUtils.equals(giftBean.getType(), "2")) {
                                LotBoxManager.getInstance(1).setGiftTypeFlag(true);
                            } else {
                                LotBoxManager.getInstance(1).setGiftTypeFlag(false);
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(String errorCode, String error) {
                super.onFailure(errorCode, error);
            }
        });
    }

    public void setLotteryStartBean(final LotteryStartBean lotteryStartBean) {
        MobilePlayerActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Both times come from the bean, so the seconds left do not depend on the device
                // clock. The server second taken next is the reference that setLotteryEndBean
                // subtracts from.
                long lefttime = DYNumberUtils.toLong(lotteryStartBean.getExpire_time()) - DYNumberUtils.toLong(lotteryStartBean.getNow_time());
                lastEntryClickTime = lefttime;
                lastBoomTime = DYNetTime.getServerTimeSeconds();
                int type = DYNumberUtils.toInt(lotteryStartBean.getJoin_type());
                dropFrameCount = type;
                if (type == 1 || type == 2) {
                    if (screenControlWidget != null) {
                        UserBaseLotView lotView = screenControlWidget.getUserLotView(DYNumberUtils.toInt(lotteryStartBean.getJoin_type()));
                        initLottery(lotteryStartBean, lotView);
                        EventBus.a().d(new BaseEvent(32));
                    }
                }
            }
        });
    }

    public void setLotteryStartBean_V2(final LotteryStartBean_V2 lotteryStartBean_v2) {
        MobilePlayerActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                int type = DYNumberUtils.toInt(lotteryStartBean_v2.getJoin_type());
                dropFrameCount = type;
                if (type == 3) {
                    if (screenControlWidget != null) {
                        Map map = new HashMap<String, String>();
                        map.put("s_type", "1");
                        PointManager.getInstance().addDot("show_lottery_burst|page_studio_l", DotUtil.mapToJson(map));
                        UserBaseLotView lotView = screenControlWidget.getUserLotView(DYNumberUtils.toInt(lotteryStartBean_v2.getJoin_type()));
                        initLottery(lotteryStartBean_v2, lotView);
                        EventBus.a().d(new BaseEvent(32));
                    }
                }
            }
        });
    }

    public void setLotteryEndBean(final LotteryEndBean lotteryEndBean) {
        MobilePlayerActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (screenControlWidget != null) {
                    screenControlWidget.removeLottery(DYNumberUtils.toInt(lotteryEndBean.getJoin_type()));
                    int ends_type = DYNumberUtils.toInt(lotteryEndBean.getEnd_type());
                    if (ends_type == 1) {
                        // Only join types 1 and 2 are finished here; type 3 ends through
                        // setLotteryEndBean_V2. The lottery view is removed first, whatever the
                        // end type.
                        if (DYNumberUtils.toInt(lotteryEndBean.getJoin_type()) == 1 || DYNumberUtils.toInt(lotteryEndBean.getJoin_type()) == 2) {
                            // lastEntryClickTime holds the seconds left when the lottery was
                            // recorded, and lastBoomTime holds the server second of that moment.
                            // This line gives the seconds elapsed since then. For example, expire
                            // 1000 and now 940 leave 60 seconds, recorded at server second 5000.
                            // An end arriving at 5060 gives 60 - 60 = 0, so the toast shows; one
                            // arriving at 5030 leaves 30, so it does not.
                            long lefttime = DYNetTime.getServerTimeSeconds() - lastBoomTime;
                            if (lastEntryClickTime - lefttime <= 0) {
                                ToastUtils.showToast("\u5df2\u7ed3\u675f\u62bd\u5956\uff0c\u8bf7\u7b49\u5f85\u62bd\u5956\u7ed3\u679c\u3002", Toast.LENGTH_SHORT, Gravity.CENTER);
                            }
                            lastBoomTime = 0;
                            lastEntryClickTime = 0;
                            // Levels are converted before the message is posted, so the
                            // giftHandler sees converted levels in the bean it receives.
                            for (LotteryUserItemBean lotteryUserItemBean : lotteryEndBean.getUserlist()) {
                                lotteryUserItemBean.setLevel(RankInfoManager.getInstance(MobilePlayerActivity.this).convertLevel(lotteryUserItemBean.getLevel()));
                            }
                            Message message = new Message();
                            message.what = 9;
                            message.obj = lotteryEndBean;
                            message.arg1 = DYNumberUtils.toInt(lotteryEndBean.getJoin_type());
                            giftHandler.sendMessage(message);
                        }
                    }
                }
            }
        });
    }

    public void setLotteryEndBean_V2(final LotteryEndBean_V2 lotteryEndBean_v2) {
        MobilePlayerActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                int join_type = DYNumberUtils.toInt(lotteryEndBean_v2.getJoin_type());
                if (screenControlWidget != null) {
                    screenControlWidget.removeLottery(join_type);
                    int ends_type = DYNumberUtils.toInt(lotteryEndBean_v2.getEnd_type());
                    if (ends_type == 1) {
                        if (join_type == 3) {
                            // The view for join type 3 must be a UserEllotstartView, or this cast
                            // throws.
                            UserEllotstartView lotView = (UserEllotstartView) screenControlWidget.getUserLotView(join_type);
                            lotView.showLotteryingDialog();
                        }
                        if (join_type == 3) {
                            ToastUtils.showToast("\u5df2\u7ed3\u675f\u62bd\u5956\uff0c\u8bf7\u7b49\u5f85\u62bd\u5956\u7ed3\u679c\u3002", Toast.LENGTH_SHORT, Gravity.CENTER);
                            for (LotteryUserItemBean lotteryUserItemBean : lotteryEndBean_v2.getUserlist()) {
                                lotteryUserItemBean.setLevel(RankInfoManager.getInstance(MobilePlayerActivity.this).convertLevel(lotteryUserItemBean.getLevel()));
                            }
                            Message message = new Message();
                            message.what = 9;
                            message.obj = lotteryEndBean_v2;
                            message.arg1 = join_type;
                            // The v2 result reaches giftHandler after 1000 ms, while v1 posts
                            // immediately. The lotterying dialog and the toast come first.
                            giftHandler.sendMessageDelayed(message, 1000);

                        }
                    }
                }
            }
        });
    }

    public void setUserBoomNotifyBean(final LotteryUserBoomNotifyBean lotteryUserBoomNotifyBean) {
        MobilePlayerActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (screenControlWidget != null && lotteryUserBoomNotifyBean != null) {
                    // Both boom notifications drive the same progress on the type 3 view, using
                    // the agc value.
                    UserEllotstartView lotView = (UserEllotstartView) screenControlWidget.getUserLotView(3);
                    if (lotView != null) {
                        lotView.setProgress(DYNumberUtils.toInt(lotteryUserBoomNotifyBean.getAgc()));
                    }
                }
            }
        });
    }

    public void setBoomNotifyBean(final LotteryBoomNotifyBean notifyBean) {
        MobilePlayerActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (screenControlWidget != null && notifyBean != null) {
                    UserEllotstartView lotView = (UserEllotstartView) screenControlWidget.getUserLotView(3);
                    if (lotView != null) {
                        lotView.setProgress(DYNumberUtils.toInt(notifyBean.getAgc()));
                    }
                }
            }
        });
    }

    public void setRaffUserInfoBean(final LotteryRaffUserInfoBean lotteryRaffUserInfoBean) {
        // Only a type 3 lottery shows the sent-count toast. dropFrameCount is read again inside
        // the runnable to pick the view.
        if (dropFrameCount == 3) {
            MobilePlayerActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (lotteryRaffUserInfoBean != null) {
                        if (screenControlWidget != null) {
                            // The toast is anchored at the screen position of the apply icon of
                            // the current lottery view.
                            ImageView attention = screenControlWidget.getUserLotView(dropFrameCount).getIvApply();
                            if (attention != null) {
                                int loc[] = new int[2];
                                attention.getLocationOnScreen(loc);
                                int x = loc[0];
                                int y = loc[1];
                                mCustomToast.showAt("\u60a8\u5df2\u9001\u51fa" + lotteryRaffUserInfoBean.getDgc() + "\u4e2a" + mGiftName, R.layout.lot_gift_toast, R.id.ll_gifttoast, MobilePlayerActivity.this, x, y);
                            }
                        }
                    }
                }
            });
        }
    }

    public void setMemberInfo(MemberInfoResBean memberInfoResBean) {
        this.memberInfoResBean = memberInfoResBean;
        if (this.memberInfoResBean != null) {
            onSpeakOnlyFansFlagChanged(memberInfoResBean.getSpeakOnlyFansFlag());
        }
        authorNl = DYNumberUtils.toInt(this.memberInfoResBean.getOnl());
        FollowManager followManager = FollowManager.create(this, memberInfoResBean, mRoomInfo);
        followManager.refreshFollowState();
        if (screenControlWidget != null && screenControlWidget.presentWidget != null) {
            screenControlWidget.presentWidget.setNobleStatus(memberInfoResBean);
        }
        //自己是贵族并具有专属弹幕权限
        if (screenControlWidget != null && NobleManager.getInstance().getNobleConfig(DYNumberUtils.toInt(this.memberInfoResBean.getNl())) != null) {
            if (NobleManager.getInstance().getNobleConfig(DYNumberUtils.toInt(this.memberInfoResBean.getNl())).hasNobleBarrage()) {
                screenControlWidget.faceEditWidget.navigationWidget.setCurrentItemWithoutUpdate(3);
            }
        }

        if (this.memberInfoResBean != null) {
            int rift = DYNumberUtils.toInt(this.memberInfoResBean.getRafst());
            int riftv2 = DYNumberUtils.toInt(this.memberInfoResBean.getRafst_v2());
            // The raffle id is stored when either the v1 or the v2 flag is 1, before the two are
            // handled separately below.
            if (riftv2 == 1 || rift == 1) {
                LotBoxManager.getInstance(1).setRafId(memberInfoResBean.getRafid());
            }
            // Only the v1 flag sets the countdown pair. Any other value clears it, so a later end
            // bean compares against zero.
            if (rift == 1) {
                long lefttime = DYNumberUtils.toLong(this.memberInfoResBean.getRafet())
                        - DYNumberUtils.toLong(this.memberInfoResBean.getRafnt());
                lastBoomTime = DYNetTime.getServerTimeSeconds();
                lastEntryClickTime = lefttime;
                dropFrameCount = DYNumberUtils.toInt(this.memberInfoResBean.getRaft());
                if (screenControlWidget != null) {
                    if (dropFrameCount == 1) {
                        // 随机延迟 0~2 秒后再初始化抽奖
                        final int timelong = (int) (Math.random() * 3);
                        final UserBaseLotView lotView = screenControlWidget
                                .getUserLotView(1);
                        CommonHandler.getInstance().postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                // dropFrameCount is read when the runnable runs, not when it is
                                // posted. A start bean arriving during the delay changes the type
                                // used here.
                                initLottery(lotView, timelong, dropFrameCount);
                            }
                        }, timelong * 1000);
                    } else if (dropFrameCount == 2) {
                        UserBaseLotView lotView = screenControlWidget.getUserLotView(2);
                        initLottery(lotView, 0, dropFrameCount);
                    }
                }
            } else {
                lastBoomTime = 0;
                lastEntryClickTime = 0;
            }

            if (riftv2 == 1) {
                // When both flags are 1, this overwrites dropFrameCount with the same raft value.
                // Only type 3 is initialised here.
                dropFrameCount = DYNumberUtils.toInt(this.memberInfoResBean.getRaft());
                if (screenControlWidget != null) {
                    if (dropFrameCount == 3) {
                        UserBaseLotView lotView = screenControlWidget.getUserLotView(3);
                        initLottery(lotView, 0, dropFrameCount);
                    }
                }
            }
        }
        NobleManager.getInstance().updateRoomMemberInfo(MobilePlayerActivity.this, mCurrentRoomId, memberInfoResBean);
        NobleManager.getInstance().setMemberInfo(memberInfoResBean);
    }

    @Override
    protected void sendGiftToast(int giftCount) {
        if (DYNetUtils.isNetworkAvailable()) {// 对网络是否连接进行判断
            if (screenControlWidget != null) {
                // The anchor view is chosen by the last recorded join type. The toast is skipped
                // when the network is down or the icon is absent.
                ImageView attention = screenControlWidget.getUserLotView(dropFrameCount).getIvApply();
                if (attention != null) {
                    int loc[] = new int[2];
                    attention.getLocationOnScreen(loc);
                    int x = loc[0];
                    int y = loc[1];
                    mCustomToast.showAt("\u60a8\u5df2\u9001\u51fa" + String.valueOf(giftCount) + "\u4e2a" + mGiftName, R.layout.lot_gift_toast, R.id.ll_gifttoast, this, x, y);
                }
            }
        }
    }


    public void onEventMainThread(NumOnlineNobleEvent numOnlineNobleEvent) {
    }

    /**
     * 系统贵族列表数据具体设置
     */
    public void onEventMainThread(final NobleListBeanEvent nobleListBeanEvent) {
        // A non-null event still needs screenControlWidget to be injected.
        if (nobleListBeanEvent != null) {
            screenControlWidget.setNobleData(nobleListBeanEvent.getData());
        }
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean handle = true;
        // The input panel is checked before the gift panel. A touch outside an open panel only
        // closes it and returns true without reaching any child view. Touches inside, or with both
        // panels hidden, go through normally.
        if (screenControlWidget.faceEditWidget.getVisibility() == View.VISIBLE
                && !ViewUtils.isPointInView(screenControlWidget.faceEditWidget, ev.getX(), ev.getY()))
            // 给屏幕点击外部的位置添加点击事件focus,屏幕键盘消失掉
            screenControlWidget.hideInputView();
        else if (screenControlWidget.presentWidget.getVisibility() == View.VISIBLE
                && !ViewUtils.isPointInView(screenControlWidget.presentWidget, ev.getX(), ev.getY()))
            screenControlWidget.showGiftView(false);
        else
            handle = super.dispatchTouchEvent(ev);
        return handle;
    }

    /**
     * 注册网络变化接收器，以收到网络发生变化的广播
     */
    public void regWifiBroadcastReceiver() {
        // hasShownPrise keeps the connectivity receiver from being registered more than once. It
        // is registered on the application context rather than on the activity.
        if (!hasShownPrise) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            networkReceiver = new NetworkConnectChangedReceiver();
            getApplicationContext().registerReceiver(networkReceiver, filter);// 注册
            hasShownPrise = true;
        }
    }

    @Override
    protected void updateFakeWaterMarkData() {
        if (mRoomInfo != null) {
            mRoomInfoStampView.resetLayout(mRoomInfo.getRoomId());
        }
        screenControlWidget.onGetRoomInfo(mRoomInfo);
    }

    private void createMomentPrevCallback() {
        // Pending check and refresh messages are dropped before refreshUserInfo, so queued ones do
        // not run after it.
        updateHandler.removeMessages(MSG_CHECK_FREE_FLOW);
        updateHandler.removeMessages(MSG_REFRESH_PLAYER);
        refreshUserInfo();
    }

    //主播连麦 CMD，断开连麦
    @Override
    public void stopAnchorLinkMic(LinkPkBroadcastBean bean) {
        // The manager and mixed URL are cleared and the loading view shown before message 334 is
        // scheduled after the delay computed from cd.
        releaseLinkPkUserManager();
        mDanmuPortraitListener.reset();
        mMixedUrl = "";
        showLoadingView();

        Message message = new Message();
        message.what = 334;
        updateHandler.sendMessageDelayed(message, calcRandomDelay(bean.getCd()));

        if (screenControlWidget.mLinkPkBar != null) {
            screenControlWidget.mLinkPkBar.onStopPk();
        }

    }

    //主播连麦 CMD ，初始化
    @Override
    public void initAnchorLinkMic(LinkPkBroadcastBean bean) {
        // An existing manager is kept; one is only created when none exists.
        if (mLinkPkUserManager == null) {
            mLinkPkUserManager = new LinkPkUserManager(bean);
        }
    }

    //主播连麦CMD，开启连麦
    @Override
    public void startAnchorLinkMic(final LinkPkBroadcastBean linkMicStartCmd) {
        if (linkMicStartCmd == null) {
            return;
        }
        // The manager is created even when room info is missing or the screen is not portrait.
        // Only the delayed message needs both.
        if (mLinkPkUserManager == null) {
            mLinkPkUserManager = new LinkPkUserManager(linkMicStartCmd);
        }
        if (mRoomInfo == null || !isPortrait) {
            return;
        }

        Message message = new Message();
        message.what = 334;
        updateHandler.sendMessageDelayed(message, calcRandomDelay(linkMicStartCmd.getCd()) * 1000);
    }

    @Override
    public void startAnchorLinkMic(LinkPkStateBean linkPkStateBean) {
        if (linkPkStateBean == null) {
            return;
        }
        // Unlike the broadcast variant, a state bean always replaces the manager. The bar event is
        // sent before the portrait check, so it goes out in either orientation.
        mLinkPkUserManager = new LinkPkUserManager(linkPkStateBean);
        LiveAgentHelper.sendEvent(this, VelvaDexWidget.class, new LinkPkUserManager.LinkPkBarShowEvent());
        if (mRoomInfo == null || !isPortrait) {
            return;
        }

        handleLinkPkState();

    }
}
