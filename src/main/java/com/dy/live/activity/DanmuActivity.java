/*
 * Holds the live room's danmaku connection and turns everything it reports into chat lines,
 * banners, toasts, dialogs and treasure-box updates. initVariables creates a DanmukuManager with
 * this activity as its listener. Each callback from the manager moves to the UI thread.
 * onRcvRoomDanmuMsg switches on a numeric type to a handler, which usually builds a DyChatBuilder
 * through ChatMsgHelper, appends it to the chat area and then calls an abstract onReceive hook.
 * The chat area, banners, illegal-room view and treasure box come from subclass factories in
 * onPostCreate. EventBus events, registered in onCreate and unregistered in onDestroy, send admin,
 * mute, kick, report and quiz actions back out through the manager.
 */
package com.dy.live.activity;

import air.tv.douyu.comics.R;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.EditText;

import com.evmeto.dot.PointManager;
import com.evmeto.lib.utils.DYDateUtils;
import com.evmeto.lib.utils.DYNumberUtils;
import com.evmeto.lib.utils.DYWindowUtils;
import com.evmeto.lib.xdanmuku.bean.AdminBean;
import com.evmeto.lib.xdanmuku.bean.AnbcBean;
import com.evmeto.lib.xdanmuku.bean.BlabBean;
import com.evmeto.lib.xdanmuku.bean.BlackResBean;
import com.evmeto.lib.xdanmuku.bean.CateRankUpBean;
import com.evmeto.lib.xdanmuku.bean.CategoryHornBean;
import com.evmeto.lib.xdanmuku.bean.CpsGamePromoteBean;
import com.evmeto.lib.xdanmuku.bean.CpsGamePromoteCountBean;
import com.evmeto.lib.xdanmuku.bean.DanmukuBean;
import com.evmeto.lib.xdanmuku.bean.DayRankListChangeBean;
import com.evmeto.lib.xdanmuku.bean.DeserveBean;
import com.evmeto.lib.xdanmuku.bean.DgbcBean;
import com.evmeto.lib.xdanmuku.bean.EffectBean;
import com.evmeto.lib.xdanmuku.bean.EmperorPushBean;
import com.evmeto.lib.xdanmuku.bean.EnergyAnchorTaskAuditBean;
import com.evmeto.lib.xdanmuku.bean.EnergyAnchorTaskBroadcastBean;
import com.evmeto.lib.xdanmuku.bean.EnergyTaskBean;
import com.evmeto.lib.xdanmuku.bean.EnergyTaskListBean;
import com.evmeto.lib.xdanmuku.bean.EnergyTaskStatusBean;
import com.evmeto.lib.xdanmuku.bean.ErrorBean;
import com.evmeto.lib.xdanmuku.bean.FansRankBean;
import com.evmeto.lib.xdanmuku.bean.GiftBroadcastBean;
import com.evmeto.lib.xdanmuku.bean.GiftGlobalBean;
import com.evmeto.lib.xdanmuku.bean.GiftNewBroadcastBean;
import com.evmeto.lib.xdanmuku.bean.GiftTitleBean;
import com.evmeto.lib.xdanmuku.bean.GrabBoxBean;
import com.evmeto.lib.xdanmuku.bean.InteractAnchorAcceptBean;
import com.evmeto.lib.xdanmuku.bean.InteractAnchorAuditBean;
import com.evmeto.lib.xdanmuku.bean.InteractTaskStatusBean;
import com.evmeto.lib.xdanmuku.bean.IntimateTaskBean;
import com.evmeto.lib.xdanmuku.bean.IntimateTaskListBean;
import com.evmeto.lib.xdanmuku.bean.IntimateTaskStatusBean;
import com.evmeto.lib.xdanmuku.bean.KeepLiveBean;
import com.evmeto.lib.xdanmuku.bean.LotteryAcInfoBean;
import com.evmeto.lib.xdanmuku.bean.LotteryCheckBean;
import com.evmeto.lib.xdanmuku.bean.LotteryEndBean;
import com.evmeto.lib.xdanmuku.bean.LotteryEndBean_V2;
import com.evmeto.lib.xdanmuku.bean.LotteryStartBean;
import com.evmeto.lib.xdanmuku.bean.LotteryStartBean_V2;
import com.evmeto.lib.xdanmuku.bean.MemberInfoResBean;
import com.evmeto.lib.xdanmuku.bean.MomentPrevAnchorMsg;
import com.evmeto.lib.xdanmuku.bean.MuteInfoBean;
import com.evmeto.lib.xdanmuku.bean.NobleBannerBean;
import com.evmeto.lib.xdanmuku.bean.PromotionAnchorBean;
import com.evmeto.lib.xdanmuku.bean.PromotionEndBean;
import com.evmeto.lib.xdanmuku.bean.PromotionGameMsgBean;
import com.evmeto.lib.xdanmuku.bean.PromotionViewerBean;
import com.evmeto.lib.xdanmuku.bean.QuestionResultBean;
import com.evmeto.lib.xdanmuku.bean.RankListBean;
import com.evmeto.lib.xdanmuku.bean.RankUpBean;
import com.evmeto.lib.xdanmuku.bean.RedRainGrantBean;
import com.evmeto.lib.xdanmuku.bean.RedRainNotifyBean;
import com.evmeto.lib.xdanmuku.bean.RoomSuperMessageBean;
import com.evmeto.lib.xdanmuku.bean.RoomWelcomeMsgBean;
import com.evmeto.lib.xdanmuku.bean.ScreenShotShareBean;
import com.evmeto.lib.xdanmuku.bean.ShareRoomResBean;
import com.evmeto.lib.xdanmuku.bean.ShowQuestionBean;
import com.evmeto.lib.xdanmuku.bean.SltaBean;
import com.evmeto.lib.xdanmuku.bean.SuperBannResBean;
import com.evmeto.lib.xdanmuku.bean.SuperDanmuBean;
import com.evmeto.lib.xdanmuku.bean.SupportBean;
import com.evmeto.lib.xdanmuku.bean.SynexpUpdateBean;
import com.evmeto.lib.xdanmuku.bean.TCRemindBean;
import com.evmeto.lib.xdanmuku.bean.TltaBean;
import com.evmeto.lib.xdanmuku.bean.UpGradeBean;
import com.evmeto.lib.xdanmuku.bean.UpbcBean;
import com.evmeto.live.broadcast.events.LPLiveCateRankUpEvent;
import com.evmeto.live.common.beans.GiftBean;
import com.evmeto.live.common.beans.UserInfoBean;
import com.evmeto.live.common.events.AllUserInfoEvent;
import com.evmeto.live.liveagent.core.LiveAgentHelper;
import com.evmeto.live.liveagent.interfaces.LiveAgentDispatchDelegate;
import com.evmeto.live.liveanchor.managers.UserRoomInfoManager;
import com.dy.live.bean.LiveGiftsWrapper;
import com.dy.live.common.AnchorLevelCalculator;
import com.dy.live.common.DanmukuManager;
import com.dy.live.common.GiftInfoManager;
import com.dy.live.danmu.action.IAutoShutUp;
import com.dy.live.danmu.action.IBanner;
import com.dy.live.danmu.action.IDanmuChatArea;
import com.dy.live.danmu.action.IRoomIllegalView;
import com.dy.live.danmu.action.ITreasureBox;
import com.dy.live.dyinterface.DanmuManagerListener;
import com.dy.live.fragment.ShutUpOptionsFragment;
import com.dy.live.fragment.anchorinfo.AnchorInfoCardFragment;
import com.dy.live.utils.ModuleProviderUtil;
import com.dy.live.widgets.AnchorLiveInfoWidget;
import com.dy.live.widgets.TCRemindView;
import com.dy.live.widgets.gift.GiftBannerView;
import com.orhanobut.logger.MasterLog;

import de.greenrobot.event.EventBus;

import event.BlockUserEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.control.api.DefaultListCallback;
import tv.douyu.control.manager.AnthorLevelManager;
import tv.douyu.control.manager.Gift2KEffectController;
import tv.douyu.control.manager.NewStartConfigInfoManager;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.enjoyplay.girl.bean.AnchorDataItem;
import tv.douyu.enjoyplay.girl.utils.GirlApi;
import tv.douyu.gamecenter.activity.GameCenterActivity;
import tv.douyu.misc.helper.SpHelper;
import tv.douyu.misc.util.ChatMsgHelper;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.model.bean.DyChatBuilder;
import tv.douyu.model.bean.FansAnswer;
import tv.douyu.model.bean.GiftEffectBean;
import tv.douyu.model.bean.NobleBoxSettingBean;
import tv.douyu.model.bean.StationEffectModel;
import tv.douyu.view.dialog.AuthorLevelChangeDialog;
import tv.douyu.view.eventbus.BoxResultsEvent;
import tv.douyu.view.eventbus.FansAnswerEvent;
import tv.douyu.view.eventbus.FansRankBeanEvent;
import tv.douyu.view.eventbus.GameromotionEvent;
import tv.douyu.view.eventbus.GrabBoxEvent;
import tv.douyu.view.eventbus.NoSpeakEvent;
import tv.douyu.view.eventbus.ReportDanmuEvent;
import tv.douyu.view.eventbus.SetAdminEvrnt;
import tv.douyu.view.eventbus.ThirdNoSpeakEvent;
import tv.douyu.view.view.VipInfoDialog;

/**
 * 获取了弹幕流的发送和接收权,子类根据需要实现具体界面显示刷新功能
 */
public abstract class DanmuActivity extends DYBaseActivity implements IAutoShutUp.Listener, DanmuManagerListener {

	/**
	 * Created in initVariables with this activity as its listener. It is null before then, and
	 * onDestroy releases it without setting it to null, which is why the helpers below check for
	 * null first.
	 */
	protected DanmukuManager mDanmakuManager;

	/**
	 * Supplied by initDanmuChatArea in onPostCreate. The final wrappers below call it with no null
	 * check, so no chat message may be appended before onPostCreate has run.
	 */
	private IDanmuChatArea mDanmuChatArea; // 弹幕聊天区域
	/**
	 * Created the first time showShutUpFragment runs and reused after that, so its listener is set
	 * only once.
	 */
	private IAutoShutUp mAutoShutUp;
	/**
	 * Raised and cleared through notifyRii codes -110 and -105, by way of onRoomIllegal and
	 * onRoomIllegalPass.
	 */
	private IRoomIllegalView mRoomIllegalView;
	//顶部的礼物连送区域
	private IBanner mBannerLayout;
	/**
	 * A second IBanner, separate from the gift-combo banner, used only by showWelcomeBanner.
	 */
	private IBanner mWelcomeBanner;
	/**
	 * Built in onPostCreate and destroyed in onDestroy; onDestroy assumes it is non-null.
	 */
	private ITreasureBox mTreasureBox;
	/**
	 * Null when the layout has no R.id.layout_anchorInfo view, so every use checks for null first.
	 */
	private AnchorLiveInfoWidget mAnchorInfoWidget;
	/**
	 * Created lazily by either an avatar click or the first anchor-level update, and reused so
	 * that only one card instance exists.
	 */
	private AnchorInfoCardFragment mAnchorInfoCard;
	/**
	 * Created once and reused by showVipInfoCard; its mode and bound user are set again on every
	 * show.
	 */
	private VipInfoDialog mVipInfoDialog;
	/**
	 * Filled asynchronously by the station-effect request in loadGiftConfig. Until that request
	 * returns, getGiftBoxBean yields null and treasure-box icons stay unset.
	 */
	private StationEffectModel mStationEffectModel;
	/**
	 * Holds the last non-null rank bean delivered by FansRankBeanEvent and is read back through
	 * getFansRankBean.
	 */
	private FansRankBean mFansRankBean;

	/**
	 * Loaded through SpHelper in initData (false when nothing is stored) and written back in
	 * onDestroy, so the choice carries over between sessions.
	 */
	protected boolean mEnableSmallGiftFilter;

	/**
	 * 会有大部分的消息显示一致性规则放到该类中
	 */
	protected ChatMsgHelper mChatMsgHelper;

	/**
	 * 主播成长体系等级计算，一旦初始化之后，不能置空，确保主播成长体系最新数据始终存储在该对象中
	 */
	protected AnchorLevelCalculator mAnchorLevelCalculator;

	/**
	 * 小礼物过滤的key
	 */
	public static final String KEY_FILTER_SMALL_GIFT = "KEY_FILTER_SMALL_GIFT";


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Every onEventMainThread method below receives events only while registered; onDestroy
		// unregisters.
		EventBus.getDefault().register(this);
        ModuleProviderUtil.openFmModule((Context) this);
	}

	@Override
	protected void initVariables() {
		mDanmakuManager = new DanmukuManager();
		mDanmakuManager.setListener(this);
		// The screen-recording subclass puts the manager into its separate mode right after
		// creating it.
		if (this instanceof RecorderScreenActivity) {
			mDanmakuManager.setScreenRecordMode();
		}
		mChatMsgHelper = new ChatMsgHelper(this, 3);
		// Created once here; the field's rule is that it is never set to null again, so
		// anchor-level updates keep building on the same object.
		mAnchorLevelCalculator = new AnchorLevelCalculator(this);

		// Starts the station-effect request and the gift cache load early, so effect data may be
		// ready before treasure-box messages arrive.
		loadGiftConfig();
	}

	@Override
	public void initViews() {

		// Optional in subclass layouts; the cast yields null when the id is absent.
		mAnchorInfoWidget = (AnchorLiveInfoWidget) findViewById(R.id.layout_anchorInfo);
		if (mAnchorInfoWidget != null) {
			mAnchorInfoWidget.initData();
			mAnchorInfoWidget.setListener(new AnchorLiveInfoWidget.onAvatarClick() {
				@Override
				public void onAvatarClicked() {
					// The level dot is recorded on every avatar click, even while disconnected.
					dotForAnchorLevel();
					// The info card is offered only while the danmaku server is connected.
					if (mDanmakuManager.isConnected()) {
						if (mAnchorInfoCard == null) {
							mAnchorInfoCard = new AnchorInfoCardFragment();
						}
						// The isAdded guard stops a quick second tap from showing the same
						// fragment twice.
						if (!mAnchorInfoCard.isAdded()) {
							mAnchorInfoCard.show(getSupportFragmentManager(), "anchor info");
						}
					}
				}
			});
		}
	}

	@Override
	protected void initData() {
		SpHelper sphelper = new SpHelper();
		// Defaults to false on first run; onDestroy persists the value.
		mEnableSmallGiftFilter = sphelper.getBoolean(KEY_FILTER_SMALL_GIFT, false);
	}

	@Override
	protected void onPostCreate(@Nullable final Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);

		// All five views come from abstract factories marked NonNull. The wrapper methods call
		// them without checks, so each factory must return a real instance.
		mRoomIllegalView = initRoomIllegalView();
		// 创建屏幕礼物连送
		mBannerLayout = initBannerLayout();
		// 创建欢迎横幅
		mWelcomeBanner = initWelcomeBanner();
		// 创建弹幕
		mDanmuChatArea = initDanmuChatArea();
		// 创建宝箱视图
		mTreasureBox = initTreasureBox();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		//记住是否过滤小礼物的状态
		SpHelper sphelper = new SpHelper();
		// Saves the current filter flag so the next initData restores it.
		sphelper.putBoolean(KEY_FILTER_SMALL_GIFT, mEnableSmallGiftFilter);
		// The manager is released before the treasure box is destroyed and before EventBus is
		// unregistered.
		releaseDanmuManager();
		mTreasureBox.destroy();
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	// 提供方法给具体子类获取弹幕服务
	public DanmukuManager getmDanmakuManager() {
		return mDanmakuManager;
	}

	/**
	 * 判断当前是否链接上弹幕服务器
	 *
	 * @return true表示当前已经连接上弹幕服务器
	 * false 表示当前未连接上弹幕服务器
	 */
	public boolean isDanmuServerConnected() {
		// Returns false both before initVariables has created the manager and while it is
		// disconnected.
		return mDanmakuManager != null
				&& mDanmakuManager.isConnected();
	}

	protected void connectDanmuServer() {
		if (mDanmakuManager != null) {
			mDanmakuManager.loginToServer();
		}
	}

	protected void disconnectDanmuServer() {
		if (mDanmakuManager != null) {
			mDanmakuManager.disconnect();
		}
	}

	protected boolean sendDanmu(final EditText input) {
		// When disconnected, shows a toast and returns false, and the input text is kept.
		if (!isDanmuServerConnected()) {
			showToast(getString(R.string.toast_danmu_disconnected));
			return false;
		} else {
			// The text is trimmed before sending; an empty string is still passed on to
			// sendDanmuMsg.
			boolean flag = sendDanmuMsg(input.getText().toString().trim());
			if (flag) {
				// The input is cleared only after a successful send, so a failed message can be
				// retried as typed.
				input.getText().clear();
			} else {
				showToast("弹幕发送失败");
			}
			return flag;
		}
	}

	protected boolean sendDanmuMsg(String msg) {
		// Sends with fixed extra arguments 0 and 0L; returns false if the manager is missing or
		// rejects the send.
		return mDanmakuManager != null && mDanmakuManager.sendDanmaku(msg, 0, 0L);
	}

	protected boolean sendGamePromCountMsg(String msg) {
		// Returns false when there is no manager; otherwise returns the manager's own result.
		return mDanmakuManager != null && mDanmakuManager.sendGamePromotionCount(msg);
	}

	protected void sendGamePromMsg(String msg) {
		if (mDanmakuManager != null) {
			mDanmakuManager.sendGamePromote(msg);
		}
	}

	protected void tellCppAnchorComeBack() {
		if (mDanmakuManager != null) {
			mDanmakuManager.notifyAnchorComeBack();
		}
	}

	protected void tellCppAnchorLeave() {
		if (mDanmakuManager != null) {
			mDanmakuManager.notifyAnchorLeave();
		}
	}

	protected void resetAutoShieldSettings() {
		if (mDanmakuManager != null) {
			// Uses the same null and 0 arguments as the disabling branch of onShieldConfirm.
			mDanmakuManager.setAutoShield(null, null, null, 0);
		}
	}

	private void releaseDanmuManager() {
		if (mDanmakuManager != null) {
			// Detaches this activity as the listener before calling release on the manager.
			mDanmakuManager.setListener((DanmuManagerListener) null);
			mDanmakuManager.release();
		}
	}

	@Override
	public void onShieldConfirm(boolean autoShutUp, String[] ks) {
		if (autoShutUp) {
			// ks holds the keywords chosen in the shut-up options. Enabling passes them with fixed
			// settings, while disabling passes null and 0, matching resetAutoShieldSettings.
			mDanmakuManager.setAutoShield(ks, "1", "3600", 1);
			showToast("自动禁言功能已开启");
		} else {
			mDanmakuManager.setAutoShield(null, null, null, 0);
			showToast("自动禁言功能已关闭");
		}
	}

	@Override
	public void onShutUpViewVisible() {

	}

	@Override
	public void onShutUpViewDismiss() {

	}

	protected final void addDanmuChatItem(DyChatBuilder builder) {
		mDanmuChatArea.addMessage(builder);
	}

	/**
	 * Delegates to the chat area's show(); cleanTextView posts this call through the handler.
	 */
	protected final void clearDanmuChatData() {
		mDanmuChatArea.show();
	}

	/**
	 * Delegates to the chat area's hide().
	 */
	protected final void removeTempPromotionDanmu() {
		mDanmuChatArea.hide();
	}

	/**
	 * Passes isFull straight to setVisible; isInFullDanmuMode reads the state back through
	 * isShowing.
	 */
	protected final void switchFullMode(boolean isFull) {
		mDanmuChatArea.setVisible(isFull);
	}

	protected final boolean isInFullDanmuMode() {
		return mDanmuChatArea.isShowing();
	}

	/**
	 * Routes to the chat area's addSelfMessage.
	 */
	protected final void addItemTop(DyChatBuilder builder) {
		mDanmuChatArea.addSelfMessage(builder);
	}

	/**
	 * Routes to the chat area's addSystemMessage.
	 */
	protected final void addItemBottom(DyChatBuilder builder) {
		mDanmuChatArea.addSystemMessage(builder);
	}

	protected final void addSuperMessageItem(RoomSuperMessageBean messageBean) {
		mDanmuChatArea.showSuperMessage(messageBean);
	}

	protected final void addGiftBanner(LiveGiftsWrapper wrapper) {
		// The same banner object is what the BlockUserEvent handler removes entries from.
		mBannerLayout.addGiftBanner(wrapper);
	}

	protected final void addNobleBanner(NobleBannerBean nobleBanner) {
		mBannerLayout.addNobleBanner(nobleBanner);
	}

	protected final void showWelcomeBanner(RoomWelcomeMsgBean bean) {
		mWelcomeBanner.showWelcomeBanner(bean);
	}

	protected final void showShutUpFragment() {
		if (mAutoShutUp == null) {
			// Orientation is read only when the fragment is created, giving 1 in landscape and 0
			// otherwise; later rotations reuse that instance.
			mAutoShutUp = ShutUpOptionsFragment.newInstance(DYWindowUtils.isLandscape() ? 1 : 0);
			mAutoShutUp.setListener(this);
		}
		// The fragment is shown inside the bridge module's rootLayout container.
		mAutoShutUp.show(this, com.evmeto.bridge.R.id.rootLayout);
	}

	protected final void activeRoomIllegal(Object data) {
		mRoomIllegalView.active(data);
	}

	protected final void deactiveRoomIllegal() {
		mRoomIllegalView.deactive();
	}

	protected final boolean isRoomIllegal() {
		return mRoomIllegalView.isIllegalStatus();
	}

	protected final void notifyTreasureBoxDanmuDisconnct() {
		mTreasureBox.onDanmuDisconnect();
	}

	protected final void notifyRcvTreasureBoxList(ArrayList<GiftBroadcastBean> list) {
		mTreasureBox.updateBoxList(list);
	}

	protected final void notifyTreasureBoxRadioAppear(GiftBroadcastBean bean) {
		mTreasureBox.addBoxRadio(bean);
	}

	protected final long getCurrentHotValue() {
		// Read straight from the manager with no null check, so this must only be called after
		// initVariables.
		return mDanmakuManager.getHotValue();
	}

	protected final long getMaxHotValue() {
		return mDanmakuManager.getMaxHotValue();
	}

	/**
	 * Each factory is called once, from onPostCreate.
	 */
	@NonNull
	protected abstract IDanmuChatArea initDanmuChatArea();

	@NonNull
	protected abstract IRoomIllegalView initRoomIllegalView();

	@NonNull
	protected abstract IBanner initBannerLayout();

	@NonNull
	protected abstract IBanner initWelcomeBanner();

	@NonNull
	protected abstract ITreasureBox initTreasureBox();

	/**
	 * The hooks below run on the UI thread, called from onRcvRoomDanmuMsg or from its handlers.
	 * Most handlers append their shared chat line first and then call the hook.
	 */
	protected abstract void onPromotionEndBeanReceived(PromotionEndBean bean);

	protected abstract void onPromotionViewerBeanReceived(PromotionViewerBean bean);

	protected abstract void onPromotionAnchorBeanReceived(PromotionAnchorBean bean);

	protected abstract void onReceiveMuteInfo(MuteInfoBean bean);

	protected abstract void queryRankList();

	protected abstract void OnReceiveRoomDanmuMessage(RoomSuperMessageBean bean);

	protected abstract void OnReceiveSuperDanmu(SuperDanmuBean bean);

	protected abstract void onReceiveRoomClose(int tip, String msg);

	/**
	 * Also called for gifts that filterCheapGift keeps out of the chat list.
	 */
	protected abstract void onReceiveGiftDanmu(GiftBroadcastBean bean, DyChatBuilder gift);

	/**
	 * chatMsg may be null when ChatMsgHelper could not build a message.
	 */
	protected abstract void onReceiveMsgDanmu(DanmukuBean bean, DyChatBuilder chatMsg);

	protected abstract void onReceiveWelcomeDanmu(RoomWelcomeMsgBean bean, DyChatBuilder welcomeMsg);

	protected abstract void onReceiveDeserveDanmu(DeserveBean bean, DyChatBuilder msg);

	protected abstract void onReceiveDayRankListChange(DayRankListChangeBean bean);

	protected abstract void onReceiveUserGetMedal(GiftTitleBean bean);

	protected abstract void onReceiveRankUp(RankUpBean bean);

	protected abstract void onReceiveLotteryCheckResult(LotteryCheckBean bean);

	protected abstract void onReceiveLotteryStart(LotteryStartBean bean);

	protected abstract void onReceiveRankListChange(RankListBean bean);

	protected abstract void onReceiveSetAdminBean(AdminBean bean);

	protected abstract void onReceiveShowAnbcBean(AnbcBean bean, DyChatBuilder msg);

	protected abstract void onReceiveEmperorPushBean(EmperorPushBean emperorPushBean);

	protected abstract void onReceiveCateHorn(CategoryHornBean bean);

	protected abstract void onReceiveBlackRes(BlackResBean bean);

	protected abstract void onReceiveMemberInfoRes(MemberInfoResBean bean);

	protected abstract void onReceiveScreenShotShare(ScreenShotShareBean bean, DyChatBuilder msg);

	protected abstract void onReceiveFansLvUp(BlabBean bean, DyChatBuilder msg);

	protected abstract void onReceiveAnchorLevelUp(UpbcBean bean, DyChatBuilder msg);

	/**
	 * Called on every avatar click, before the connection check.
	 */
	protected abstract void dotForAnchorLevel();

	protected abstract void onReceiveFansQuestion(ShowQuestionBean bean);

	protected abstract void onReceiveQuestionResult(QuestionResultBean bean);

	/**
	 * Called only when the banned uid matches the logged-in user.
	 */
	protected abstract void onUserIsSuperBanned();

	protected abstract void onReceiveFansRankBean(FansRankBean fansRankBean);

	protected abstract void onReceiveEnergyTaskList(EnergyTaskListBean energyTaskListBean);

	protected abstract void onReceiveEnergyTask(EnergyTaskBean energyTaskBean);

	protected abstract void onReceiveEnergyTaskStatus(EnergyTaskStatusBean energyTaskStatusBean);

	protected abstract void onRcvAnchorMomentPrev(MomentPrevAnchorMsg prevAnchorMsg);

	protected abstract void onReceiveEnergyAnchorTaskAudit(EnergyAnchorTaskAuditBean energyAnchorTaskAuditBean);

	protected abstract void onReceiveLotteryStart_V2(LotteryStartBean_V2 lotteryStartBean_v2);

	protected abstract void onReceiveLotteryEnd_V2(LotteryEndBean_V2 endBean_v2);

	protected abstract void onReceiveEnergyTaskBroadcast(EnergyAnchorTaskBroadcastBean energyAnchorTaskBroadcastBean);

	protected abstract void onReceiveLotteryEnd(LotteryEndBean lotteryEndBean);

	protected abstract void onReceiveLotteryAcInfo(LotteryAcInfoBean lotteryAcInfoBean);

	/**
	 * Receives the whole event. preHandleGrabBoxMsg has already dropped type 0 and type 1 events
	 * whose payload was null.
	 */
	protected abstract void onReceiveGrabBox(GrabBoxEvent event);

	protected abstract void onReceiveIntimateTaskList(IntimateTaskListBean bean);

	protected abstract void onReceiveIntimateTask(IntimateTaskBean bean);

	protected abstract void onReceiveIntimateTaskStatus(IntimateTaskStatusBean bean);

	protected abstract void onReceiveInteractMessage(InteractTaskStatusBean bean);

	protected abstract void onReceiveAnchorTaskStatus(InteractAnchorAcceptBean bean);

	protected abstract void onReceiveAnchorAuditStatus(InteractAnchorAuditBean bean);

	protected abstract void onReceiveRedRainNotify(RedRainNotifyBean redRainNotifyBean);

	protected abstract void onReceiveRedRainGrant(RedRainGrantBean redRainGrantBean);

	@Override
	public void onStatus(final int status, final int errorCode,
						 final Object msg) {

		// The manager's status callback is moved onto the UI thread before any resources or views
		// are touched.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The tip stays empty for unlisted status codes, and for a success whose errorCode
				// is not 1.
				String tip = "";
				switch (status) {
					case -100: { // 连接成功
						// For example, status -100 with errorCode 1 yields the success text. With
						// errorCode 0 the rank query and success hook still run, but the tip is
						// empty.
						if (errorCode == 1) {
							tip = getResources().getString(
									R.string.toast_danmu_connect_success);
						}
						// The rank list is queried before the subclass's success hook runs.
						queryRankList();
						onDanmuServerConnectSuccess();
						break;
					}
					case -1: { // 连接出错
						tip = getResources().getString(
								R.string.toast_danmu_connect_error);
						// When the payload is an ErrorBean, its code is appended after the error
						// text.
						if (msg instanceof ErrorBean) {
							tip += ",错误码："
									+ ((ErrorBean) msg).getCode();
						}
						break;
					}
					case -500: { // 连接过多
						tip = getResources().getString(
								R.string.toast_danmu_connect_much);
						break;
					}
				}
				// Runs for every status, including unlisted codes whose tip is empty.
				onReceiveDanmuConnectStatus(status, tip);
			}
		});
	}

	/**
	 * 弹幕服务链接成功
	 * <p>
	 * 子类可重载
	 */
	protected void onDanmuServerConnectSuccess() {
	}

	/**
	 * 通知调用方弹幕链接状态
	 *
	 * @param status
	 * @param tip
	 */
	protected void onReceiveDanmuConnectStatus(int status, String tip) {
		// 从底部弹出错误或成功信息
		appendTextView(tip);
		// 如果是被踢，直接清空弹幕
        if (status == -500) {
            // This runs through handler.post, so it executes after the tip above has been
            // appended, not before. appendDanmuListItem runs its body inline because this method
            // is already called on the UI thread.
            cleanTextView();
        }
		//通知到LiveAgent
		handler.post(new Runnable() {
			@Override
			public void run() {
				// Any exception from the LiveAgent dispatcher is logged and swallowed, so a
				// dispatch failure does not escape the posted runnable.
				try {
					LiveAgentDispatchDelegate liveAgentDispatchDelegate = LiveAgentHelper.dispatcher(DanmuActivity.this);
					if (liveAgentDispatchDelegate != null) {
						// Code -100 reports success. Codes -1 and -500 report failure and also
						// tell the treasure box the connection is lost. Other codes send nothing.
						if (status == -100) {
							liveAgentDispatchDelegate.onDanmuConnectSuccess();
						} else if (status == -1
								|| status == -500) {
							liveAgentDispatchDelegate.onDanmuConnectFail();
							notifyTreasureBoxDanmuDisconnct();
						}
					}
				} catch (Exception e) {
					MasterLog.warn(e);
				}
			}
		});
	}

	// 追加一条提示信息到消息列表中
	protected void appendTextView(String text) {
		// Every local tip goes through here: it is built in the danmu_system colour, appended, and
		// then handed to onAppendLocalMsg so subclasses can mirror it.
		DyChatBuilder msg = mChatMsgHelper.buildTextMsg(text, getResources().getColor(R.color.danmu_system));
		appendDanmuListItem(msg);
		onAppendLocalMsg(msg);
	}

	protected void onAppendLocalMsg(DyChatBuilder textMsg) {
	}

	protected void appendDanmuListItem(final DyChatBuilder msg) {
		// Null results from the ChatMsgHelper builders are dropped here, so callers can pass them
		// on unchecked.
		if (msg == null) {
			return;
		}
		// Callers on background threads have the add queued to the UI thread, so this is usable
		// from any thread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				addDanmuChatItem(msg);
			}
		});
	}

	protected void cleanTextView() {
		// Posted rather than run inline, so the clear happens after work already queued on the
		// handler.
		handler.post(new Runnable() {
			@Override
			public void run() {
				clearDanmuChatData();
			}
		});
	}

	@Override
	public void notifyRoomClose(final int tip, final int duration,
								final double rate, final Object msg) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				String tipstr = "";
				// Unmatched close codes leave tipstr empty, so only the code suffix remains.
				switch (tip) {
					case -203: {
						tipstr = getResources().getString(
								R.string.room_close_default);
						break;
					}
					case -200: {
						tipstr = getResources().getString(
								R.string.room_close_by_owner);
						break;
					}
					case -202: {
						tipstr = getResources().getString(
								R.string.room_close_by_super);
						break;
					}
					case -201: {
						tipstr = getResources().getString(
								R.string.room_close_by_system);
						break;
					}
				}

				// Example: tip -200 with duration 12 gives the owner-closed text followed by "code
				// = 12".
				tipstr = tipstr + "code = " + duration;
				onReceiveRoomClose(tip, tipstr);
				Map<String, String> map = new HashMap<>();
				// The duration is appended a second time. Continuing the example, excm ends with
				// "code = 1212".
				String excm = tipstr + String.valueOf(duration);
				map.put("excm", excm);
				// This is string concatenation, not addition: duration 12 gives "312".
				String excCode = "3" + duration;
				map.put("exc_code", excCode);
				PointManager.getInstance().addDot("show_exc_close_live|page_live_anchor", DotUtil.mapToJson(map));

			}
		});
	}

	@Override
	public void notifyKeepLive(final int tip, final Object msg) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Only tip 1 carrying a KeepLiveBean updates the count. The hot value is formatted
				// by formatLargeNumber before display.
				if (tip == 1 && msg instanceof KeepLiveBean) {
					String hot = ((KeepLiveBean) msg).getHot();
					onReceiveLiveCount(DYNumberUtils.formatLargeNumber(hot));
				}
			}
		});
	}

	@Override
	public void notifyRii(final int tip, final Object msg) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Code -110 raises the room-illegal overlay and -105 clears it; all other codes
				// are ignored.
				switch (tip) {
					case -110: {
						onRoomIllegal(msg);
						break;
					}
					case -105: {
						onRoomIllegalPass();
						break;
					}
					default:
						break;
				}
			}
		});
	}

	/**
	 * 收到在线人数
	 */
	protected void onReceiveLiveCount(String onlineCount) {
		// Skipped silently when the layout has no anchor info widget.
		if (mAnchorInfoWidget != null) {
			mAnchorInfoWidget.updateAudienceCount(onlineCount);
		}
	}

	/**
	 * 直播违规, 弹出直播违规浮层
	 *
	 * @param msg 违规提示
	 */
	protected void onRoomIllegal(Object msg) {
		activeRoomIllegal(msg);
	}

	/**
	 * 直播违规浮层消失
	 */
	protected void onRoomIllegalPass() {
		deactiveRoomIllegal();
	}

	// 接收抽象类的消息接口
	@Override
	public void onRcvRoomDanmuMsg(final int type, final Object t) {
		// A null payload is dropped before anything is posted to the UI thread.
		if (t == null)
			return;
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Each case casts t to the bean its type number expects. A payload of a different
				// class fails with a ClassCastException on the UI thread, and type numbers with no
				// case are ignored.
				switch (type) {
					case 2: { // 礼物
						preHandleGiftMsg((GiftBroadcastBean) t);
						break;
					}
					case 444: {
						// The default implementation of this hook is empty, so type 444 does
						// nothing unless a subclass overrides it.
						onGiftNewBroadcastBean((GiftNewBroadcastBean) t);
					}
					break;
					case 27: {
						handleAnbcMessage((AnbcBean) t);
						break;
					}
					case 28: {
						handleCategoryHorn((CategoryHornBean) t);
						break;
					}
					case 30: {
						onReceiveTCRemind((TCRemindBean) t);
						break;
					}
					case 11: {
						handleBlackRes((BlackResBean) t);
						break;
					}
					case 13: { // 用户信息推送
						handleMemberInfoRes((MemberInfoResBean) t);
						break;
					}

					case 31: { // 截屏分享广播callBack
						handleScreenShotShare((ScreenShotShareBean) t);
						break;
					}
					case 32: {  //粉丝牌升级
						handleFansLvUp((BlabBean) t);
						break;
					}
					case 33: {
						handleUpbcMessage((UpbcBean) t);
						break;
					}
					case 34: {
						showAuthorLevelDialog((DgbcBean) t);
						break;
					}

					case 35: {
						updateAnchorLevel((SynexpUpdateBean) t);
						break;
					}
					case 36: {
						showSltaToast((SltaBean) t);
						break;
					}
					case 37: {
						showTltaToast((TltaBean) t);
						break;
					}
					case 38: {
						onReceiveFansQuestion((ShowQuestionBean) t);
						break;
					}
					case 39: {
						onReceiveQuestionResult((QuestionResultBean) t);
						break;
					}
					case 40: {
						handleFansRank((FansRankBean) t);
						break;
					}
					case 41: {

						onReceiveLotteryCheckResult((LotteryCheckBean) t);
						break;
					}
					case 42: {

						onReceiveLotteryStart((LotteryStartBean) t);
						break;
					}
					case 43: {
						onReceiveLotteryEnd((LotteryEndBean) t);
						break;
					}

					case 44:{
						onReceiveLotteryAcInfo((LotteryAcInfoBean)t);
						break;
					}

					case 45:{
						onReceiveLotteryStart_V2((LotteryStartBean_V2) t);
						break;
					}
					case 46:{
						onReceiveLotteryEnd_V2((LotteryEndBean_V2)t);
						break;
					}

					case 22: {
						// Type 22 carries an event object rather than a bean.
						preHandleGrabBoxMsg((GrabBoxEvent) t);
						break;
					}

					case 50:{
						onReceiveEnergyTaskList((EnergyTaskListBean) t);
						break;
					}

					case 51:{
						onReceiveEnergyTask((EnergyTaskBean) t);
						break;
					}

					case 52:{
						onReceiveEnergyTaskStatus((EnergyTaskStatusBean) t);
						break;
					}

					// 促销活动
					case 53: {
						onPromotionAnchorBeanReceived((PromotionAnchorBean) t);
						break;
					}
					case 54: {
						onPromotionViewerBeanReceived((PromotionViewerBean) t);
						break;
					}
					case 55: { // 关闭活动
						onPromotionEndBeanReceived((PromotionEndBean) t);
						break;
					}

					case 56:{
						handleMomentPrevAnchor((MomentPrevAnchorMsg)t);
						break;
					}

					case 57:{
						onReceiveEnergyAnchorTaskAudit((EnergyAnchorTaskAuditBean)
								t);
						break;
					}

					case 58:{
						onReceiveEnergyTaskBroadcast((EnergyAnchorTaskBroadcastBean)t);
						break;
					}


					//游戏推广
					case 59:{
						handlePromotionGameMsg((PromotionGameMsgBean)t);
						break;
					}
					case 60:{
						onCpsPromoteCountBeanReceived((CpsGamePromoteCountBean) t);
						break;
					}
					case 61:{
						onCpsPromoteBeanReceived((CpsGamePromoteBean)t);
						break;
					}

					case 63:{// 弹幕友密任务列表
						onReceiveIntimateTaskList((IntimateTaskListBean) t);
						break;
					}

					case 64:{// 弹幕友密任务变更
						onReceiveIntimateTask((IntimateTaskBean)t);
						break;
					}

					case 65:{// 弹幕友密任务状态变更
						onReceiveIntimateTaskStatus((IntimateTaskStatusBean)t);
						break;
					}

					case 66:
						onReceiveInteractMessage((InteractTaskStatusBean) t);
						break;
					case 67:
						onReceiveAnchorTaskStatus((InteractAnchorAcceptBean) t);
						break;
					case 68:
						onReceiveAnchorAuditStatus((InteractAnchorAuditBean) t);
						break;
					case 69:
						onReceiveRedRainNotify((RedRainNotifyBean) t);
						break;
					case 70:
						onReceiveRedRainGrant((RedRainGrantBean) t);
						break;

					case 0: // 普通弹幕
						handleDanmuMessage((DanmukuBean) t);
						break;
					case 3: // 酬勤
						handleDeserveMessage((DeserveBean) t);
						break;
					case 4: // 欢迎信息
						preHandleWelcomeMsg((RoomWelcomeMsgBean) t);
						break;
					case 8: // 等级提升
						onReceiveUserLevelUp((UpGradeBean) t);
						break;
					case 6: // 设置管理员
						handleSetAdmin((AdminBean) t);
						break;
					case 7: // 排行榜更新
						handleRankUp((RankUpBean) t);
						break;
					case 9: // 用户获取名呼
						handleGiftTitle((GiftTitleBean) t);
						break;
					case 15:
						handleDayRankListChange((DayRankListChangeBean) t);
						break;
					case 16:  // 全站禁言
						handleMuteInfo((MuteInfoBean) t);
						break;
					case 17: // 点赞信息
						onReceiveZan((SupportBean) t);
						break;
					case 18:
						handleSuperBanned((SuperBannResBean) t);
						break;
					case 19:
						handleBoxResults((BoxResultsEvent) t);
						break;
					case 20:
						// Cast without a type check. handleTreasureBoxList fills icons into these
						// beans in place.
						handleTreasureBoxList((ArrayList<GiftBroadcastBean>) t);
						break;
					case 21:
						handleTreasureBoxRadio((GiftBroadcastBean) t);
						break;
					case 23:
						handleRoomSuperMessage((RoomSuperMessageBean) t);
						break;
					case 24:
						handleSuperDanmu((SuperDanmuBean) t);
						break;
					case 29:
						handleEmperorPush((EmperorPushBean) t);
						break;
					case 14: // 分享成功
						handleShareRoomRes((ShareRoomResBean) t);
						break;
					case -7: // 排行榜变化
						// Rank-list changes arrive with a negative type number.
						handleRankListChange((RankListBean) t);
						break;
				}
			}
		});
	}

	private void showTltaToast(TltaBean t){
		// The experience value uses integer division by 100, so exp "250" shows as 2.
		showToast(String.format(getString(R.string.txt_live_tlta), t.getSt(),
				 DYNumberUtils.parseInt(t.getExp())/100));
	}

	private void showSltaToast(SltaBean t){
		showToast(String.format(getString(R.string.txt_live_slta), t.getSt(),
				 DYNumberUtils.parseInt(t.getExp())/100));
	}

	/**
	 * 主播成长体系
	 */
	private void updateAnchorLevel(SynexpUpdateBean t){
		// The calculator is updated first, so the widget and card below read the new values.
		mAnchorLevelCalculator.updateFromBean(t);
		if (mAnchorInfoWidget != null) {
			mAnchorInfoWidget.updateProgress(mAnchorLevelCalculator.computeExpRatio());
			// The level number is turned into a string and used as the key for the icon URL.
			String levelUrl = AnthorLevelManager.getInstance().getIconUrl(mAnchorLevelCalculator.getLevel() + "");
			MasterLog.info("anchor-level-", "levelUrl = " + levelUrl);
			mAnchorInfoWidget.updateLevelIcon(levelUrl);

		}
		// The card may be created here without being shown; a later avatar click then reuses this
		// instance.
		if (mAnchorInfoCard == null){
			mAnchorInfoCard = new AnchorInfoCardFragment();
		}
		// New values are pushed only while the card is attached.
		if (mAnchorInfoCard.isAdded()) {
			mAnchorInfoCard.setCurrentExp(mAnchorLevelCalculator.getCurrentExp());
			mAnchorInfoCard.setLevel(mAnchorLevelCalculator.getLevel());
			mAnchorInfoCard.setRequireExp(mAnchorLevelCalculator.getRequireExp());
			mAnchorInfoCard.setExpRatio(mAnchorLevelCalculator.computeExpRatio());
		}
	}

	private void showAuthorLevelDialog(DgbcBean t) {
		AuthorLevelChangeDialog dialog = new AuthorLevelChangeDialog(this);
		dialog.showDgbc(t, UserInfoManger.getInstance().getNickname());
	}

	/**
	 * 主播等级升级
	 *
	 * @param t
	 */
	private void handleUpbcMessage(UpbcBean t) {
		// When a window is requested the level-up appears as a dialog. Otherwise it appears as a
		// chat line, and only in that branch is onReceiveAnchorLevelUp called.
		if (t.isShowWindow()) {
			new AuthorLevelChangeDialog(this).showLevelUp(t, UserInfoManger.getInstance().getNickname());
		} else {
			DyChatBuilder msg = mChatMsgHelper.buildUpbcMsg(t, UserInfoManger.getInstance().getNickname());
			appendDanmuListItem(msg);
			onReceiveAnchorLevelUp(t, msg);
		}

		// An open card is refreshed only while it is attached and visible.
		if (mAnchorInfoCard != null && mAnchorInfoCard.isAdded() && mAnchorInfoCard.isVisible()) {
			mAnchorInfoCard.refreshInfo();
		}
	}

	private void handleSuperDanmu(SuperDanmuBean t) { // 超级弹幕
		OnReceiveSuperDanmu(t);
	}

	private void handleRoomSuperMessage(RoomSuperMessageBean t) {
		OnReceiveRoomDanmuMessage(t);
	}

	protected void onReceiveZan(SupportBean t) { // 点赞信息

	}

	private void handleTreasureBoxList(ArrayList<GiftBroadcastBean> result) {
		// The beans are changed in place before the same list is handed to the treasure box.
		for(GiftBroadcastBean bean : result){
			// Boxes with rpt "8" or "7" take their icons from the noble box settings for their nl
			// value; every other box is looked up by eid in the station-effect data.
			if(TextUtils.equals(bean.getRpt(),"8") || TextUtils.equals(bean.getRpt(),"7")){
				//贵族宝箱
				NobleBoxSettingBean settingBean = NewStartConfigInfoManager.getInstance().getNobleBoxSetting(bean.getNl());
				// When no setting is found the icons stay unset, and the bean is still passed on.
				if(settingBean != null){
					bean.setmGiftIcon(settingBean.getMobileChestPic());
					bean.setmGiftOpenIcon(settingBean.getMobileChestOpenPic());
				}
			}else {
				//礼物宝箱
				GiftEffectBean giftBoxBean = getGiftBoxBean(bean.getEid());
				if (giftBoxBean != null) {
					bean.setmGiftIcon(giftBoxBean.getGiftIcon());
					bean.setmGiftOpenIcon(giftBoxBean.getGiftOpenIcon());
				}
			}
		}
		notifyRcvTreasureBoxList(result);
	}

	private void handleMemberInfoRes(MemberInfoResBean t) { // 获取弹幕房间信息返回
		onReceiveMemberInfoRes(t);
	}

	private void handleBoxResults(BoxResultsEvent t) {
		//	不需要处理
	}

	protected void preHandleGrabBoxMsg(GrabBoxEvent event) {
		// Type 0 with a GrabBoxBean adds a chat line. Type 1 only requires a danmu bean. Any other
		// type goes straight to the hook.
		if (event.getType() == 0) {
			GrabBoxBean bean = event.getGrabBoxBean();
			if (bean == null) {
				return;
			}
			DyChatBuilder msg = mChatMsgHelper.buildGrabBoxMsg(bean);
			appendDanmuListItem(msg);
		} else if (event.getType() == 1) {
			if (event.getGrabBoxDanmuBean() == null) {
				return;
			}
		}

		onReceiveGrabBox(event);
	}

	// 处理宝箱广播信息
	private void handleTreasureBoxRadio(GiftBroadcastBean giftBroadcastBean) {
		// When effect data is missing or has no matching eid, the radio is shown without icons.
		GiftEffectBean giftBoxBean = getGiftBoxBean(giftBroadcastBean.getEid());
		if (giftBoxBean != null) {
			giftBroadcastBean.setmGiftIcon(giftBoxBean.getGiftIcon());
			giftBroadcastBean.setmGiftOpenIcon(giftBoxBean.getGiftOpenIcon());
		}
		notifyTreasureBoxRadioAppear(giftBroadcastBean);
	}

	private void handleMuteInfo(MuteInfoBean t) {
		// An empty met value produces no toast, no chat line and no hook call.
		if (!TextUtils.isEmpty(t.getMet())) {
			String huanhang = "你已经被全站禁言到\n";
			// met is parsed as a long timestamp and formatted; the same text is used for the long
			// toast and for the chat line.
			String standard = DYDateUtils.formatDateTime(DYNumberUtils.parseLong(t.getMet()));
			showLongToast(huanhang + standard);
			appendTextView(huanhang + standard);
			onReceiveMuteInfo(t);
		}
	}

	private void handleDayRankListChange(DayRankListChangeBean t) {
		onReceiveDayRankListChange(t);
	}

	private void handleRankListChange(RankListBean t) {
		onReceiveRankListChange(t);
	}

	private void handleFansRank(FansRankBean t) {
		onReceiveFansRankBean(t);
	}

	private void handleRankUp(RankUpBean rankUp) {
		onReceiveRankUp(rankUp);
	}

	private void handleSetAdmin(AdminBean adminBean) {
		// getRescode and getGroup must be non-null. Group "4" is reported as an appointment and
		// "1" as a removal, the same values onEventMainThread(SetAdminEvrnt) sends.
		if (adminBean.getRescode().equals("0") && adminBean.getGroup().equals("4")) {
			appendTextView(adminBean.getNickname() + "被任命管理员身份");
		}
		if (adminBean.getRescode().equals("0") && adminBean.getGroup().equals("1")) {
			appendTextView(adminBean.getNickname() + "被罢免管理员身份");
		}
		// The hook runs for every admin result, including failures.
		onReceiveSetAdminBean(adminBean);
	}

	/**
	 * 处理用户获取勋章的广播信息
	 */
	private void handleGiftTitle(GiftTitleBean bean) {
		onReceiveUserGetMedal(bean);
	}

	protected void onReceiveUserLevelUp(UpGradeBean upGradeBean) {
		// Unlike most handlers here, this appends the line with no abstract hook; subclasses may
		// override the method itself.
		appendDanmuListItem(mChatMsgHelper.buildUpGradeMsg(upGradeBean));
	}

	private void handleSuperBanned(SuperBannResBean bean) {
		if (bean != null) {
			appendTextView("系统提示：" + bean.getNickname() + "被封号");
			// Compared with the logged-in user's uid, so the ban announcement is shown for anyone,
			// but only a self-ban triggers onUserIsSuperBanned.
			if (TextUtils.equals(bean.getUid(), UserInfoManger.getInstance().getUid())) {//被封

				onUserIsSuperBanned();
			}
		}
	}

	private void handleBlackRes(BlackResBean bean) {
		// On ret "0", otype "1" adds the room manager's nickname in brackets; for other otypes the
		// line names only the muted user.
		if (TextUtils.equals(bean.getRet(), "0")) {
			String banInfo = "";
			if (TextUtils.equals(bean.getOtype(), "1")) {
				banInfo += "房管(" + bean.getSnic() + ")";
			}
			appendTextView("系统提示：" + bean.getDnic() + "被" + banInfo + "禁言");
		} else if (TextUtils.equals(bean.getRet(), "377")) {
			// Ret "377" and "264" get specific toasts, and any other non-zero ret gets a generic
			// failure toast.
			showToast("守护无法被禁言");
		} else if (TextUtils.equals(bean.getRet(), "264")) {
			showToast("贵族用户不能禁言");
		} else {
			showToast("禁言失败");
		}

		// The hook is called for every result, including failures.
		onReceiveBlackRes(bean);
	}

	private void handleCategoryHorn(CategoryHornBean categoryHorn) {
		onReceiveCateHorn(categoryHorn);
	}

	private void handleEmperorPush(EmperorPushBean b) {
		onReceiveEmperorPushBean(b);
	}

	private void handleAnbcMessage(AnbcBean anbcBean) {
		//处理接收到的anbcInfo信息
		if (TextUtils.equals(anbcBean.getBt(), "1")
				|| (TextUtils.equals(anbcBean.getBt(), "2") && TextUtils.equals(anbcBean.getDrid(), UserRoomInfoManager.getInstance().getRoomId()))) {
			// Broadcast type "1" is accepted from any room, while type "2" is accepted only when
			// drid is the current room.
			DyChatBuilder msg = mChatMsgHelper.buildAnbcMsg(anbcBean);
			// Example: bt "1" from another room, marked as renewal with a non-empty donk, reaches
			// the hook but not the chat list. The same broadcast without donk is dropped.
			if (msg != null && (TextUtils.equals(UserRoomInfoManager.getInstance().getRoomId(), anbcBean.getDrid())
					|| (anbcBean.isRnewbcBean() && !TextUtils.isEmpty(anbcBean.getDonk())))) {
				//判断房间ID是否和当前广播所在的房间ID相等
				if (TextUtils.equals(UserRoomInfoManager.getInstance().getRoomId(), anbcBean.getDrid())) {
					// Only broadcasts from the current room are appended to the chat list.
					appendDanmuListItem(msg);
				}
				onReceiveShowAnbcBean(anbcBean, msg);
			}

		}
	}

	private void handleShareRoomRes(ShareRoomResBean bean) { // 分享成功
		DyChatBuilder item = mChatMsgHelper.buildShareRoomMsg(bean);
		appendDanmuListItem(item);
		onReceiveShareResInfo(bean, item);
	}

	protected void onReceiveShareResInfo(ShareRoomResBean bean, DyChatBuilder item) {

	}

	public void preHandleWelcomeMsg(RoomWelcomeMsgBean msg) {
		// The message is built once, and the hook receives it before any of the filtering below.
		DyChatBuilder welcomeMsg = mChatMsgHelper.buildRoomWelcomeMsg(msg);
		onReceiveWelcomeDanmu(msg, welcomeMsg);

		// A welcome with nl greater than zero is appended at once, skipping the effect checks.
		if (msg.getNl() != null && DYNumberUtils.parseInt(msg.getNl()) > 0) {
			appendDanmuListItem(welcomeMsg);
		} else {
			if (msg.getEl() != null) {
				for (EffectBean effectBean : msg.getEl()) {
					// A type "2" effect with this exact eid ends the method with no chat line at
					// all.
					if (TextUtils.equals(effectBean.getEtp(), "2") && TextUtils.equals(effectBean.getEid(), "1500000006")) {
						return;
					}
				}
				for (EffectBean effectBean : msg.getEl()) {
					if (TextUtils.equals(effectBean.getEtp(), "2")) {
						// Rebuilt from the same msg. The first non-null result is appended; when
						// every rebuild is null, control falls through to the plain append below.
						DyChatBuilder greyWelcomeMsg = mChatMsgHelper.buildRoomWelcomeMsg(msg);
						if (greyWelcomeMsg != null) {
							appendDanmuListItem(greyWelcomeMsg);
							return;
						}
					}
				}
				// Reached when no effect has etp "2", or when each rebuild returned null. A null
				// welcomeMsg is dropped by appendDanmuListItem.
				appendDanmuListItem(welcomeMsg);
			} else {
				appendDanmuListItem(welcomeMsg);
			}
		}
	}

	private void handleGiftGlobal(GiftGlobalBean t){


	}

	public void preHandleGiftMsg(GiftBroadcastBean giftBroadcastBean) {
		// A gift with an empty gfid produces nothing, not even the hook call.
		if (giftBroadcastBean != null && !TextUtils.isEmpty(giftBroadcastBean.getGfid())) {
			DyChatBuilder text = mChatMsgHelper.buildGiftBroadcastMsg(giftBroadcastBean);
			boolean isFilted = filterCheapGift(giftBroadcastBean);
			if (!isFilted) {
				appendDanmuListItem(text);
			}
			// The hook still receives the built text when the gift was filtered out of the chat
			// list.
			onReceiveGiftDanmu(giftBroadcastBean, text);
		}
	}

	protected boolean filterCheapGift(GiftBroadcastBean giftBroadcastBean) {
		if (giftBroadcastBean != null) {
			// 小礼物连送数不小于2且不是10的倍数时过滤
			if (giftBroadcastBean.isLittleGift()) {
				// getHits must be non-null because it is trimmed before parsing.
				int hits = DYNumberUtils.parseInt(giftBroadcastBean
						.getHits().trim());
				// Example: little-gift hits of 5 or 13 are filtered, while 1, 10 and 20 are shown;
				// big gifts are never filtered.
				if (hits >= 2 && hits % 10 != 0) {
					return true;
				} else {
					return false;
				}
			} else {
				return false;
			}
		}
		// A null bean counts as filtered.
		return true;
	}

	private void handleDeserveMessage(DeserveBean deserveBean) {
		DyChatBuilder msg = mChatMsgHelper.buildDeserveMsg(deserveBean, false);
		appendDanmuListItem(msg);
		// Appended first, then the hook receives the same message.
		onReceiveDeserveDanmu(deserveBean, msg);
	}

	// 处理普通弹幕
	private void handleDanmuMessage(DanmukuBean danmukuBean) {
		// Users listed in VipInfoDialog.cachedList are dropped entirely, with no chat line and no
		// hook call.
		if (VipInfoDialog.cachedList != null && danmukuBean.getUserInfo() != null && VipInfoDialog.cachedList.contains(danmukuBean.getUserInfo().getUid())) {
			// 屏蔽列表中的用户，不显示该用户弹幕
		} else {
			DyChatBuilder msg = mChatMsgHelper.buildDanmu(danmukuBean);
			if (msg != null) {
				appendDanmuListItem(msg);
			}
			// The hook runs even when the builder returned null.
			onReceiveMsgDanmu(danmukuBean, msg);
		}
	}

	private void handleScreenShotShare(ScreenShotShareBean bean) {
		DyChatBuilder screenShotMsg = mChatMsgHelper.buildScreenShotMsg(bean);
		if (screenShotMsg != null) {
			appendDanmuListItem(screenShotMsg);
		}

		// The hook receives the message even when it is null.
		onReceiveScreenShotShare(bean, screenShotMsg);
	}

	private void handleMomentPrevAnchor(MomentPrevAnchorMsg prevAnchorMsg){
		DyChatBuilder danmuItem = mChatMsgHelper.buildMomentPrevAnchorMsg(prevAnchorMsg);
		if (danmuItem != null) {
			appendDanmuListItem(danmuItem);
		}
		onRcvAnchorMomentPrev(prevAnchorMsg);
	}

	private void handleFansLvUp(BlabBean bean) {
		DyChatBuilder msg = mChatMsgHelper.buildBlabMsg(bean);
		// Here the hook runs before the append, the reverse of most handlers.
		onReceiveFansLvUp(bean, msg);
		if (msg != null) {
			appendDanmuListItem(msg);
		}
	}

	/**
	 * 接收到服务端的游戏推广消息回调
	 * @param bean
	 */
	private void handlePromotionGameMsg(PromotionGameMsgBean bean){
		// No subclass hook follows; the chat line is the only output.
		DyChatBuilder msg = mChatMsgHelper.buildPromotionGameMsg(bean);
		if (msg != null) {
			appendDanmuListItem(msg);
		}
	}

	/**
	 * 游戏推广
	 * @param event
	 */
	public void onEventMainThread(GameromotionEvent event){
		if (event != null) {
			// The click dot is recorded before the game center opens with the event's page url and
			// game name.
			PointManager.getInstance().addDot("click_msg_gdown_gname|page_studio_l", DotUtil.toJsonPairs(
					new String[]{"game_name", event.gameName, "s_type", "4"}));
			GameCenterActivity.start(this, event.pageUrl, event.gameName);
		}
	}

	protected void onReceiveTCRemind(TCRemindBean bean) {
		if (bean != null){
			// The view is looked up on every call; without R.id.layout_tcRemind the reminder is
			// ignored.
			TCRemindView remindView = (TCRemindView) findViewById(R.id.layout_tcRemind);
			if (remindView != null) {
				remindView.show(bean);
			}
		}
	}

	/**
	 * 接收全局礼物
	 */
	protected void onGiftNewBroadcastBean(GiftNewBroadcastBean giftNewBroadcastBean) {


	}

	protected void onCpsPromoteCountBeanReceived(CpsGamePromoteCountBean countBean){

	}

	protected void onCpsPromoteBeanReceived(CpsGamePromoteBean bean){

	}

	public void showClientCard(final UserInfoBean bean) {
		// Users with nl greater than zero skip the network request and show the card with
		// isReceive false.
		if (DYNumberUtils.parseInt(bean.getNl()) > 0) {
			showVipInfoCard(bean, false);
		} else {
			// Otherwise the privilege status is requested first. The card appears only after the
			// callback, with false on failure.
			GirlApi.requestPrivilegeStatus(bean.getUid(), new DefaultCallback<AnchorDataItem>() {
				@Override
				public void onSuccess(AnchorDataItem t) {
					handleAnchorData(t);
				}

				@Override
				public void onFailure(String code, String msg) {
					super.onFailure(code, msg);
					showVipInfoCard(bean, false);
				}

				private void handleAnchorData(AnchorDataItem t) {
					// Runs the base DefaultCallback success handling before deciding on the flag.
					super.onSuccess(t);
					if (t != null) {
						// Only is_receive "1" counts as received.
						boolean isReceive = TextUtils.equals(t.getIs_receive(), "1");
						showVipInfoCard(bean, isReceive);
					} else {
						showVipInfoCard(bean, false);
					}
				}
			});
		}
	}

	private void showVipInfoCard(UserInfoBean bean, boolean isReceive) {
		String pg = mDanmakuManager.mPgCode;
		String rg = mDanmakuManager.mRoomGroup;
		// The card appears only when the manager has both codes; otherwise the call does nothing.
		if (pg != null && rg != null) {
			bean.setMobilePlayActivity(true);
			bean.setMyRoomPg(pg);
			bean.setMyRoomRg(rg);
			// A single dialog is reused, and its mode and user are set again before every show.
			if (mVipInfoDialog == null) {
				mVipInfoDialog = new VipInfoDialog(this, R.style.MyDialogVipInfoStyle);
			}
			mVipInfoDialog.setMode(bean.getFromType());
			mVipInfoDialog.bindUserInfo(bean, null, isReceive);
			mVipInfoDialog.show();
		}
	}

	public void onEventMainThread(AllUserInfoEvent event) {
		UserInfoBean bean = event.getUserInfo();
		if (bean != null) {
			// The room id comes from the manager's room bean, which must be non-null here.
			bean.setRoomId(this.getmDanmakuManager().getRoomBean().getId());
			showClientCard(bean);
		}
	}

	/**
	 * 任命管理员
	 *
	 * @param event
	 */
	public void onEventMainThread(SetAdminEvrnt event) {
		// Group 1 is sent as 1 and every other group as 4.
		mDanmakuManager.setAdmin(event.getUid(),
				event.getGroup() == 1 ? 1 : 4);
	}

	/**
	 * 直播间用户禁言
	 *
	 * @param event
	 */
	public void onEventMainThread(NoSpeakEvent event) {
		// Passes the event's target and duration straight to the manager.
		mDanmakuManager.muteUser(event.getTargetUid(), event.getTargetName(),
				event.getDuration());
	}

	/**
	 * 下麦用户禁言
	 *
	 * @param event
	 */
	public void onEventMainThread(ThirdNoSpeakEvent event) {
		// Level 1 keeps passType 1 and level 2 uses 5; any other level returns without kicking.
		int passType = 1;
		switch (event.getLevel()) {
			case 1: {
				break;
			}
			case 2: {
				passType = 5;
				break;
			}
			default:
				return;
		}
		// Types 9, 12 and 15 make the same kick call with the event's own type; other types do
		// nothing.
		switch (event.getType()) {
			case 9: {
				mDanmakuManager.kickUser(event.getUid(),
						event.getTargetName(), event.getType(), passType);
				break;
			}
			case 12: {
				mDanmakuManager.kickUser(event.getUid(),
						event.getTargetName(), event.getType(), passType);
				break;
			}
			case 15: {
				mDanmakuManager.kickUser(event.getUid(),
						event.getTargetName(), event.getType(), passType);
				break;
			}
		}
	}

	// 举报
	public void onEventMainThread(ReportDanmuEvent event) {
		// Forwards the uid, content and report type unchanged.
		mDanmakuManager.reportDanmu(event.getUid(),
				event.getContent(), event.getReportType());
	}

	public void onEventMainThread(FansRankBeanEvent event) {
		if (event != null && event.getFansRankBean() != null) {
			// Null beans are ignored, so the last valid ranking is kept.
			mFansRankBean = event.getFansRankBean();
		}
	}

	public FansRankBean getFansRankBean() {
		return mFansRankBean;
	}

	public AnchorLevelCalculator getAnchorLevelCalculator() {
		return mAnchorLevelCalculator;
	}

	// 答题结果
	public void onEventMainThread(FansAnswerEvent event) {
		FansAnswer fa = event.getAnswer();
		if (fa != null) {
			// Null answers are skipped; otherwise the activity, question and answer ids go
			// straight to the manager.
			mDanmakuManager.answerQuestion(fa.getAcid(), fa.getQid(), fa.getAid());
			MasterLog.debug("fans-quiz-", "答题： qid：" + fa.getQid());
		}
	}

	// 冠名升级
	public void onEventMainThread(LPLiveCateRankUpEvent event) {
		CateRankUpBean bean = event.getBean();
		// Only the "privilege_gbc" type produces a chat line.
		if (bean != null && TextUtils.equals(bean.getType(), "privilege_gbc")) {
			DyChatBuilder msg = mChatMsgHelper.buildCateRankUpMsg(bean);
			if (msg != null) {
				appendDanmuListItem(msg);
			}
		}
	}

	public void onEventMainThread(BlockUserEvent event) {
		// Banners are removed only when the banner implementation is a GiftBannerView.
		if (event != null && event.getBlockUserBean() != null && mBannerLayout instanceof GiftBannerView) {
			((GiftBannerView) mBannerLayout).removeBannerByUid(event.getBlockUserBean().getUid());
		}
	}

	// 拉取礼物特效配置与礼物列表
	private void loadGiftConfig() {
		// The request is asynchronous; its result is stored in mStationEffectModel by the
		// callback.
		APIHelper.getInstance().requestStationEffect(this, createStationEffectCallback());
		List<GiftBean> gifts = Gift2KEffectController.getAllGifts();
		// getAllGifts must return a non-null list. Locally held gifts are cached directly, and
		// only an empty list triggers a fetch.
		if (gifts.size() > 0) {
			GiftInfoManager.getInstance().cacheGifts(gifts);
		} else {
			new Gift2KEffectController().fetchGifts(0L, false, createGiftListCallback());
		}
	}

	private DefaultListCallback<GiftBean> createGiftListCallback() {
		return new DefaultListCallback<GiftBean>() {
			@Override
			public void onSuccess(List<GiftBean> list) {
				// A null list is ignored, and onError drops failures, leaving the cache unchanged.
				if (list != null) {
					GiftInfoManager.getInstance().cacheGifts(list);
				}
			}

			@Override
			public void onError(Call call, Exception e) {
			}
		};
	}

	private DefaultCallback<StationEffectModel> createStationEffectCallback() {
		return new DefaultCallback<StationEffectModel>() {
			@Override
			public void onSuccess(StationEffectModel t) {
				handleStationEffect(t);
			}

			@Override
			public void onStart() {
			}

			public void handleStationEffect(StationEffectModel model) {
				// Only stores the model; a failed request leaves the previous value, which is null
				// on the first load.
				mStationEffectModel = model;
			}

			@Override
			public void onFailure(String code, String msg) {
			}
		};
	}

	public GiftEffectBean getGiftBoxBean(String giftId) {
		// Returns null until the station-effect request has returned.
		if (mStationEffectModel == null) {
			return null;
		}
		if (mStationEffectModel.getGift_bc() != null) {
			for (GiftEffectBean bean : mStationEffectModel.getGift_bc()) {
				// Entries with an empty gift id are skipped and the first match wins. A null
				// giftId never matches a non-empty id, so it also yields null.
				if (!TextUtils.isEmpty(bean.getGiftId())) {
					if (TextUtils.equals(bean.getGiftId(), giftId)) {
						return bean;
					}
				}
			}
		}
		return null;
	}
}
