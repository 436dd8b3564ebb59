/*
 * Builds the live-room gift panel with three tabs (gifts, noble gifts, props), each backed by a
 * child widget; onClick swaps labels, indicators and widget visibility. Item clicks from the child
 * galleries are forwarded to GiftHandleManager. They also drive two side features through shared
 * state keyed by the selected item in currentGiftInfo: a weekly-rank tip taken from
 * pendingRankList and a combo-gift panel built from comboGiftConfig. Server data arrives through
 * APIHelper callbacks. EventBus events (registered only while attached) and LiveAgent layer events
 * light the prop red dot or reload props. Layout and behaviour depend on screenType, which the
 * attribute constructors read before initView runs.
 */
package tv.douyu.view.mediaplay;

import air.tv.douyu.android.R;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evmeto.dot.PointManager;
import com.evmeto.dputils.UIUtils.ResUtil;
import com.evmeto.lib.utils.DYDateUtils;
import com.evmeto.lib.utils.DYDensityUtils;
import com.evmeto.lib.utils.DYNumberUtils;
import com.evmeto.lib.utils.DYViewUtils;
import com.evmeto.lib.utils.DYWindowUtils;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.lib.xdanmuku.bean.FansGiftBean;
import com.evmeto.lib.xdanmuku.bean.MemberInfoResBean;
import com.evmeto.live.common.beans.GiftBean;
import com.evmeto.live.common.beans.RoomInfoBean;
import com.evmeto.live.common.events.base.DYAbsLayerEvent;
import com.evmeto.live.common.events.base.DYGlobalMsgEvent;
import com.evmeto.live.liveagent.core.LiveAgentHelper;
import com.evmeto.live.liveagent.interfaces.base.LAEventDelegate;
import com.evmeto.live.liveuser.manager.RoomInfoManager;
import com.evmeto.module.base.model.ParameterBean;
import com.evmeto.sdk.net.DYNetTime;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.orhanobut.logger.MasterLog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.Call;

import tv.douyu.business.businessframework.gifthandle.GiftHandleManager;
import tv.douyu.business.businessframework.gifthandle.GiftParamBean;
import tv.douyu.business.yearaward.RcvNpwarnEvent;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.control.api.JsonCallback;
import tv.douyu.control.manager.FansMetalManager;
import tv.douyu.control.manager.FirstRecharge6RmbMgr;
import tv.douyu.control.manager.NobleManager;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.liveplayer.event.RcvAttackPropEvent;
import tv.douyu.liveplayer.giftpanel.mananger.LPGiftManager;
import tv.douyu.liveplayer.giftpanel.mananger.LPPropManager;
import tv.douyu.misc.config.AppConfig;
import tv.douyu.misc.helper.SpHelper;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.misc.util.GiftRankUtil;
import tv.douyu.misc.util.WebPageType;
import tv.douyu.model.bean.ComboGiftBean;
import tv.douyu.model.bean.GiftWeekRankBean;
import tv.douyu.model.bean.GiftWeekRankInfoBean;
import tv.douyu.model.bean.PropBean;
import tv.douyu.model.event.CustomGetPropEvent;
import tv.douyu.model.event.RefreshPropEvent;
import tv.douyu.view.activity.AudioPlayerActivity;
import tv.douyu.view.activity.ComboGiftDetailActivity;
import tv.douyu.view.activity.MobilePlayerActivity;
import tv.douyu.view.activity.NoblePurchaseActivity;
import tv.douyu.view.activity.webview.H5WebActivity;
import tv.douyu.view.eventbus.BadgeAnchorInfoEvent;
import tv.douyu.view.eventbus.FansGiftEvent;
import tv.douyu.view.eventbus.RawpEvent;
import tv.douyu.liveplayer.giftpanel.view.LPGridViewGallery;

public class UIPresentWidget extends LinearLayout implements View.OnClickListener, LAEventDelegate {

	public UIBaseGiftWidget giftWidget;

	public UIPropWidget propWidget;

	public UINobleGiftWidget nobleGiftWidget;

	private TextView giftLabel;

	private TextView propLabel;

	private TextView nobleLabel;

	private ImageView nobleRechargeIcon;
	// 各标签下方的指示线
	private View giftIndicator;
	private View nobleIndicator;
	private View propIndicator;


	/**
	 * Persists the last time the fans-gift tip was shown, under the key key_fans_tips_time, so the
	 * popup appears at most once per server day.
	 */
	private SpHelper spHelper;
	/**
	 * The "data" object of the combo config response, keyed by gift id; while it is null,
	 * updateComboGiftTip leaves the combo panel as it is.
	 */
	private JSONObject comboGiftConfig;
	private AnimatorSet animatorSet;
	private PopupWindow fansTipPopup;
	private ViewGroup bottomPropContainer;//道具特效动画使用的容器
	/**
	 * Event name reported when the noble recharge entry is clicked; setNobleStatus switches it
	 * between the open and renewal events, and onClick adds a level field only for the renewal
	 * one.
	 */
	private String nobleDotEvent = "";
	/**
	 * s_type
	 */
	private String sTypeCode = "";

	/**
	 * Kept from the last FansGiftEvent that carried a bean; its gpid is matched against prop ids
	 * to decide whether the fans tip popup appears.
	 */
	private FansGiftBean fansGiftBean; //粉丝礼物信息
	private TextView nobleDayLeftText;
	private ImageView firstRechargeIcon;
	private BadgeAnchorInfoEvent badgeAnchorEvent;
	/**
	 * Filled from the hosting player activity only when the noble recharge entry is clicked, and
	 * read right away for the reported level.
	 */
	private MemberInfoResBean memberInfo;


	/**
	 * Implemented by the host: onSkipRank runs before the rank page opens, and onSkipGift runs
	 * just before a rank tip is shown for a clicked gift.
	 */
	public interface OnSkipListener {
		void onSkipRank();

		void onSkipGift();
	}

	/**
	 * Extra downward offset added to the combo container's height when the combo panel and rank
	 * container are parked off screen.
	 */
	private static final int TRANSLATE_OFFSET_DP = 5;
	private Context context;

	/* 礼物排行榜 */
	private ImageView giftRankBtn;
	private TextView giftRankTip;
	/**
	 * Set by applyGiftRankState; getGiftRankData fetches nothing until it is true, so
	 * checkGiftRankAction has to run first.
	 */
	private boolean hasGiftRank = false;
	private List<GiftWeekRankInfoBean> giftRankList = new ArrayList<>();  //缓存最近一次获取的周榜数据
	/**
	 * buildGiftRankTip removes each entry it uses, so a gift's rank tip shows once per fetch;
	 * giftRankList keeps the full copy used to refill this list when a later fetch fails.
	 */
	private List<GiftWeekRankInfoBean> pendingRankList = new ArrayList<>(); //正在等待展示的周榜数据
	private OnSkipListener skipListener;

	/**
	 * The clicked gallery's item array: index 9 is read as the gift id and index 7 as the gift
	 * name everywhere in this class; null means no gift is selected in the visible tab.
	 */
	private Object[] currentGiftInfo;//当前选中的礼物

	/* 连击礼物 */
	private RelativeLayout comboContainer;
	private LinearLayout giftRankContainer;
	private TextView comboTipText;
	private TextView comboMoreBtn;
	/**
	 * Target state of the combo panel, compared in animateComboPanel so that a repeated show or
	 * hide request starts no new animation.
	 */
	private boolean comboPanelShown = false;
	private TextView linkMicPkTip;
	public static final int HINT_GIFT = 1;
	public static final int HINT_NOBLE_GIFT = 2;

	/* 屏幕类型，2 为横屏布局 */
	private int screenType = 0;

	/**
	 * Tracks whether the noble recharge icon's frame animation was last started, so setNobleStatus
	 * can restart it after the icon changes.
	 */
	private boolean btnsAnimating = false;

	/**
	 * EventBus main-thread handler: the red dot follows the event's flag, and an event without a
	 * bean keeps the previously stored fans gift.
	 */
	public void onEventMainThread(FansGiftEvent event) {
		if (propRedDot != null) {
			propRedDot.setVisibility(event.isShowRedDot() ? VISIBLE : GONE);
		}
		if (event.getFansGiftBean() != null) {
			fansGiftBean = event.getFansGiftBean();
		}
	}

	/**
	 * Leaves screenType at 0, so the portrait layout is inflated and getStypeCode returns an empty
	 * s_type.
	 */
	public UIPresentWidget(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	public UIPresentWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		// screenType has to be read before initView, because the inflated layout and every
		// screenType check in initView depend on it; it defaults to 1 when the attribute is
		// absent.
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ScreenType);
		screenType = a.getInt(0, 1);
		initView();
		a.recycle();
	}

	public UIPresentWidget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ScreenType);
		screenType = a.getInt(0, 1);
		initView();
		a.recycle();
	}

	/**
	 * Builds the whole panel once per construction; the child widgets are cleared and
	 * reinitialised with the current screenType before any listener is attached.
	 */
	private void initView() {
		// Registers this view as a LiveAgent delegate so that onEvent receives layer events such
		// as RefreshPropEvent.
		LiveAgentHelper.registerDelegate(context, this);

		spHelper = new SpHelper();
		// Value 2 selects the horizontal layout; every other value, including 0 and 3, uses the
		// vertical one.
		if (2 == screenType) {
			this.setOrientation(HORIZONTAL);
			LayoutInflater.from(context).inflate(R.layout.view_present_horizontal, this);
		} else {
			this.setOrientation(VERTICAL);
			LayoutInflater.from(context).inflate(R.layout.view_present, this);
		}

		giftWidget = findViewById(R.id.gift_widget);
		giftWidget.setScreenType(screenType);
		giftWidget.removeAllViews();
		giftWidget.initView();

		propWidget = findViewById(R.id.prop_widget);
		propWidget.removeAllViews();
		propWidget.setScreenType(screenType);
		propWidget.initView();

		nobleGiftWidget = findViewById(R.id.noble_gift_widget);
		nobleGiftWidget.removeAllViews();
		nobleGiftWidget.setScreenType(screenType);
		nobleGiftWidget.initView();

		giftLabel = findViewById(R.id.label_gift);
		propLabel = findViewById(R.id.label_prop);
		nobleLabel = findViewById(R.id.label_noble);
		nobleRechargeIcon = findViewById(R.id.label_noble_recharge);
		giftRankBtn = findViewById(R.id.btn_gift_rank);
		giftRankTip = findViewById(R.id.gift_rank);
		propRedDot = findViewById(R.id.prop_red_dot);
		giftRankContainer = findViewById(R.id.gift_rank_container);
		giftIndicator = findViewById(R.id.gift_indicator);
		nobleIndicator = findViewById(R.id.noble_gift_indicator);
		propIndicator = findViewById(R.id.prop_indicator);
		nobleDayLeftText = findViewById(R.id.noble_day_left);
		linkMicPkTip = findViewById(R.id.link_mic_pk_tip);
		firstRechargeIcon = findViewById(R.id.label_first_recharge);

		giftLabel.setOnClickListener(this);
		propLabel.setOnClickListener(this);
		nobleLabel.setOnClickListener(this);
		giftRankBtn.setOnClickListener(this);
		firstRechargeIcon.setOnClickListener(this);
		findViewById(R.id.noble_recharge_container).setOnClickListener(this);
		// The combo views are looked up only outside landscape, so comboContainer stays null in
		// landscape and the layout listener below is never added there.
		if (screenType != 2) {
			comboContainer = findViewById(R.id.combo_container);
			comboMoreBtn = findViewById(R.id.combo_more);
			comboTipText = findViewById(R.id.combo_tips_1);
			comboMoreBtn.setOnClickListener(this);
			propLabel.setTextColor(getResources().getColor(R.color.text_color_black));
			nobleLabel.setTextColor(getResources().getColor(R.color.text_color_black));
		}

		if (screenType == 2) {
			giftLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
			propLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
			nobleLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);

			int top = ResUtil.dp2px(context, 10);
			int rightAndLeft = ResUtil.dp2px(context, 8);
			/* 横屏布局下调整标签文字大小和内边距 */
			giftLabel.setPadding(rightAndLeft, top, rightAndLeft, top);
			propLabel.setPadding(rightAndLeft, top, rightAndLeft, top);
			nobleLabel.setPadding(rightAndLeft, top, rightAndLeft, top);
			Drawable nobleIcon = getResources().getDrawable(R.drawable.icon_present_noble_gift_horizontal);
			int h = nobleIcon.getMinimumHeight();
			int w = nobleIcon.getMinimumWidth();
			nobleIcon.setBounds(0, 0, w, h);
		}

		/*
		 * 根据不同的布局界面，记录不同的s_type code
		 */
		sTypeCode = getStypeCode(screenType);
		// A null status makes the noble entry choose its icon and dot event from UserInfoManger
		// until real member info arrives.
		setNobleStatus(null);

		//礼物的点击回调
		giftWidget.setmListener(new LPGridViewGallery.onGiftImageClickListener() {
			// Gift tab click: the gift is looked up again by the id at index 9, and a non-null
			// giftRankTip is required before anything else happens.
			@Override
			public void onGiftImageClick(int position, Object[] object) {
				if (giftRankTip != null) {
					GiftBean bean = LPGiftManager.getInstance(context).getCachedGiftById(object[9].toString());
					// Display mode -2 is sent when the click unchecked the item; a checked item
					// sends 7 or 8 depending on bean.isYUCHI().
					int displayMode = -2;
					if (giftWidget.isChecked()) {
						displayMode = bean.isYUCHI() ? 7 : 8;
					}
					//点击的为礼物gift
					GiftHandleManager.getInstance(getContext()).dispatchGiftShow(new GiftParamBean(2)
							.setGiftType(displayMode).setGiftBean(bean));
					// An unchecked item clears the selection and hides the combo panel; a checked
					// one may show its rank tip and updates the combo tip.
					if (!giftWidget.isChecked()) {
						currentGiftInfo = null;
						hideComboPanel();

					} else {
						// The returned text is empty unless the gift still has an unused entry in
						// pendingRankList, so the tip and the hide timer only start for ranked
						// gifts.
						CharSequence rankText = buildGiftRankTip(object[9].toString(), object[7].toString());
						if (!TextUtils.isEmpty(rankText)) {
							if (skipListener != null) {
								skipListener.onSkipGift();
							}
							giftRankTip.setVisibility(View.VISIBLE);
							giftRankTip.setText(rankText);
							// The tip hides itself three seconds later through rankHideTimer
							// unless showRankInfoView changes it first.
							rankHideTimer.start();
						}
						updateComboGiftTip(object[9].toString(), object[7].toString());
						currentGiftInfo = object;
					}
				}
			}

		});

		//贵族礼物的点击回调
		nobleGiftWidget.setmListener(new LPGridViewGallery.onGiftImageClickListener() {
			// Same flow as the gift tab but without the weekly-rank tip; noble gifts only affect
			// the combo panel and currentGiftInfo.
			@Override
			public void onGiftImageClick(int position, Object[] object) {
				GiftBean bean = LPGiftManager.getInstance(context).getCachedGiftById(object[9].toString());
				int displayMode = -2;
				if (nobleGiftWidget.isChecked()) {
					displayMode = bean.isYUCHI() ? 7 : 8;
				}
				//点击的为礼物gift
				GiftHandleManager.getInstance(getContext()).dispatchGiftShow(new GiftParamBean(2)
						.setGiftType(displayMode).setGiftBean(bean));
				if (!nobleGiftWidget.isChecked()) {
					currentGiftInfo = null;
					hideComboPanel();

				} else {
					updateComboGiftTip(object[9].toString(), object[7].toString());
					currentGiftInfo = object;
				}
			}
		});

		//道具的点击回调
		propWidget.setOnGiftClickCallback(new LPGridViewGallery.onGiftImageClickListener() {
			@Override
			public void onGiftImageClick(int position, Object[] object) {
				if (object != null) {
					// Props send display mode 9 when checked and -2 otherwise, and pass
					// bottomPropContainer so the prop effect can be drawn in it; prop clicks leave
					// currentGiftInfo unchanged.
					int displayMode = propWidget.isChecked() ? 9 : -2;
					GiftHandleManager.getInstance(context).dispatchGiftShow(new GiftParamBean(2)
							.setGiftType(displayMode).setContainer(bottomPropContainer).setPropInfoBean(LPPropManager.getInstance().findProp(context, object[7].toString())));
				}
			}
		});

		// Runs once the combo container has a real height, then parks both the combo panel and the
		// rank container below their resting place so that animateComboPanel can slide them up.
		if (comboContainer != null && giftRankContainer != null)
			comboContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				@Override
				public void onGlobalLayout() {
					if (comboContainer.getMeasuredHeight() > 0) {
						// Removing the listener first keeps later layout passes from resetting the
						// translation while the panel is shown.
						comboContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
						// Example: a measured height of 120 px plus 5 dp at density 3 (15 px)
						// moves both containers down by 135 px.
						comboContainer.setTranslationY(comboContainer.getMeasuredHeight() + DYDensityUtils.dip2px(TRANSLATE_OFFSET_DP));
						giftRankContainer.setTranslationY(comboContainer.getMeasuredHeight() + DYDensityUtils.dip2px(TRANSLATE_OFFSET_DP));
					}
				}
			});

		updateFirstRechargeIcon();

		/*
		 * 道具特效动画所需的容器，通过 GiftParamBean 传递下去
		 */
		bottomPropContainer = (ViewGroup) findViewById(R.id.bottom_prop_gp);
	}

	/**
	 * When the recharge rebate is active the icon shows the rebate image; otherwise visibility
	 * follows the first-recharge rules in refreshFirstRechargeEntry.
	 */
	private void updateFirstRechargeIcon() {
		if (AppConfig.getInstance().isRechargeRebaseActive()) {
			if (firstRechargeIcon != null) {
				firstRechargeIcon.setVisibility(VISIBLE);
				firstRechargeIcon.setImageResource(R.drawable.icon_recharge_rebate);
			}
		} else {
			refreshFirstRechargeEntry();
		}
	}

	/**
	 * Does nothing until a BadgeAnchorInfoEvent with anchor info has been received, because the
	 * dialog needs the anchor value from getBn().
	 */
	private void showFirstRechargeDialog() {
		if (badgeAnchorEvent != null && badgeAnchorEvent.anchorInfo != null) {
			FirstRecharge6RmbMgr.INSTANCE.showDialog(getContext(), badgeAnchorEvent.anchorInfo.getBn(), RoomInfoManager.getInstance().getRoomInfoBean());
		}
	}

	/**
	 * Skipped entirely while the rebate is active; otherwise the entry is visible only for a user
	 * with a nickname for whom FirstRecharge6RmbMgr reports availability.
	 */
	private void refreshFirstRechargeEntry() {
		if (!AppConfig.getInstance().isRechargeRebaseActive()) {
			firstRechargeIcon.setOnClickListener(this);
			if (UserInfoManger.getInstance().hasNickname()) {
				if (FirstRecharge6RmbMgr.INSTANCE.isAvailable(true)) {
					firstRechargeIcon.setVisibility(VISIBLE);
				} else {
					firstRechargeIcon.setVisibility(GONE);
				}
			} else {
				firstRechargeIcon.setVisibility(GONE);
			}
		}
	}

	/**
	 * Keeps the last event that carried anchor info, but refreshes the entry on every event,
	 * including one without anchor info.
	 */
	public void onEventMainThread(BadgeAnchorInfoEvent badgeAnchorInfoEvent) {
		if (badgeAnchorInfoEvent != null && badgeAnchorInfoEvent.anchorInfo != null) {
			badgeAnchorEvent = badgeAnchorInfoEvent;
		}
		refreshFirstRechargeEntry();
	}

	/**
	 * Handles the tab labels, the rank and recharge entries, the combo-detail button and the popup
	 * confirm button; any other id falls through with no action.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// The confirm button belongs to the popup built in showFansGiftTips; clearing the
			// field lets the next popup be created fresh.
			case R.id.fans_tip_confirm_tv:
				if (fansTipPopup != null && fansTipPopup.isShowing()) {
					fansTipPopup.dismiss();
					fansTipPopup = null;
				}
				break;
			case R.id.btn_gift_rank:
				if (skipListener != null) {
					skipListener.onSkipRank();
				}
				PointManager.getInstance().dot("click_gift_gftl|page_studio_l", DotUtil.toJsonPairs(new String[]{"s_type", getStypeCode(screenType)}));
				// The room info bean is read without a null check; the rank page opens only when
				// GiftRankUtil finds an activity id for the room's cid1 and cid2.
				String actId = GiftRankUtil.getActId(RoomInfoManager.getInstance().getRoomInfoBean().getCid1(),
						RoomInfoManager.getInstance().getRoomInfoBean().getCid2());
				if (!TextUtils.isEmpty(actId)) {
					H5WebActivity.start(context, WebPageType.GIFT_RANK.getTitle(), WebPageType.GIFT_RANK.getUrl(new ParameterBean("actId", actId)));
				}
				break;
			case R.id.label_first_recharge:
				if (!AppConfig.getInstance().isRechargeRebaseActive()) {
					showFirstRechargeDialog();
					PointManager.getInstance().dot("click_gift_getbadge|page_studio_l",
							DotUtil.toJsonPairs(new String[]{"s_type", getStypeCode(screenType)}));
				}
				break;
			// Inactive labels are black in portrait and white in landscape, the active one is
			// orange, and only the selected widget and indicator stay visible.
			case R.id.label_gift:
				if (screenType != 2) {
					propLabel.setTextColor(context.getResources().getColor(R.color.text_color_black));
					nobleLabel.setTextColor(context.getResources().getColor(R.color.text_color_black));
				} else {
					propLabel.setTextColor(context.getResources().getColor(com.evmeto.scan.R.color.white));
					nobleLabel.setTextColor(context.getResources().getColor(com.evmeto.scan.R.color.white));
				}
				giftLabel.setTextColor(context.getResources().getColor(R.color.text_color_orange));
				giftWidget.setVisibility(VISIBLE);
				propWidget.setVisibility(GONE);
				nobleGiftWidget.setVisibility(GONE);
				giftIndicator.setVisibility(View.VISIBLE);
				propIndicator.setVisibility(GONE);
				nobleIndicator.setVisibility(GONE);

				/* 记录当前选中的礼物 */
				if (giftWidget.isChecked()) {
					currentGiftInfo = giftWidget.giftInfo;
				} else {
					currentGiftInfo = null;
				}
				// The selection is rebuilt from the widget's checked state, so the combo panel
				// reflects the tab now on screen rather than the previous one.
				if (currentGiftInfo == null) {
					hideComboPanel();
				} else {
					updateComboGiftTip(currentGiftInfo[9].toString(), currentGiftInfo[7].toString());
				}

				// Replays the widget's saved position and item so its own selection handling runs
				// again for the tab being shown.
				giftWidget.onGiftItemSelected(giftWidget.giftPosition, giftWidget.giftInfo);

				// 记录当前用户点击标签页
				GiftHandleManager.getInstance(getContext()).dispatchGiftExtend(new GiftParamBean(2).setDisplayMode(10), false);
				break;
			case R.id.noble_recharge_container:
				//获取当前的贵族信息
				if (context != null && context instanceof MobilePlayerActivity) {
					// The member info comes from whichever player activity hosts this view; for
					// any other context the previous value is kept.
					memberInfo = ((MobilePlayerActivity) context).getMemberInfoResBean();
				} else if (context != null && context instanceof AudioPlayerActivity) {
					memberInfo = ((AudioPlayerActivity) context).getMemberInfoResBean();
				}
				NoblePurchaseActivity.show(context, RoomInfoManager.getInstance().getRoomId());
				String subData;
				// The open event is reported with s_type only, while the renewal event also
				// carries the noble level, which is "0" when member info or its level is missing.
				if ("click_gift_noble_open|page_studio_l".equals(nobleDotEvent)) {
					subData = DotUtil.toJsonPairs(new String[]{"s_type", sTypeCode});
				} else {
					String level = memberInfo == null || TextUtils.isEmpty(memberInfo.getNl()) ? "0" : memberInfo.getNl();
					subData = DotUtil.toJsonPairs(new String[]{"s_type", sTypeCode, "level", level});
				}
				PointManager.getInstance().dot(nobleDotEvent, subData);
				break;
			case R.id.label_noble:
				if (screenType != 2) {
					propLabel.setTextColor(context.getResources().getColor(R.color.text_color_black));
					giftLabel.setTextColor(context.getResources().getColor(R.color.text_color_black));
				} else {
					propLabel.setTextColor(context.getResources().getColor(com.evmeto.scan.R.color.white));
					giftLabel.setTextColor(context.getResources().getColor(com.evmeto.scan.R.color.white));
				}
				nobleLabel.setTextColor(context.getResources().getColor(R.color.text_color_orange));
				nobleGiftWidget.setVisibility(VISIBLE);
				propWidget.setVisibility(GONE);
				giftWidget.setVisibility(GONE);
				giftIndicator.setVisibility(GONE);
				propIndicator.setVisibility(GONE);
				nobleIndicator.setVisibility(VISIBLE);

				/* 记录当前选中的礼物 */
				if (nobleGiftWidget.isChecked()) {
					currentGiftInfo = nobleGiftWidget.giftInfo;
				} else {
					currentGiftInfo = null;
				}
				if (currentGiftInfo == null) {
					hideComboPanel();
				} else {
					updateComboGiftTip(currentGiftInfo[9].toString(), currentGiftInfo[7].toString());
				}

				// Unlike the gift tab, the noble widget's item comes from getGiftInfo() rather
				// than the giftInfo field.
				nobleGiftWidget.onGiftItemSelected(nobleGiftWidget.giftPosition, nobleGiftWidget.getGiftInfo());

				// 记录当前用户点击标签页
				GiftHandleManager.getInstance(getContext()).dispatchGiftExtend(new GiftParamBean(2).setDisplayMode(11), false);
				break;
			case R.id.label_prop:
				// The prop list is reloaded only when the red dot was visible at click time, which
				// happens before the FansGiftEvent below is posted.
				if (propRedDot.getVisibility() == VISIBLE) {
					APIHelper.getInstance().requestPropList(RoomInfoManager.getInstance().getRoomId(), new DefaultCallback<PropBean>() {
						@Override
						public void onSuccess(PropBean o) {
							handlePropResult(o);
						}

						public void handlePropResult(PropBean propBean) {
							propWidget.setPropData(propBean);
							showFansGiftTipsIfNeeded(propBean);
						}
					});
				}
				if (screenType != 2) {
					giftLabel.setTextColor(context.getResources().getColor(R.color.text_color_black));
					nobleLabel.setTextColor(context.getResources().getColor(R.color.text_color_black));
				} else {
					giftLabel.setTextColor(context.getResources().getColor(com.evmeto.scan.R.color.white));
					nobleLabel.setTextColor(context.getResources().getColor(com.evmeto.scan.R.color.white));
				}
				propLabel.setTextColor(context.getResources().getColor(R.color.text_color_orange));
				giftWidget.setVisibility(GONE);
				propWidget.setVisibility(VISIBLE);
				nobleGiftWidget.setVisibility(GONE);
				giftIndicator.setVisibility(GONE);
				propIndicator.setVisibility(View.VISIBLE);
				nobleIndicator.setVisibility(GONE);

				PointManager.getInstance().dot("click_bag|page_studio_l|1", DotUtil.toJsonPairs(new String[]{"s_type", sTypeCode}));
				// Every registered subscriber receives this event, including this view's own
				// onEventMainThread(FansGiftEvent), which sets the red dot from the event's flag.
				EventBus.getDefault().post(new FansGiftEvent(false));
				hideComboPanel();
				// Props never feed the combo panel, so it is hidden before the prop widget
				// reselects its item.
				propWidget.onGiftItemSelected(propWidget.giftPosition, propWidget.getPropItems());
				// 记录当前用户点击标签页
				GiftHandleManager.getInstance(getContext()).dispatchGiftExtend(new GiftParamBean(2).setDisplayMode(12), false);
				break;
			case R.id.combo_more:
				// Fast repeated clicks are ignored; the click is reported only for screenType 3
				// (page_studio_p) and 1 (page_studio_l), not for landscape.
				if (!DYViewUtils.isFastClick()) {
					openComboGiftDetail();
					if (3 == screenType) {
						PointManager.getInstance().dotClick("click_combo_gift_get_gift_area|page_studio_p");
					} else if (1 == screenType) {
						PointManager.getInstance().dotClick("click_combo_gift_get_gift_area|page_studio_l");
					}
				}
				break;
		}
	}

	/* 是否应该展示“点亮粉丝勋章”的文字提示 */
	private void showFansGiftTipsIfNeeded(PropBean propBean) {
		// Server seconds are converted to milliseconds so they compare with the stored time; for
		// example 1000 s becomes 1,000,000 ms.
		long currentTime = DYNetTime.getServerTimeSeconds() * 1000L;
		long lastTime = spHelper.getLong("key_fans_tips_time", 0L);
		// Returns before any other check, so once the tip has been shown no further prop refresh
		// that day can show it again.
		if (DYDateUtils.isSameDay(lastTime, currentTime)) {
			return;
		}

		// The tip needs a fans gift from FansGiftEvent and a prop list, and it is never shown in
		// landscape.
		if (fansGiftBean == null || propBean == null || propBean.getPropList() == null || screenType == 2) {
			return;
		}

		for (PropBean.PropInfoBean item : propBean.getPropList()) {
			if (fansGiftBean.getGpid().equals(item.getPropId())) {
				showFansGiftTips(item);
				// The time is saved only when a matching prop was found, so a day without a match
				// leaves the tip eligible for a later refresh.
				spHelper.putLong("key_fans_tips_time", currentTime);
				return;
			}
		}
	}

	/**
	 * The full list always goes to the gift widget; the noble widget is updated only when some
	 * gift is marked as noble, and the noble tab's visibility follows that result.
	 */
	public void setGiftsData(List<GiftBean> list) {
		if (giftWidget != null) {
			giftWidget.setGiftsData(list);
		}

		if (hasNobleGift(list)) {
			if (nobleGiftWidget != null) {
				nobleGiftWidget.setGiftData(list);
			}
			setNobleLabelVisible(true);
		} else {
			setNobleLabelVisible(false);
		}
	}

	/**
	 * A gift counts as noble when its gt field equals "1"; the first match ends the scan.
	 */
	private boolean hasNobleGift(List<GiftBean> list) {
		for (GiftBean gift : list) {
			if ("1".equals(gift.getGt())) {
				return true;
			}
		}
		return false;
	}

	private void setNobleLabelVisible(boolean visible) {
		findViewById(R.id.noble_label_container).setVisibility(visible ? VISIBLE : GONE);
	}

	/**
	 * Picks the noble entry's animated icon and dot event from the member status: the weak tip
	 * with a day count, then renewal during protection, otherwise open.
	 */
	public void setNobleStatus(MemberInfoResBean status) {
		if (nobleGiftWidget != null) {
			nobleGiftWidget.setNobleStatus(status);
		}
		// The day-left text is hidden first and shown again only by the weak-tip branch.
		nobleDayLeftText.setVisibility(GONE);
		if (status != null) {
			float leftDay = status.getNobleLeftDay();

			// Example: if getRenewalTipDays returned 7, a noble with 3 days left and no noble card
			// takes this branch, while 0 days left falls through to the protection check.
			if (status.isNoble()
					&& leftDay <= NobleManager.getInstance().getRenewalTipDays()
					&& leftDay > 0
					&& !status.isNobleCard()) {
				setNobleAnimation(R.drawable.anim_noble_weak_tip);
				nobleDayLeftText.setVisibility(VISIBLE);
				nobleDayLeftText.setText(context.getString(R.string.noble_weak_tip, status.getNobleWeakTipDay()));
				nobleDotEvent = "click_gift_noble_renewal|page_studio_l";
			} else {
				if (status.isInTermOfProtection() && status.isNobleCard() == false) {
					setNobleAnimation(R.drawable.anim_giftpannel_renewal);
					nobleDotEvent = "click_gift_noble_renewal|page_studio_l";
				} else {
					setNobleAnimation(R.drawable.anim_giftpannel_noble);
					nobleDotEvent = "click_gift_noble_open|page_studio_l";

				}
			}
		} else {
			// Without a status, UserInfoManger decides: a noble without a noble prop gets the
			// renewal icon, and everyone else gets the open icon.
			if (UserInfoManger.getInstance().isNoble() && !UserInfoManger.getInstance().isNobleProp()) {
				setNobleAnimation(R.drawable.anim_giftpannel_renewal);
				nobleDotEvent = "click_gift_noble_renewal|page_studio_l";
			} else {
				setNobleAnimation(R.drawable.anim_giftpannel_noble);
				nobleDotEvent = "click_gift_noble_open|page_studio_l";
			}
		}

		// setNobleAnimation already marks the animation as running, so this restarts the newly set
		// drawable once more.
		if (btnsAnimating) {
			startBtnsAnim(true);
		}
	}

	/**
	 * Stops the old frame animation before the image is swapped so the old drawable is not left
	 * running, then starts the new one.
	 */
	private void setNobleAnimation(int localId) {
		startBtnsAnim(false);
		nobleRechargeIcon.setImageResource(localId);
		startBtnsAnim(true);
	}

	/**
	 * Maps screenType to s_type: 1 gives "3", 2 gives "2", 3 gives "1", and any other value,
	 * including the 0 left by the one-argument constructor, gives an empty string.
	 */
	private String getStypeCode(int screentype) {
		String sType = "";
		switch (screentype) {
			case 1:
				sType = "3";
				break;
			case 2:
				sType = "2";
				break;
			case 3:
				sType = "1";
				break;
			default:
				break;
		}
		return sType;
	}

	/**
	 * Returns null for a null or unmeasured view; otherwise returns a bitmap copy of the view's
	 * current appearance.
	 */
	public Bitmap getIconBmp(View view) {
		Bitmap icon = null;
		if (view != null && view.getMeasuredHeight() > 0 && view.getMeasuredWidth() > 0) {
			view.setDrawingCacheEnabled(true);
			view.buildDrawingCache();
			Bitmap cache = view.getDrawingCache();
			// The drawing cache is copied because it belongs to the view and is destroyed below;
			// when the cache is unusable, the view is drawn into a new ARGB_8888 bitmap of its
			// measured size.
			if (cache != null && cache.getWidth() > 0 && cache.getHeight() > 0) {
				icon = Bitmap.createBitmap(cache);
			} else {
				icon = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
				Canvas canvas = new Canvas(icon);
				view.draw(canvas);
			}
			// Turns the cache off again so the snapshot does not keep a cached bitmap alive on the
			// view.
			view.setDrawingCacheEnabled(false);
			view.destroyDrawingCache();
		}
		return icon;
	}

	/**
	 * Uses the rank config cached in AppConfig when it is present; otherwise the config is fetched
	 * first, and the result for this room's cid1 and cid2 goes to applyGiftRankState.
	 */
	public void checkGiftRankAction(final String cid1, final String cid2) {
		String str = AppConfig.getInstance().getGiftRankConfig();
		if (TextUtils.isEmpty(str)) {
			APIHelper.getInstance().requestGiftRankConfig(new JsonCallback<String>() {

				@Override
				public void onSuccess(String response) {
					// The response is stored before hasRankAction runs, because that call reads
					// the config from AppConfig.
					AppConfig.getInstance().setGiftRankConfig(response);
					super.onSuccess(response);
					boolean hasRank = GiftRankUtil.hasRankAction(cid1, cid2);
					applyGiftRankState(hasRank);
				}

				@Override
				public void onFailure(String code, String msg) {
					super.onFailure(code, msg);
					// Storing an empty config makes the next call fetch again, and the rank
					// feature stays off in the meantime.
					AppConfig.getInstance().setGiftRankConfig("");
					applyGiftRankState(false);
				}

				@Override
				public void onError(Call call, Exception e) {
					super.onError(call, e);
					AppConfig.getInstance().setGiftRankConfig("");
					applyGiftRankState(false);
				}
			});
		} else {
			applyGiftRankState(GiftRankUtil.hasRankAction(cid1, cid2));
		}
	}

	/**
	 * The rank button appears only when the room has a rank action and the gift widget holds at
	 * least one rank gift; both gift widgets refresh so they can show the flag.
	 */
	private void applyGiftRankState(boolean hasGiftRank) {
		this.hasGiftRank = hasGiftRank;
		giftRankBtn.setVisibility(giftWidget.hasRankGift() && hasGiftRank ? VISIBLE : GONE);
		giftWidget.setHasGiftRankAction(hasGiftRank);
		nobleGiftWidget.setHasGiftRankAction(hasGiftRank);
		giftWidget.refresh();
		nobleGiftWidget.refresh();
	}

	/**
	 * Returns 0 while the button is not visible; an unmeasured button is measured with an
	 * unspecified spec to get its natural height.
	 */
	public int getRankBtnHeight() {
		int height = 0;
		if (giftRankBtn.getVisibility() == VISIBLE) {
			if (giftRankBtn.getMeasuredHeight() == 0) {
				giftRankBtn.measure(0, 0);
			}
			height = giftRankBtn.getMeasuredHeight();
		}
		return height;
	}

	/**
	 * The activity id comes from the hosting activity's room info, and without a host room it
	 * stays empty, so no request is made.
	 */
	public void getGiftRankData() {
		String actId = "";
		if (getRoomInfo() != null) {
			actId = GiftRankUtil.getActId(getRoomInfo().getCid1(), getRoomInfo().getCid2());
		}
		if (hasGiftRank && giftWidget.hasRankGift() && !TextUtils.isEmpty(actId)) {
			// 调用周榜接口
			APIHelper.getInstance().requestGiftWeekRank(actId, new DefaultCallback<GiftWeekRankBean>() {
				@Override
				public void onSuccess(GiftWeekRankBean o) {
					super.onSuccess(o);
					handleRankList(o);
				}

				public void handleRankList(GiftWeekRankBean bean) {
					// On success both lists are replaced by the new weekly ranks, which makes
					// every gift's tip available once more.
					giftRankList.clear();
					pendingRankList.clear();
					giftRankList.addAll(bean.getGiftRankList());
					pendingRankList.addAll(bean.getGiftRankList());
				}

				@Override
				public void onFailure(String code, String msg) {
					super.onFailure(code, msg);
					// On failure the pending list is refilled from the last successful fetch, so
					// tips already used can show again.
					pendingRankList.clear();
					pendingRankList.addAll(giftRankList);
				}
			});
		}
	}

	/**
	 * Returns the rank tip for the first pending entry whose gift id matches and removes that
	 * entry; returns an empty string when the list is empty or has no match.
	 */
	private CharSequence buildGiftRankTip(String giftId, String giftName) {
		CharSequence sequence = "";
		if (pendingRankList == null || pendingRankList.isEmpty()) {
			return sequence;
		}
		Iterator<GiftWeekRankInfoBean> it = pendingRankList.iterator();
		while (it.hasNext()) {
			GiftWeekRankInfoBean info = it.next();
			if (TextUtils.equals(giftId, info.getGiftId())) {
				sequence = buildGiftRankSpan(giftName, info.getRank(), info.getGiftSum());
				it.remove();
				break;
			}
		}
		return sequence;
	}


	/**
	 * 生成礼物周榜排名提示文案
	 */
	private CharSequence buildGiftRankSpan(String giftName, String rankNum, String giftSum) {
		CharSequence src = "";
		if (TextUtils.isEmpty(giftName) || TextUtils.isEmpty(rankNum)) {
			return src;
		}

		// A gift sum of zero gives the plain empty-rank text with no colouring.
		if (DYNumberUtils.toInt(giftSum) == 0) {
			src = context.getString(R.string.gift_rank_info_empty);
		} else {
			int rank = GiftRankUtil.getRankLimit(RoomInfoManager.getInstance().
					getRoomInfoBean().getCid1(), RoomInfoManager.getInstance().getRoomInfoBean().
					getCid2());
			String str;
			// A rank from 1 up to the category's limit is shown as is; any other value, such as 0
			// or a rank above the limit, shows the limit itself in the alternative text.
			if (DYNumberUtils.toInt(rankNum) > 0 && DYNumberUtils.toInt(rankNum) <= rank) {
				str = String.format(context.getString(R.string.gift_rank_info), giftName, rankNum);
			} else {
				str = String.format(context.getString(R.string.gift_rank_info_more), giftName, rank + "");
			}
			// Colours from three characters past the gift name to the end of the text; for example
			// a two-character name starts the colour at index 5.
			int startIndex = giftName.length() + 3;
			SpannableString span = new SpannableString(str);
			span.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.gift_rank_tip)), startIndex, str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			src = span;
		}
		return src;
	}

	/**
	 * Hides the rank tip after 3000 ms; the ticks are ignored.
	 */
	private CountDownTimer rankHideTimer = new CountDownTimer(3000, 1000) {
		@Override
		public void onTick(long millisUntilFinished) {
		}

		@Override
		public void onFinish() {
			if (giftRankTip != null) {
				giftRankTip.setVisibility(GONE);
			}
		}
	};

	/**
	 * Forced showing does not restart the hide timer; hiding also cancels the timer so a pending
	 * finish cannot act later.
	 */
	public void showRankInfoView(boolean forceShow) {
		if (forceShow) {
			giftRankTip.setVisibility(VISIBLE);
		} else {
			if (rankHideTimer != null) {
				rankHideTimer.cancel();
			}
			giftRankTip.setVisibility(GONE);
		}
	}

	public void setOnSkipListener(OnSkipListener listener) {
		skipListener = listener;
	}

	//获取礼物连击配置
	public void getComboGiftConfig() {
		MasterLog.debug("alex-", "查询连击礼物配置");
		// On success currentGiftInfo is re-evaluated so that a gift selected before the config
		// arrived gets its tip; if parsing throws, the previous config is kept.
		APIHelper.getInstance().requestComboGiftConfig(new JsonCallback<String>() {
			@Override
			public void onSuccess(String response) {
				super.onSuccess(response);
				try {
					JSONObject json = JSONObject.parseObject(response);
					comboGiftConfig = json.getJSONObject("data");
					if (currentGiftInfo != null) {
						updateComboGiftTip(currentGiftInfo[9].toString(), currentGiftInfo[7].toString());
					}
				} catch (Exception e) {
				}
			}

			@Override
			public void onFailure(String code, String msg) {
				super.onFailure(code, msg);
				MasterLog.debug("alex-", "error");
			}
		});
	}

	//控制显隐并且控制连击tip的更改
	private void updateComboGiftTip(String giftId, final String giftName) {
		// An empty gift id hides the panel; with no config loaded yet the panel is left in its
		// current state.
		if (TextUtils.isEmpty(giftId)) {
			animateComboPanel(false);
		} else if (comboGiftConfig != null) {
			List<ComboGiftBean> list = getCurComboInfoList(giftId);
			if (list == null || list.size() == 0) {
				animateComboPanel(false);
			} else {
				if (comboTipText != null) {
					// Only the first combo entry that applies to this room builds the tip text.
					comboTipText.setText(buildComboTipSpan(list.get(0), giftName));
				}
				animateComboPanel(true);
			}
		}
	}

	private void hideComboPanel() {
		animateComboPanel(false);
	}

	//获取当前房间对应礼物的连击信息数组
	public ArrayList<ComboGiftBean> getCurComboInfoList(String data) {
		// The config maps each gift id to a JSON array of combo entries; callers check
		// comboGiftConfig for null first, and treat a null or empty result as no combo.
		ArrayList<ComboGiftBean> list = (ArrayList<ComboGiftBean>) JSONArray.parseArray(comboGiftConfig.getString(data), ComboGiftBean.class);
		if (list != null) {
			Iterator<ComboGiftBean> it = list.iterator();
			while (it.hasNext()) {
				ComboGiftBean item = it.next();
				// Entries whose range does not include the current room's cid1 and cid2 are
				// removed in place.
				if (!item.isInRange(RoomInfoManager.getInstance().getRoomInfoBean().getCid1(), RoomInfoManager.getInstance().getRoomInfoBean().getCid2())) {
					it.remove();
				}
			}
		}
		return list;
	}

	/**
	 * Slides the combo panel and rank container together over 300 ms: to translationY 0 when
	 * shown, and back to the combo height plus the dp offset when hidden.
	 */
	private void animateComboPanel(boolean shown) {
		if (shown != comboPanelShown) {
			if (animatorSet == null) {
				animatorSet = new AnimatorSet();
			} else if (animatorSet.isRunning()) {
				animatorSet.cancel();
			}
			ObjectAnimator showPanelAnim = null;
			ObjectAnimator translateRankBtnAnim = null;
			if (shown) {//连击panel向上滑动
				// The rank container starts from the combo container's translation rather than its
				// own, so both move in step.
				showPanelAnim = ObjectAnimator.ofFloat(comboContainer, "translationY", comboContainer.getTranslationY(), 0);
				translateRankBtnAnim = ObjectAnimator.ofFloat(giftRankContainer, "translationY", comboContainer.getTranslationY(), 0);
			} else {//panel回到原位
				showPanelAnim = ObjectAnimator.ofFloat(comboContainer, "translationY", comboContainer.getTranslationY(), comboContainer.getMeasuredHeight() + DYDensityUtils.dip2px(TRANSLATE_OFFSET_DP));
				translateRankBtnAnim = ObjectAnimator.ofFloat(giftRankContainer, "translationY", giftRankContainer.getTranslationY(), comboContainer.getMeasuredHeight() + DYDensityUtils.dip2px(TRANSLATE_OFFSET_DP));
			}

			showPanelAnim.setDuration(300);
			translateRankBtnAnim.setDuration(300);
			animatorSet.playTogether(showPanelAnim, translateRankBtnAnim);

			animatorSet.start();
			// The state is recorded as soon as the animation starts, so a second call with the
			// same value during the animation does nothing.
			comboPanelShown = shown;
		}
	}

	/**
	 * Formats the combo tip from the gift name, combo count and reward name, then colours the
	 * count and the reward name.
	 */
	private CharSequence buildComboTipSpan(ComboGiftBean comboGiftBean, String name) {
		CharSequence str = "";
		if (comboGiftBean == null || TextUtils.isEmpty(name)) {
			return str;
		}

		ComboGiftBean msg = comboGiftBean;
		String content = String.format(getResources().getString(R.string.combo_gift_tip), name, msg.getComboNum(), msg.getName());

		// The count span starts one character before the first occurrence of the count and ends
		// after it; for example a count "10" at index 12 colours 11 to 14. A count at index 0 or
		// not found gets no span.
		int numFirst = content.indexOf(msg.getComboNum()) == 0 ? 0 : content.indexOf(msg.getComboNum()) - 1;
		int numSecond = content.indexOf(msg.getComboNum()) == 0 ? 0 : content.indexOf(msg.getComboNum()) + msg.getComboNum().length();
		// The reward span runs from the reward name's first occurrence to the end of the text, and
		// is skipped when the name is at index 0 or absent.
		int giftFirst = content.indexOf(msg.getName()) == 0 ? 0 : content.indexOf(msg.getName());
		int giftSecond = content.indexOf(msg.getName()) == 0 ? 0 : content.length();

		SpannableString span = new SpannableString(content);
		if (numFirst > 0) {
			span.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.fc_09)), numFirst, numSecond, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		if (giftFirst > 0) {
			span.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.fc_09)), giftFirst, giftSecond, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		str = span;
		return str;
	}

	//收起连击面板并清除缓存的连击礼物配置
	public void clearComboGiftData() {
		// After this, combo tips stay unchanged until getComboGiftConfig loads a new config.
		hideComboPanel();
		comboGiftConfig = null;
		MasterLog.debug("alex-", "切换房间，清除缓存的连击礼物配置");
	}

	/**
	 * Opens the combo detail page with the selected gift's name and id; nothing happens when no
	 * gift is selected.
	 */
	private void openComboGiftDetail() {
		if (currentGiftInfo != null) {
			Intent intent = new Intent(getContext(), ComboGiftDetailActivity.class);
			intent.putExtra("gName", currentGiftInfo[7].toString());
			intent.putExtra("gId", currentGiftInfo[9].toString());
			getContext().startActivity(intent);
		}
	}

	public int getComboGiftContainerHeight() {
		int height = 0;
		if (comboContainer != null) {
			// Measures again on every call with an unspecified spec, so the result is the
			// container's natural height even before layout.
			comboContainer.measure(0, 0);
			MasterLog.debug("alex-", comboContainer.getMeasuredHeight() + "");
			height = comboContainer.getMeasuredHeight();
		}
		return height;
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Unregistering stops the EventBus handlers while detached, and cancelling the timer keeps
		// it from acting on the tip after the view is gone.
		EventBus.getDefault().unregister(this);
		rankHideTimer.cancel();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// EventBus handlers in this class run only between attach and detach.
		EventBus.getDefault().register(this);
	}

	/**
	 * LiveAgent layer events: attack-prop and custom-prop events light the red dot, and a refresh
	 * event reloads the prop list with the fans-tip check.
	 */
	@Override
	public void onEvent(DYAbsLayerEvent event) {
		if (event == null) {
			return;
		}

		if (event instanceof RcvAttackPropEvent) {
			propRedDot.setVisibility(VISIBLE);
		} else if (event instanceof CustomGetPropEvent) {
			propRedDot.setVisibility(VISIBLE);
		} else if (event instanceof RefreshPropEvent) {
			APIHelper.getInstance().requestPropList(RoomInfoManager.getInstance().getRoomId(), new DefaultCallback<PropBean>() {
				@Override
				public void onSuccess(PropBean o) {
					handlePropResult(o);
				}

				public void handlePropResult(PropBean propBean) {
					propWidget.setPropData(propBean);
					showFansGiftTipsIfNeeded(propBean);
				}
			});
		}
	}

	@Override
	public void onGlobalEvent(DYGlobalMsgEvent dyGlobalMsgEvent) {

	}

	/**
	 * Room info comes from the hosting player activity; any other context gives null.
	 */
	private RoomInfoBean getRoomInfo() {
		if (context instanceof MobilePlayerActivity) {
			return ((MobilePlayerActivity) context).mRoomInfo;
		} else if (context instanceof AudioPlayerActivity) {
			return ((AudioPlayerActivity) context).mRoomInfo;
		}
		return null;
	}

	private View propRedDot;

	/**
	 * 显示"点亮粉丝勋章"的文字提示
	 */
	public void showFansGiftTips(PropBean.PropInfoBean propBean) {

		View popupView = LayoutInflater.from(getContext()).inflate(R.layout.fans_gift_tips_popupwindow, null);
		// The popup is focusable and dismissable by an outside touch; the empty BitmapDrawable
		// background lets outside touches dismiss it.
		fansTipPopup = new PopupWindow(popupView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
		fansTipPopup.setTouchable(true);
		fansTipPopup.setOutsideTouchable(true);
		fansTipPopup.setBackgroundDrawable(new BitmapDrawable());
		TextView fansTipConfirm = (TextView) popupView.findViewById(R.id.fans_tip_confirm_tv);
		ImageView fansIcon = (ImageView) popupView.findViewById(R.id.iv_fans_badge_tips);
		TextView fansGiftName = (TextView) popupView.findViewById(R.id.fans_gift_name);
		if (fansGiftBean != null) {
			fansIcon.setImageDrawable(FansMetalManager.getInstance().getFansMetal(context, fansGiftBean.getGbr(),
					fansGiftBean.getGbnn(), fansGiftBean.getGbl()));
		}
		// The confirm button is routed to onClick, which dismisses this popup and clears
		// fansTipPopup.
		fansTipConfirm.setOnClickListener(this);
		// Shows the prop name and count joined by "*", for example a name with count 3 becomes
		// "name*3".
		fansGiftName.setText(propBean.getPropName() + "*" + propBean.getCount());
		fansTipPopup.showAtLocation((View) findViewById(R.id.prop_widget), Gravity.BOTTOM, 0, 0);
	}

	/**
	 * Does nothing unless both the tip and rank container exist; while the tip shows, the rank and
	 * combo containers are hidden, and turning it off makes them visible again.
	 */
	public void showLinkMicPkTip(boolean flag) {
		if (linkMicPkTip != null && giftRankContainer != null)
			if (flag) {
				String name = RoomInfoManager.getInstance().getRoomInfoBean() == null ? "" : RoomInfoManager.getInstance().getRoomInfoBean().getNickname();
				String text = String.format(context.getResources().getString(R.string.linkpk_gift_tip), name);
				linkMicPkTip.setText(text);
				linkMicPkTip.setVisibility(VISIBLE);
				giftRankContainer.setVisibility(GONE);
				if (comboContainer != null)
					comboContainer.setVisibility(GONE);
			} else {
				linkMicPkTip.setVisibility(GONE);
				giftRankContainer.setVisibility(VISIBLE);
				if (comboContainer != null)
					comboContainer.setVisibility(VISIBLE);
			}
	}

	public int getLinkPkTipLocationY() {
		if (giftWidget != null) {
			if (giftWidget.getMeasuredHeight() == 0) {
				giftWidget.measure(0, 0);
			}
			// Example: a 1920 px screen with a 600 px gift widget gives 1320; an unmeasured widget
			// is measured first.
			int locationH = DYWindowUtils.getScreenHeight() - giftWidget.getMeasuredHeight();
			return locationH;
		}
		return 0;
	}

	/**
	 * The noble icon's drawable has to be an AnimationDrawable, which holds for each resource set
	 * through setNobleAnimation; another drawable would make the cast throw.
	 */
	public void startBtnsAnim(boolean flag) {
		if (nobleRechargeIcon != null) {
			AnimationDrawable animationDrawable = (AnimationDrawable) nobleRechargeIcon.getDrawable();
			if (flag) {
				animationDrawable.start();
			} else {
				animationDrawable.stop();
			}
			btnsAnimating = flag;
		}
	}

	/**
	 * Forwards to the first visible tab in gift, noble, prop order; with no tab visible nothing
	 * happens.
	 */
	public void startComboAnim(String giftId, long animTime, long giftSuffix, long uid) {
		if (giftWidget.getVisibility() == VISIBLE) {
			giftWidget.startComboAnim(giftId, animTime, giftSuffix, uid);
		} else if (nobleGiftWidget.getVisibility() == VISIBLE) {
			nobleGiftWidget.startComboAnim(giftId, animTime, giftSuffix, uid);
		} else if (propWidget.getVisibility() == VISIBLE) {
			propWidget.startComboAnim(giftId, animTime, giftSuffix, uid);
		}
	}

	public void resetGiftSendBtnState() {
		giftWidget.resetGiftSendBtnState();
		nobleGiftWidget.resetGiftSendBtnState();
		propWidget.resetGiftSendBtnState();
	}

	/**
	 * Only lights the prop red dot.
	 */
	public void onEventMainThread(RcvNpwarnEvent event) {
		propRedDot.setVisibility(VISIBLE);
	}

	/**
	 * Lights the prop red dot, with a toast in every layout except landscape.
	 */
	public void onEventMainThread(RawpEvent event) {
		propRedDot.setVisibility(VISIBLE);
		if (screenType != 2) {//横屏不toast
			ToastUtils.showRes(R.string.dream_island_rcv_prop);
		}
	}

	/**
	 * Returns the panel to the gift tab and clears the PK tip, combo state and send buttons;
	 * currentGiftInfo is left as it was.
	 */
	public void resetState() {
		showLinkMicPkTip(false);
		clearComboGiftData();
		resetGiftSendBtnState();

		if (screenType != 2) {
			propLabel.setTextColor(context.getResources().getColor(R.color.text_color_black));
			nobleLabel.setTextColor(context.getResources().getColor(R.color.text_color_black));
		} else {
			propLabel.setTextColor(context.getResources().getColor(com.evmeto.scan.R.color.white));
			nobleLabel.setTextColor(context.getResources().getColor(com.evmeto.scan.R.color.white));
		}
		giftLabel.setTextColor(context.getResources().getColor(R.color.text_color_orange));
		giftWidget.setVisibility(VISIBLE);
		propWidget.setVisibility(GONE);
		nobleGiftWidget.setVisibility(GONE);
		giftIndicator.setVisibility(View.VISIBLE);
		propIndicator.setVisibility(GONE);
		nobleIndicator.setVisibility(GONE);
	}
}
