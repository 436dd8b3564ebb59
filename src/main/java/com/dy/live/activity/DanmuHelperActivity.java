/*
 * Opens the danmaku screen of a room the anchor streams elsewhere, reusing the recorder's layout
 * and the connection logic of DanmuActivity. onCreate stores the room from the intent before the
 * base set-up and connects once that set-up returns. initViews hides the recorder-only controls
 * and wires the send and close buttons. The init factories return the chat fragment and empty
 * adapters for the live-only views, and most message hooks are overridden with empty bodies; only
 * the room-close toast and the rank-list query act.
 */
package com.dy.live.activity;

import air.tv.douyu.comics.R;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.EditText;

import com.evmeto.lib.xdanmuku.bean.AdminBean;
import com.evmeto.lib.xdanmuku.bean.AnbcBean;
import com.evmeto.lib.xdanmuku.bean.BlabBean;
import com.evmeto.lib.xdanmuku.bean.BlackResBean;
import com.evmeto.lib.xdanmuku.bean.CategoryHornBean;
import com.evmeto.lib.xdanmuku.bean.DanmukuBean;
import com.evmeto.lib.xdanmuku.bean.DayRankListChangeBean;
import com.evmeto.lib.xdanmuku.bean.DeserveBean;
import com.evmeto.lib.xdanmuku.bean.EmperorPushBean;
import com.evmeto.lib.xdanmuku.bean.EnergyAnchorTaskAuditBean;
import com.evmeto.lib.xdanmuku.bean.EnergyAnchorTaskBroadcastBean;
import com.evmeto.lib.xdanmuku.bean.EnergyTaskBean;
import com.evmeto.lib.xdanmuku.bean.EnergyTaskListBean;
import com.evmeto.lib.xdanmuku.bean.EnergyTaskStatusBean;
import com.evmeto.lib.xdanmuku.bean.FansRankBean;
import com.evmeto.lib.xdanmuku.bean.GiftBroadcastBean;
import com.evmeto.lib.xdanmuku.bean.GiftTitleBean;
import com.evmeto.lib.xdanmuku.bean.InteractAnchorAcceptBean;
import com.evmeto.lib.xdanmuku.bean.InteractAnchorAuditBean;
import com.evmeto.lib.xdanmuku.bean.InteractTaskStatusBean;
import com.evmeto.lib.xdanmuku.bean.IntimateTaskBean;
import com.evmeto.lib.xdanmuku.bean.IntimateTaskListBean;
import com.evmeto.lib.xdanmuku.bean.IntimateTaskStatusBean;
import com.evmeto.lib.xdanmuku.bean.LotteryAcInfoBean;
import com.evmeto.lib.xdanmuku.bean.LotteryCheckBean;
import com.evmeto.lib.xdanmuku.bean.LotteryEndBean;
import com.evmeto.lib.xdanmuku.bean.LotteryEndBean_V2;
import com.evmeto.lib.xdanmuku.bean.LotteryStartBean;
import com.evmeto.lib.xdanmuku.bean.LotteryStartBean_V2;
import com.evmeto.lib.xdanmuku.bean.MemberInfoResBean;
import com.evmeto.lib.xdanmuku.bean.MomentPrevAnchorMsg;
import com.evmeto.lib.xdanmuku.bean.MuteInfoBean;
import com.evmeto.lib.xdanmuku.bean.PromotionAnchorBean;
import com.evmeto.lib.xdanmuku.bean.PromotionEndBean;
import com.evmeto.lib.xdanmuku.bean.PromotionViewerBean;
import com.evmeto.lib.xdanmuku.bean.QuestionResultBean;
import com.evmeto.lib.xdanmuku.bean.RankListBean;
import com.evmeto.lib.xdanmuku.bean.RankUpBean;
import com.evmeto.lib.xdanmuku.bean.RedRainGrantBean;
import com.evmeto.lib.xdanmuku.bean.RedRainNotifyBean;
import com.evmeto.lib.xdanmuku.bean.RoomSuperMessageBean;
import com.evmeto.lib.xdanmuku.bean.RoomWelcomeMsgBean;
import com.evmeto.lib.xdanmuku.bean.ScreenShotShareBean;
import com.evmeto.lib.xdanmuku.bean.ShowQuestionBean;
import com.evmeto.lib.xdanmuku.bean.SuperDanmuBean;
import com.evmeto.lib.xdanmuku.bean.UpbcBean;
import com.evmeto.live.liveanchor.beans.RoomBean;
import com.evmeto.live.liveanchor.managers.UserRoomInfoManager;
import com.dy.live.danmu.action.IBanner;
import com.dy.live.danmu.action.IDanmuChatArea;
import com.dy.live.danmu.action.IRoomIllegalView;
import com.dy.live.danmu.action.ITreasureBox;
import com.dy.live.danmu.action.impl.empty.EmptyBannerAdapter;
import com.dy.live.danmu.action.impl.empty.EmptyRoomIllegalAdapter;
import com.dy.live.danmu.action.impl.empty.EmptyTreasureBoxAdapter;
import com.dy.live.fragment.DanmuListViewFragment;

import tv.douyu.model.bean.DyChatBuilder;
import tv.douyu.view.eventbus.GrabBoxEvent;

/**
 * 弹幕助手: the anchor of a room streamed from PC reads the room's danmaku and answers on the
 * phone. DanmuActivity connects to the anchor's room and lists every message in the chat area;
 * this screen adds the send box and needs none of the live-only views (banners, boxes).
 */
public class DanmuHelperActivity extends DanmuActivity implements View.OnClickListener {

	/**
	 * These are views of activity_screen_main that this screen hides in initViews; an id missing
	 * from the inflated layout is skipped by the null check instead of failing.
	 */
	private static final int[] UNUSED_VIEWS = {R.id.btn_pause_live, R.id.layout_btn_sound, R.id.layout_btn_share, R.id.layout_btn_exit,
			R.id.tv_backhome, R.id.layout_btn_more, R.id.user_lyric_view, R.id.intro_layout, R.id.iv_tips_danmu_setting, R.id.tv_noble,
			R.id.tmp1, R.id.btn_tuhao_list};

	/**
	 * Set in initViews and read when the send button is tapped; it stays null until initViews has
	 * run.
	 */
	private EditText sendEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The room passed by the anchor's page is the one whose danmaku the manager joins.
		RoomBean roomBean = (RoomBean) getIntent().getSerializableExtra("roomBean");
		// Without the extra, setRoomBean is skipped and the manager is left as it was.
		if (roomBean != null) {
			UserRoomInfoManager.getInstance().setRoomBean(roomBean);
		}
		// The room is stored before super.onCreate runs, and connectDanmuServer is called only
		// after that call returns.
		super.onCreate(savedInstanceState);
		connectDanmuServer();
	}

	@Override
	protected int setLayoutResID() {
		return R.layout.activity_screen_main;
	}

	@Override
	public void initViews() {
		// super.initViews runs first, so the views hidden below are already looked up in the
		// inflated layout.
		super.initViews();
		for (int id : UNUSED_VIEWS) {
			View view = findViewById(id);
			if (view != null) {
				view.setVisibility(View.GONE);
			}
		}
		sendEdit = (EditText) findViewById(R.id.edit_send_danmu);
		// Neither send_danmu nor btnClose is null-checked, so the layout must contain both ids or
		// this throws NullPointerException.
		findViewById(R.id.send_danmu).setOnClickListener(this);
		findViewById(R.id.btnClose).setVisibility(View.VISIBLE); // the recorder's layout keeps it for the helper only
		findViewById(R.id.btnClose).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Both buttons share this listener and are told apart by id; a click from any other view
		// does nothing.
		if (v.getId() == R.id.send_danmu) {
			sendDanmu(sendEdit);
		} else if (v.getId() == R.id.btnClose) {
			finish();
		}
	}

	@NonNull
	@Override
	protected IDanmuChatArea initDanmuChatArea() {
		// The cast requires the fragment at danmu_module to be a DanmuListViewFragment; any other
		// fragment class there throws ClassCastException.
		return (DanmuListViewFragment) getSupportFragmentManager().findFragmentById(R.id.danmu_module);
	}

	@NonNull
	@Override
	protected IRoomIllegalView initRoomIllegalView() {
		// A new adapter is returned rather than null, so the @NonNull contract holds on a screen
		// that has no illegal-room view.
		return new EmptyRoomIllegalAdapter();
	}

	@NonNull
	@Override
	protected IBanner initBannerLayout() {
		// The banner layout and the welcome banner each get their own EmptyBannerAdapter instance,
		// not a shared one.
		return new EmptyBannerAdapter();
	}

	@NonNull
	@Override
	protected IBanner initWelcomeBanner() {
		return new EmptyBannerAdapter();
	}

	@NonNull
	@Override
	protected ITreasureBox initTreasureBox() {
		return new EmptyTreasureBoxAdapter();
	}

	@Override
	protected void onReceiveRoomClose(int tip, String msg) {
		// Only the server's message is shown; tip is not used and the activity is not finished
		// here.
		showToast(msg);
	}

	// The chat lines are already listed by DanmuActivity; the hooks below are for live-only views.

	@Override
	protected void onPromotionEndBeanReceived(PromotionEndBean bean) {
	}

	@Override
	protected void onPromotionViewerBeanReceived(PromotionViewerBean bean) {
	}

	@Override
	protected void onPromotionAnchorBeanReceived(PromotionAnchorBean bean) {
	}

	@Override
	protected void onReceiveMuteInfo(MuteInfoBean bean) {
	}

	@Override
	protected void queryRankList() {
		// Unlike the empty hooks around it, this one still asks the danmaku connection for the
		// rank list.
		mDanmakuManager.requestRankList();
	}

	@Override
	protected void OnReceiveRoomDanmuMessage(RoomSuperMessageBean bean) {
	}

	@Override
	protected void OnReceiveSuperDanmu(SuperDanmuBean bean) {
	}

	/**
	 * An empty body without a super call means DanmuActivity's own body of this hook does not run
	 * on this screen.
	 */
	@Override
	protected void onReceiveGiftDanmu(GiftBroadcastBean bean, DyChatBuilder gift) {
	}

	/**
	 * The same holds for ordinary chat messages: DanmuActivity's body of this hook is replaced by
	 * nothing.
	 */
	@Override
	protected void onReceiveMsgDanmu(DanmukuBean bean, DyChatBuilder chatMsg) {
	}

	@Override
	protected void onReceiveWelcomeDanmu(RoomWelcomeMsgBean bean, DyChatBuilder welcomeMsg) {
	}

	@Override
	protected void onReceiveDeserveDanmu(DeserveBean bean, DyChatBuilder msg) {
	}

	@Override
	protected void onReceiveDayRankListChange(DayRankListChangeBean bean) {
	}

	@Override
	protected void onReceiveUserGetMedal(GiftTitleBean bean) {
	}

	@Override
	protected void onReceiveRankUp(RankUpBean bean) {
	}

	@Override
	protected void onReceiveLotteryCheckResult(LotteryCheckBean bean) {
	}

	@Override
	protected void onReceiveLotteryStart(LotteryStartBean bean) {
	}

	@Override
	protected void onReceiveRankListChange(RankListBean bean) {
	}

	@Override
	protected void onReceiveSetAdminBean(AdminBean bean) {
	}

	@Override
	protected void onReceiveShowAnbcBean(AnbcBean bean, DyChatBuilder msg) {
	}

	@Override
	protected void onReceiveEmperorPushBean(EmperorPushBean emperorPushBean) {
	}

	@Override
	protected void onReceiveCateHorn(CategoryHornBean bean) {
	}

	@Override
	protected void onReceiveBlackRes(BlackResBean bean) {
	}

	@Override
	protected void onReceiveMemberInfoRes(MemberInfoResBean bean) {
	}

	@Override
	protected void onReceiveScreenShotShare(ScreenShotShareBean bean, DyChatBuilder msg) {
	}

	@Override
	protected void onReceiveFansLvUp(BlabBean bean, DyChatBuilder msg) {
	}

	@Override
	protected void onReceiveAnchorLevelUp(UpbcBean bean, DyChatBuilder msg) {
	}

	@Override
	protected void dotForAnchorLevel() {
	}

	@Override
	protected void onReceiveFansQuestion(ShowQuestionBean bean) {
	}

	@Override
	protected void onReceiveQuestionResult(QuestionResultBean bean) {
	}

	/**
	 * Nothing in this class reacts to a super ban; no toast is shown and the screen stays open.
	 */
	@Override
	protected void onUserIsSuperBanned() {
	}

	@Override
	protected void onReceiveFansRankBean(FansRankBean fansRankBean) {
	}

	@Override
	protected void onReceiveEnergyTaskList(EnergyTaskListBean energyTaskListBean) {
	}

	@Override
	protected void onReceiveEnergyTask(EnergyTaskBean energyTaskBean) {
	}

	@Override
	protected void onReceiveEnergyTaskStatus(EnergyTaskStatusBean energyTaskStatusBean) {
	}

	@Override
	protected void onRcvAnchorMomentPrev(MomentPrevAnchorMsg prevAnchorMsg) {
	}

	@Override
	protected void onReceiveEnergyAnchorTaskAudit(EnergyAnchorTaskAuditBean energyAnchorTaskAuditBean) {
	}

	@Override
	protected void onReceiveLotteryStart_V2(LotteryStartBean_V2 lotteryStartBean_v2) {
	}

	@Override
	protected void onReceiveLotteryEnd_V2(LotteryEndBean_V2 endBean_v2) {
	}

	@Override
	protected void onReceiveEnergyTaskBroadcast(EnergyAnchorTaskBroadcastBean energyAnchorTaskBroadcastBean) {
	}

	@Override
	protected void onReceiveLotteryEnd(LotteryEndBean lotteryEndBean) {
	}

	@Override
	protected void onReceiveLotteryAcInfo(LotteryAcInfoBean lotteryAcInfoBean) {
	}

	/**
	 * The treasure box is the EmptyTreasureBoxAdapter from initTreasureBox, and this grab event is
	 * dropped as well.
	 */
	@Override
	protected void onReceiveGrabBox(GrabBoxEvent event) {
	}

	@Override
	protected void onReceiveIntimateTaskList(IntimateTaskListBean bean) {
	}

	@Override
	protected void onReceiveIntimateTask(IntimateTaskBean bean) {
	}

	@Override
	protected void onReceiveIntimateTaskStatus(IntimateTaskStatusBean bean) {
	}

	@Override
	protected void onReceiveInteractMessage(InteractTaskStatusBean bean) {
	}

	@Override
	protected void onReceiveAnchorTaskStatus(InteractAnchorAcceptBean bean) {
	}

	@Override
	protected void onReceiveAnchorAuditStatus(InteractAnchorAuditBean bean) {
	}

	/**
	 * Red-rain notify and grant both have empty bodies, so neither event reaches any view of this
	 * screen.
	 */
	@Override
	protected void onReceiveRedRainNotify(RedRainNotifyBean redRainNotifyBean) {
	}

	@Override
	protected void onReceiveRedRainGrant(RedRainGrantBean redRainGrantBean) {
	}

}
