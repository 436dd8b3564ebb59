/*
 * Builds the gift panel's tab strip and content by inflating a horizontal or vertical layout,
 * chosen by the screenType styleable attribute, and then switching between a gift grid, a noble
 * gift grid and a prop grid when their labels are clicked. Selecting an item in any grid forwards
 * a GiftParamBean to GiftHandleManager. Gift and noble selections also drive two floating tips: a
 * weekly rank tip fed by getGiftRankData and a combo tip fed by getComboGiftConfig, both keyed by
 * the item array's id at index 9 and name at index 7. currentGiftInfo keeps the selected item
 * array so that tab switches, a late combo config reply and the combo detail click can reuse it.
 * The combo and rank containers slide together through translationY, and comboVisible records the
 * last target so that repeated show or hide calls are ignored.
 */
package tv.douyu.liveplayer.giftpanel.view;

import air.tv.douyu.android.R;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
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
import com.evmeto.lib.xdanmuku.bean.FansGiftBean;
import com.evmeto.lib.xdanmuku.bean.MemberInfoResBean;
import com.evmeto.live.common.beans.GiftBean;
import com.evmeto.live.common.beans.RoomInfoBean;
import com.evmeto.live.liveuser.manager.RoomInfoManager;
import com.evmeto.module.base.model.ParameterBean;
import com.evmeto.sdk.net.DYNetTime;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.orhanobut.logger.MasterLog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.Call;

import tv.douyu.business.businessframework.gifthandle.GiftHandleManager;
import tv.douyu.business.businessframework.gifthandle.GiftParamBean;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.control.api.JsonCallback;
import tv.douyu.control.manager.FansMetalManager;
import tv.douyu.control.manager.FirstRecharge6RmbMgr;
import tv.douyu.control.manager.NobleManager;
import tv.douyu.control.manager.UserBadgeManager;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.liveplayer.event.LPRecFansGiftEvent;
import tv.douyu.liveplayer.giftpanel.mananger.LPGiftManager;
import tv.douyu.liveplayer.giftpanel.mananger.LPGiftMessageControl;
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
import tv.douyu.view.activity.ComboGiftDetailActivity;
import tv.douyu.view.activity.NoblePurchaseActivity;
import tv.douyu.view.activity.webview.H5WebActivity;

/**
 * The widget is its own OnClickListener, so the tab labels, the rank button, the combo link, both
 * recharge icons and the fans tip popup's confirm button all go through the one onClick switch
 * keyed by view id.
 */
public class LPUIPresentWidget extends LinearLayout implements View.OnClickListener {


    /**
     * Holds the last non-null fans gift from onFansGiftEvent. showFansGiftTipsIfNeeded matches its
     * gpid against prop ids, and showFansGiftTips uses it for the badge image.
     */
    private FansGiftBean fansGiftBean;
    /**
     * The parsed data object of the combo config reply, mapping a gift id to a JSON array of
     * ComboGiftBean. It is null until getComboGiftConfig succeeds and again after
     * clearComboGiftData; while it is null, updateComboTip leaves the tip unchanged.
     */
    private JSONObject comboConfig;
    /**
     * The event id sent when the noble recharge icon is clicked. setNobleStatus sets it to the
     * open id or the renewal id, and onClick adds a level parameter for any id other than the open
     * one.
     */
    private String nobleClickEventId = "";
    /**
     * Assigned at the end of initViews and passed with each prop selection as the container for
     * GiftHandleManager.
     */
    private ViewGroup bottomPropContainer;
    private Context context;
    /**
     * Read from the ScreenType styleable at index 0, with a default of 1. Value 2 selects the
     * horizontal layout, for which the combo views are never looked up; values 1 and 3 send
     * different analytics events for the combo link.
     */
    private int screenType;
    /**
     * Refreshed from LPGiftMessageControl on each noble recharge click so that the click event can
     * carry the user's nl level.
     */
    private MemberInfoResBean memberInfo;

    /**
     * Set by showFansGiftTips and set back to null when its confirm button dismisses it in
     * onClick.
     */
    private PopupWindow fansTipsPopup;

    /**
     * screenType must be read before initViews, because the layout, the orientation and the label
     * sizing all depend on it; the TypedArray is recycled only after initViews returns.
     */
    public LPUIPresentWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ScreenType);
        screenType = typedArray.getInt(0, 1);
        initViews();
        typedArray.recycle();
    }

    /**
     * Same initialisation as the two-argument constructor, with a default style attribute.
     */
    public LPUIPresentWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ScreenType);
        screenType = typedArray.getInt(0, 1);
        initViews();
        typedArray.recycle();
    }

    /**
     * Shows or hides the prop tab red dot from the event. When the event carries no fans gift, the
     * earlier one is kept, so a dot-only event does not clear fansGiftBean.
     */
    public void onFansGiftEvent(LPRecFansGiftEvent event) {
        if (propRedDot != null) {
            propRedDot.setVisibility(event.getShowRedDot() ? VISIBLE : GONE);
        }
        if (event.getFansGift() != null) {
            this.fansGiftBean = event.getFansGift();
        }
    }

    /**
     * Opens the first recharge dialog only when room info and a current-room badge both exist and
     * the badge's rid equals the current room id; in every other case the click does nothing.
     */
    private void showFirstRechargeDialog() {
        RoomInfoBean roomInfoBean = RoomInfoManager.getInstance().getRoomInfoBean();
        if (null == roomInfoBean) {
            return;
        }
        if (null == UserBadgeManager.getInstance().getCurrentRoomBadge()) {
            return;
        }

        if (UserBadgeManager.getInstance().getCurrentRoomBadge().getRid().equals(roomInfoBean.getRoomId())) {
            FirstRecharge6RmbMgr.INSTANCE.showDialog(getContext(), UserBadgeManager.getInstance().getCurrentRoomBadge().getBnn(), roomInfoBean);
        }
    }

    /**
     * The analytics s_type value, computed once from screenType in initViews.
     */
    private String screenTypeCode = "";

    private TextView nobleLabel;
    private TextView propLabel;
    private TextView giftLabel;
    private ImageView nobleRechargeIcon;
    private View nobleIndicator;
    private View propIndicator;
    private View giftIndicator;
    private TextView nobleDayLeftText;
    private TextView linkMicPkTip;
    private ImageView firstRechargeIcon;

    public LPUIBaseGiftWidget giftWidget;
    public LPUIPropWidget propWidget;
    public LPUINobleGiftWidget nobleGiftWidget;

    private RelativeLayout comboContainer;
    private TextView comboTipText;

    private LinearLayout spareContainer;
    private TextView comboMoreView;
    private View propRedDot;
    /**
     * Stores the last time the fans gift tip was shown, under key_fans_tips_time.
     */
    private SpHelper spHelper = new SpHelper();

    private ImageView giftRankButton;
    private TextView giftRankText;
    private LinearLayout giftRankContainer;
    /**
     * The last result passed to updateGiftRankState; getGiftRankData fetches only while it is
     * true.
     */
    private boolean giftRankEnabled = false;
    /**
     * The last successful weekly rank reply, kept intact so that rankInfoList can be refilled when
     * a refresh fails.
     */
    private List<GiftWeekRankInfoBean> weekRankList = new ArrayList<>();
    /**
     * The ranks still waiting to be shown. popGiftRankTip removes each entry as it is used, so a
     * gift's rank tip appears once per fill of this list.
     */
    private List<GiftWeekRankInfoBean> rankInfoList = new ArrayList<>();
    /**
     * Hides the rank tip when three seconds have passed since start; the one-second ticks do
     * nothing.
     */
    private CountDownTimer giftRankTimer = new CountDownTimer(3 * 1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            if (giftRankText != null) {
                giftRankText.setVisibility(GONE);
            }
        }
    };
    private OnSkipListener skipListener;

    /**
     * Callbacks to the host: onRankClick runs before the rank page opens, and onRankTipShown runs
     * just before a rank tip becomes visible.
     */
    public interface OnSkipListener {
        void onRankClick();

        void onRankTipShown();
    }

    private void initViews() {
        LayoutInflater layoutInflater;
        MasterLog.debug("zhanglie", "screenType=" + screenType);
        // Screen type 2 inflates the horizontal layout into this view in horizontal orientation;
        // every other value uses the vertical layout.
        if (2 == screenType) {
            MasterLog.debug("zhanglie", "11111111111111");
            setOrientation(LinearLayout.HORIZONTAL);
            layoutInflater = LayoutInflater.from(context);
            layoutInflater.inflate(R.layout.lp_view_present_horizontal, this);
        } else {
            MasterLog.debug("zhanglie", "2222222222222222222");
            setOrientation(LinearLayout.VERTICAL);
            layoutInflater = LayoutInflater.from(context);
            layoutInflater.inflate(R.layout.lp_view_present, this);
        }

        // Both layouts must supply these ids. The labels and the recharge and rank icons get click
        // listeners right away, without null checks.
        giftWidget = (LPUIBaseGiftWidget) findViewById(R.id.gift_widget);
        propWidget = (LPUIPropWidget) findViewById(R.id.prop_widget);
        nobleGiftWidget = (LPUINobleGiftWidget) findViewById(R.id.noble_gift_widget);
        giftLabel = (TextView) findViewById(R.id.label_gift);
        propLabel = (TextView) findViewById(R.id.label_prop);
        nobleLabel = (TextView) findViewById(R.id.label_noble);
        nobleRechargeIcon = (ImageView) findViewById(R.id.label_noble_recharge);
        giftRankButton = (ImageView) findViewById(R.id.btn_gift_rank);
        giftRankText = (TextView) findViewById(R.id.gift_rank);
        propRedDot = findViewById(R.id.prop_red_dot);
        giftRankContainer = (LinearLayout) findViewById(R.id.gift_rank_container);
        giftIndicator = findViewById(R.id.gift_indicator);
        nobleIndicator = findViewById(R.id.noble_gift_indicator);
        propIndicator = findViewById(R.id.prop_indicator);
        nobleDayLeftText = (TextView) findViewById(R.id.noble_day_left);
        linkMicPkTip = (TextView) findViewById(R.id.link_mic_pk_tip);
        firstRechargeIcon = (ImageView) findViewById(R.id.label_first_recharge);


        giftLabel.setOnClickListener(this);
        propLabel.setOnClickListener(this);
        nobleLabel.setOnClickListener(this);
        nobleRechargeIcon.setOnClickListener(this);
        giftRankButton.setOnClickListener(this);
        firstRechargeIcon.setOnClickListener(this);


        // Outside screen type 2 only. In type 2, comboContainer, comboMoreView and comboTipText
        // stay null, so animateComboContainer returns early and no combo text is set.
        if (2 != screenType) {
            comboContainer = (RelativeLayout) findViewById(R.id.combo_container);
            comboMoreView = (TextView) findViewById(R.id.combo_more);
            comboTipText = (TextView) findViewById(R.id.combo_tips_1);


            comboMoreView.setOnClickListener(this);

            // In the vertical layouts the prop and noble labels start black; onClick later turns
            // the selected label orange.
            propLabel.setTextColor(getResources().getColor(com.evmeto.game.R.color.text_color_black));
            nobleLabel.setTextColor(getResources().getColor(com.evmeto.game.R.color.text_color_black));

        }


        if (2 == screenType) {//横竖屏的大小不同 板式专门适配 并手动指定
            giftLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            propLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            nobleLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);

            int vPadding = ResUtil.dp2px(context, 10);
            int hPadding = ResUtil.dp2px(context, 8);
            giftLabel.setPadding(hPadding, vPadding, hPadding, vPadding);
            propLabel.setPadding(hPadding, vPadding, hPadding, vPadding);
            nobleLabel.setPadding(hPadding, vPadding, hPadding, vPadding);
        }


        // For example, screen type 1 gives screenTypeCode "3". setNobleStatus(null) then picks the
        // noble icon and event id from UserInfoManger until real member info arrives.
        screenTypeCode = toScreenTypeCode(screenType);
        setNobleStatus(null);
        // Gift grid selection: index 9 of the item array is the gift id used to look up the cached
        // GiftBean, and index 7 is the name passed to both tips.
        giftWidget.setmListener(new LPGridViewGallery.onGiftImageClickListener() {

            @Override
            public void onGiftImageClick(int position, Object[] object) {
                GiftBean giftBean = LPGiftManager.getInstance(context).getCachedGiftById(object[9].toString());
                // -2 is sent when the grid reports nothing checked; otherwise 7 or 8 is sent,
                // depending on isYUCHI.
                int modelType = -2;
                if (giftWidget.isChecked()) {
                    modelType = giftBean.isYUCHI() ? 7 : 8;
                }
                GiftHandleManager.getInstance(getContext()).dispatchGiftShow(new GiftParamBean(2).setGiftType(modelType).setGiftBean(giftBean));

                // Tips change only when the rank text view exists. Unchecking clears
                // currentGiftInfo, so later tab switches and a late combo config reply will not
                // bring back a tip for that gift.
                if (giftRankText != null) {
                    if (!giftWidget.isChecked()) {
                        currentGiftInfo = null;
                        hideComboTip();
                    } else {

                        // popGiftRankTip uses up the rank entry, so selecting the same gift again
                        // shows no rank tip until the list is refilled by getGiftRankData.
                        CharSequence charSequence = popGiftRankTip(object[9].toString(), object[7].toString());
                        if (!TextUtils.isEmpty(charSequence)) {
                            if (skipListener != null) {
                                skipListener.onRankTipShown();
                            }
                            giftRankText.setVisibility(VISIBLE);
                            giftRankText.setText(charSequence);
                            // Starts the three-second countdown whose onFinish hides the rank text
                            // again.
                            giftRankTimer.start();
                        }
                        updateComboTip(object[9].toString(), object[7].toString());
                        currentGiftInfo = object;
                    }
                }

            }

        });
        // Noble grid selection follows the gift grid's path, including the 7/8/-2 model type, but
        // shows no rank tip and does not depend on giftRankText.
        nobleGiftWidget.setmListener(new LPGridViewGallery.onGiftImageClickListener() {

            @Override
            public void onGiftImageClick(int position, Object[] object) {
                GiftBean giftBean = LPGiftManager.getInstance(context).getCachedGiftById(object[9].toString());
                int modelType = -2;
                if (nobleGiftWidget.isChecked()) {
                    modelType = giftBean.isYUCHI() ? 7 : 8;
                }
                GiftHandleManager.getInstance(getContext()).dispatchGiftShow(new GiftParamBean(2).setGiftType(modelType).setGiftBean(giftBean));

                if (!nobleGiftWidget.isChecked()) {
                    currentGiftInfo = null;
                    hideComboTip();
                } else {
                    updateComboTip(object[9].toString(), object[7].toString());
                    currentGiftInfo = object;
                }
            }

        });
        // Prop selections look up the PropInfoBean through index 7 of the item and send it with
        // model type 9 when checked, or -2 when not, together with bottomPropContainer. They never
        // touch currentGiftInfo or the combo tip.
        propWidget.setOnGiftClickCallback(new LPGridViewGallery.onGiftImageClickListener() {

            @Override
            public void onGiftImageClick(int position, Object[] object) {
                if (object != null) {

                    int modelType = propWidget.isChecked() ? 9 : -2;
                    GiftHandleManager.getInstance(context).dispatchGiftShow(
                            new GiftParamBean(2).setGiftType(modelType).setContainer(bottomPropContainer)
                                    .setPropInfoBean(LPPropManager.getInstance().findProp(context, object[7].toString())));
                }
            }

        });

        // Once the combo container has a real height, both containers are pushed down by that
        // height plus 5 dp so they start hidden, and the listener removes itself. For example, a
        // 40 px container on a screen where 5 dp is 15 px starts at translationY 55.
        if (comboContainer != null && giftRankContainer != null) {
            comboContainer.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {

                        @Override
                        public void onGlobalLayout() {
                            if (comboContainer.getMeasuredHeight() > 0) {
                                comboContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                comboContainer.setTranslationY(comboContainer.getMeasuredHeight() + DYDensityUtils.dip2px(DEFAULT_OFFSET_DP));
                                giftRankContainer.setTranslationY(comboContainer.getMeasuredHeight() + DYDensityUtils.dip2px(DEFAULT_OFFSET_DP));
                            }
                        }

                    });
        }
        // Sets the first recharge or rebate icon once the icon view is known.
        updateRechargeBadge();

        // Looked up last; prop selections that arrive before this point would carry a null
        // container.
        bottomPropContainer = (ViewGroup) findViewById(R.id.bottom_prop_gp);
    }







    /**
     * 更新充值奖励入口状态
     */
    private void updateRechargeBadge() {

        // While the rebate is active, the icon always shows with the rebate image; otherwise
        // initFirstRecharge6Rmb decides whether it is visible.
        if (AppConfig.getInstance().isRechargeRebaseActive()) {
            if (firstRechargeIcon != null) {
                firstRechargeIcon.setVisibility(VISIBLE);
                firstRechargeIcon.setImageResource(R.drawable.icon_recharge_rebate);
            }

        } else {
            initFirstRecharge6Rmb();
        }
    }

    /**
     * Does nothing while the rebate is active, leaving the icon as updateRechargeBadge set it.
     * Otherwise the icon shows only for a user with a nickname when FirstRecharge6RmbMgr reports
     * that the offer is available.
     */
    public void initFirstRecharge6Rmb() {
        if (firstRechargeIcon == null) {
            return;
        }

        if (!AppConfig.getInstance().isRechargeRebaseActive()) {
            if (!UserInfoManger.getInstance().hasNickname()) {
                firstRechargeIcon.setVisibility(GONE);
            } else {
                if (FirstRecharge6RmbMgr.INSTANCE.isAvailable(true)) {
                    firstRechargeIcon.setVisibility(VISIBLE);
                } else {
                    firstRechargeIcon.setVisibility(GONE);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The confirm button inside the fans tip popup; showFansGiftTips registers this widget
            // as its listener.
            case R.id.fans_tip_confirm_tv:
                if (fansTipsPopup != null && fansTipsPopup.isShowing()) {
                    fansTipsPopup.dismiss();
                    fansTipsPopup = null;
                }
                break;
            // Notifies the host and logs the click, then opens the rank page only if GiftRankUtil
            // returns an activity id for the room's cid1 and cid2.
            case R.id.btn_gift_rank:
                if (skipListener != null) {
                    skipListener.onRankClick();
                }
                PointManager.getInstance().sendEventWithParams("click_gift_gftl|page_studio_l", DotUtil.toJsonPairs(new String[]{"s_type", toScreenTypeCode(screenType)}));
                // Room info is dereferenced directly here, so this branch needs it to be loaded.
                RoomInfoBean roomInfoBean = RoomInfoManager.getInstance().getRoomInfoBean();
                String actId = GiftRankUtil.getActId(roomInfoBean.getCid1(), roomInfoBean.getCid2());
                if (!TextUtils.isEmpty(actId)) {
                    H5WebActivity.start(context, WebPageType.GIFT_RANK.getTitle(), WebPageType.GIFT_RANK.getUrl(new ParameterBean("actId", actId)));
                }
                break;
            case R.id.combo_more:
                // isFastClick drops repeated taps. openComboDetail opens only with a gift
                // selected, and only screen types 3 and 1 send an event.
                if (!DYViewUtils.isFastClick()) {
                    openComboDetail();
                    if (3 == screenType) {
                        PointManager.getInstance().sendEvent("click_combo_gift_get_gift_area|page_studio_p");
                    } else if (1 == screenType) {
                        MasterLog.debug("micro_dot", "CLICK_COMBO_GIFT_GET_GIFT_AREA");
                        PointManager.getInstance().sendEvent("click_combo_gift_get_gift_area|page_studio_l");
                    }
                }
                break;
            // Unselected labels turn black in the vertical layouts and white in the horizontal
            // one. The chosen label turns orange, and only its grid and indicator stay visible.
            case R.id.label_gift:
                if (screenType != 2) {
                    propLabel.setTextColor(context.getResources().getColor(com.evmeto.game.R.color.text_color_black));
                    nobleLabel.setTextColor(context.getResources().getColor(com.evmeto.game.R.color.text_color_black));
                } else {
                    propLabel.setTextColor(context.getResources().getColor(com.evmeto.scan.R.color.white));
                    nobleLabel.setTextColor(context.getResources().getColor(com.evmeto.scan.R.color.white));
                }
                giftLabel.setTextColor(context.getResources().getColor(R.color.text_color_orange));
                giftWidget.setVisibility(VISIBLE);
                propWidget.setVisibility(GONE);
                nobleGiftWidget.setVisibility(GONE);
                giftIndicator.setVisibility(VISIBLE);
                propIndicator.setVisibility(GONE);
                nobleIndicator.setVisibility(GONE);

                // Brings back the combo tip for this grid's checked item, or hides it, because the
                // tip on screen may belong to another tab.
                currentGiftInfo = giftWidget.isChecked() ? giftWidget.giftInfo : null;
                if (currentGiftInfo == null) {
                    hideComboTip();
                } else {
                    updateComboTip(currentGiftInfo[9].toString(), currentGiftInfo[7].toString());
                }
                // Reports the current selection again, then tells GiftHandleManager the display
                // mode for this tab: 10 here, 12 for noble and 11 for props.
                giftWidget.onGiftItemSelected(giftWidget.giftPosition, giftWidget.giftInfo);
                GiftHandleManager.getInstance(getContext()).dispatchGiftExtend(new GiftParamBean(2).setDisplayMode(10), false);
                break;
            case R.id.label_noble:
                if (screenType != 2) {
                    propLabel.setTextColor(context.getResources().getColor(com.evmeto.game.R.color.text_color_black));
                    giftLabel.setTextColor(context.getResources().getColor(com.evmeto.game.R.color.text_color_black));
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
                // Same restore step as the gift tab, taken from the noble grid's checked item.
                currentGiftInfo = nobleGiftWidget.isChecked() ? nobleGiftWidget.giftInfo : null;
                if (currentGiftInfo == null) {
                    hideComboTip();
                } else {
                    updateComboTip(currentGiftInfo[9].toString(), currentGiftInfo[7].toString());
                }
                nobleGiftWidget.onGiftItemSelected(nobleGiftWidget.giftPosition, nobleGiftWidget.getGiftInfo());
                GiftHandleManager.getInstance(getContext()).dispatchGiftExtend(new GiftParamBean(2).setDisplayMode(12), false);
                break;
            case R.id.label_prop:
                // The prop list is fetched again only while the red dot is visible; the reply
                // refreshes the prop grid and may open the fans gift popup.
                if (propRedDot.getVisibility() == VISIBLE) {
                    String rid = RoomInfoManager.getInstance().getRoomId();
                    if (!TextUtils.isEmpty(rid)) {
                        APIHelper.getInstance().getPropList(rid, new DefaultCallback<PropBean>() {
                            @Override
                            public void onSuccess(PropBean o) {
                                PropBean propBean = o;
                                propWidget.setPropData(propBean);
                                showFansGiftTipsIfNeeded(propBean);

                            }
                        });
                    }
                }
                if (screenType != 2) {
                    giftLabel.setTextColor(context.getResources().getColor(com.evmeto.game.R.color.text_color_black));
                    nobleLabel.setTextColor(context.getResources().getColor(com.evmeto.game.R.color.text_color_black));
                } else {
                    giftLabel.setTextColor(context.getResources().getColor(com.evmeto.scan.R.color.white));
                    nobleLabel.setTextColor(context.getResources().getColor(com.evmeto.scan.R.color.white));
                }
                propLabel.setTextColor(context.getResources().getColor(R.color.text_color_orange));
                giftWidget.setVisibility(GONE);
                propWidget.setVisibility(VISIBLE);
                nobleGiftWidget.setVisibility(GONE);
                giftIndicator.setVisibility(GONE);
                propIndicator.setVisibility(VISIBLE);
                nobleIndicator.setVisibility(GONE);

                //用户点击鱼饭tab红点计数
                PointManager.getInstance().sendEventWithParams("click_bag|page_studio_l|1", DotUtil.toJsonPairs(new String[]{"s_type", screenTypeCode}));
                // Hides the red dot through the same handler that incoming fans gift events use.
                onFansGiftEvent(new LPRecFansGiftEvent(false));

                // Props have no combo tip, so the tip is hidden on this tab.
                hideComboTip();
                propWidget.onGiftItemSelected(propWidget.giftPosition, propWidget.getPropItems());
                GiftHandleManager.getInstance(getContext()).dispatchGiftExtend(new GiftParamBean(2).setDisplayMode(11), false);
                break;
            case R.id.label_first_recharge:
                if (!AppConfig.getInstance().isRechargeRebaseActive()) {
                    showFirstRechargeDialog();
                    PointManager.getInstance().sendEventWithParams("click_gift_getbadge|page_studio_l", DotUtil.toJsonPairs(new String[]{"s_type", toScreenTypeCode(screenType)}));
                }
                break;
            case R.id.label_noble_recharge:
                // Reads the latest member info so that the event below can include its nl level.
                memberInfo = (MemberInfoResBean) LPGiftMessageControl.getInstance().getMessage("member_info_update");
                NoblePurchaseActivity.show(context, RoomInfoManager.getInstance().getRoomId());
                String pairs;
                //点击贵族按钮的s_type
                if ("click_gift_noble_open|page_studio_l".equals(nobleClickEventId)) {
                    pairs = DotUtil.toJsonPairs(new String[]{"s_type", screenTypeCode});
                } else {
                    String nl = "0";
                    if (memberInfo != null && !TextUtils.isEmpty(memberInfo.getNl())) {
                        nl = memberInfo.getNl();
                    }
                    pairs = DotUtil.toJsonPairs(new String[]{"s_type", screenTypeCode, "level", nl});
                }
                PointManager.getInstance().sendEventWithParams(nobleClickEventId, pairs);
                break;
        }
    }

    public static final int HINT_GIFT = 0x01;
    public static final int HINT_NOBLE_GIFT = 0x02;

    /**
     * The whole list always goes to the gift grid. The noble grid receives the same list, and its
     * label container is shown only when some gift has gt "1".
     */
    public void setGiftsData(List<GiftBean> giftsData) {
        if (giftWidget != null) {
            giftWidget.setGiftsData(giftsData);
        }
        if (containsNobleGift(giftsData)) {
            if (nobleGiftWidget != null) {
                nobleGiftWidget.setGiftData(giftsData);
            }
            setNobleLabelVisible(true);
        } else {
            setNobleLabelVisible(false);
        }
    }

    /**
     * Scans the list and stops at the first gift whose gt is "1". An empty list yields false, and
     * a null list throws in the for-each.
     */
    private boolean containsNobleGift(List<GiftBean> giftsData) {
        for (GiftBean giftBean : giftsData) {
            if ("1".equals(giftBean.getGt())) {
                return true;
            }
        }
        return false;
    }

    private void setNobleLabelVisible(boolean visible) {
        findViewById(R.id.noble_label_container).setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * Has three outcomes when member info is present. The weak-tip animation and the days-left
     * text appear when the user is noble, holds no noble card and has 0 < days left <= the weak
     * tip threshold. The renewal animation appears when the user is in the protection term without
     * a card. The open animation appears otherwise. For example, with a threshold of 7, 3.5 days
     * left shows the weak tip, while 0 days left falls through to the protection check.
     */
    public void setNobleStatus(MemberInfoResBean memberInfoResBean) {
        if (nobleGiftWidget != null) {
            nobleGiftWidget.setNobleStatus(memberInfoResBean);
        }
        // The days-left text is hidden first so that it comes back only in the weak-tip case.
        nobleDayLeftText.setVisibility(GONE);
        if (memberInfoResBean != null) {
            float nobleLeftDay = memberInfoResBean.getNobleLeftDay();
            if (memberInfoResBean.isNoble() && nobleLeftDay <= NobleManager.getInstance().getWeakTipDays() && nobleLeftDay > 0 && !memberInfoResBean.isNobleCard()) {
                setNobleRechargeImage(R.drawable.anim_noble_weak_tip);
                nobleDayLeftText.setVisibility(VISIBLE);
                nobleDayLeftText.setText(context.getString(R.string.noble_weak_tip, memberInfoResBean.getNobleWeakTipDay()));
                nobleClickEventId = "click_gift_noble_renewal|page_studio_l";
            } else {
                if (memberInfoResBean.isInTermOfProtection() && !memberInfoResBean.isNobleCard()) {
                    setNobleRechargeImage(R.drawable.anim_giftpannel_renewal);
                    nobleClickEventId = "click_gift_noble_renewal|page_studio_l";
                } else {//开通贵族的点击事件
                    setNobleRechargeImage(R.drawable.anim_giftpannel_noble);
                    nobleClickEventId = "click_gift_noble_open|page_studio_l";
                }
            }
        } else {
            // Without member info, noble users who are not on a noble prop get the renewal icon;
            // everyone else gets the open icon.
            if (UserInfoManger.getInstance().isNoble() && !UserInfoManger.getInstance().isNobleProp()) {
                setNobleRechargeImage(R.drawable.anim_giftpannel_renewal);
                nobleClickEventId = "click_gift_noble_renewal|page_studio_l";
            } else {
                setNobleRechargeImage(R.drawable.anim_giftpannel_noble);
                nobleClickEventId = "click_gift_noble_open|page_studio_l";
            }
        }
    }

    /**
     * Stops the old AnimationDrawable, swaps the resource and starts the new one. startBtnsAnim
     * casts the drawable, so every resource passed here must be an animation list.
     */
    private void setNobleRechargeImage(int res) {
        startBtnsAnim(false);
        nobleRechargeIcon.setImageResource(res);
        startBtnsAnim(true);
    }

    /**
     * Maps 1 to "3", 2 to "2" and 3 to "1"; any other value gives an empty string.
     */
    private String toScreenTypeCode(int i) {
        String type = "";
        switch (i) {
            case 1:
                type = "3";
                break;
            case 2:
                type = "2";
                break;
            case 3:
                type = "1";
                break;
        }
        return type;
    }

    /**
     * Fetches the rank config only when AppConfig has none cached, stores it, and then checks the
     * room's categories. A failure or an error stores an empty string and turns the rank feature
     * off, so the next call fetches again.
     */
    public void checkGiftRankAction(final String cid1, final String cid2) {
        if (TextUtils.isEmpty(AppConfig.getInstance().getGiftRank())) {
            APIHelper.getInstance().getGiftRankConfig(new JsonCallback() {
                @Override
                public void onSuccess(Object o) {
                    String data = (String) o;
                    AppConfig.getInstance().setGiftRank(data);
                    super.onSuccess(data);
                    boolean isGiftRankAction = GiftRankUtil.hasRankAction(cid1, cid2);
                    updateGiftRankState(isGiftRankAction);
                }

                @Override
                public void onFailure(String code, String msg) {
                    super.onFailure(code, msg);
                    AppConfig.getInstance().setGiftRank("");
                    updateGiftRankState(false);
                }

                @Override
                public void onError(Call call, Exception e) {
                    super.onError(call, e);
                    AppConfig.getInstance().setGiftRank("");
                    updateGiftRankState(false);
                }
            });
        } else {
            boolean isGiftRankAction = GiftRankUtil.hasRankAction(cid1, cid2);
            updateGiftRankState(isGiftRankAction);
        }
    }

    /**
     * The button shows only when the gift grid has a rank gift and the action is on. Both gift
     * grids receive the flag and are refreshed.
     */
    private void updateGiftRankState(boolean isGiftRankAction) {
        giftRankEnabled = isGiftRankAction;
        giftRankButton.setVisibility(giftWidget.hasRankGift() && isGiftRankAction ? VISIBLE : GONE);
        giftWidget.setHasGiftRankAction(isGiftRankAction);
        nobleGiftWidget.setHasGiftRankAction(isGiftRankAction);
        giftWidget.refresh();
        nobleGiftWidget.refresh();
    }

    /**
     * Returns 0 while the button is hidden. A visible button that has not been laid out yet is
     * measured with unspecified specs (0, 0), so its content height is returned.
     */
    public int getRankBtnHeight() {
        if (giftRankButton.getVisibility() == VISIBLE) {
            if (giftRankButton.getMeasuredHeight() == 0) {
                giftRankButton.measure(0, 0);
            }
            return giftRankButton.getMeasuredHeight();
        } else {
            return 0;
        }
    }

    /**
     * Fetches only when room info is loaded, rank is enabled, the gift grid has a rank gift and
     * the activity id is non-empty. Success replaces both lists with the reply. Failure refills
     * rankInfoList from weekRankList, so tips already used can show again.
     */
    public void getGiftRankData() {
        RoomInfoBean roomInfoBean = RoomInfoManager.getInstance().getRoomInfoBean();
        if (roomInfoBean != null) {
            String actId = GiftRankUtil.getActId(roomInfoBean.getCid1(), roomInfoBean.getCid2());
            if (giftRankEnabled && giftWidget.hasRankGift() && !TextUtils.isEmpty(actId)) {
                APIHelper.getInstance().getGiftWeekRank(actId, new DefaultCallback<GiftWeekRankBean>() {
                    @Override
                    public void onSuccess(GiftWeekRankBean o) {
                        GiftWeekRankBean rankBean = o;
                        super.onSuccess(rankBean);
                        weekRankList.clear();
                        rankInfoList.clear();
                        weekRankList.addAll(rankBean.getGiftRankList());
                        rankInfoList.addAll(rankBean.getGiftRankList());
                    }

                    @Override
                    public void onFailure(String code, String error) {
                        super.onFailure(code, error);
                        rankInfoList.clear();
                        rankInfoList.addAll(weekRankList);
                    }
                });
            }
        }
    }

    /**
     * Returns the tip for the first entry whose gift id matches and removes that entry. Returns
     * empty text when the list is empty or nothing matches.
     */
    private CharSequence popGiftRankTip(String giftId, String giftName) {
        if (rankInfoList == null || rankInfoList.isEmpty()) {
            return "";
        }
        Iterator<GiftWeekRankInfoBean> iterator = rankInfoList.iterator();
        while (iterator.hasNext()) {
            GiftWeekRankInfoBean item = iterator.next();
            if (TextUtils.equals(giftId, item.getGiftId())) {
                CharSequence text = buildRankTipText(giftName, item.getRank(), item.getGiftSum());
                iterator.remove();
                return text;
            }
        }
        return "";
    }

    /**
     * Returns empty text when the name or the rank is missing, and the fixed empty-rank string
     * when the count parses to 0. Otherwise a rank from 1 up to the limit shows the rank itself,
     * and any other rank shows the limit; for example, a limit of 10 with rank "12" formats
     * gift_rank_info_more with "10".
     */
    private CharSequence buildRankTipText(String giftName, String rank, String giftCount) {
        if (TextUtils.isEmpty(giftName) || TextUtils.isEmpty(rank)) {
            return "";
        }
        if (DYNumberUtils.parseInt(giftCount) == 0) {
            return context.getString(R.string.gift_rank_info_empty);
        }

        RoomInfoBean roomInfoBean = RoomInfoManager.getInstance().getRoomInfoBean();
        // Room info is dereferenced directly here, so it must be loaded before any rank tip is
        // built.
        int dayActInfo = GiftRankUtil.getRankLimit(roomInfoBean.getCid1(), roomInfoBean.getCid2());

        String text;
        if (DYNumberUtils.parseInt(rank) > 0 && DYNumberUtils.parseInt(rank) <= dayActInfo) {
            text = String.format(context.getString(R.string.gift_rank_info), giftName, rank);
        } else {
            text = String.format(context.getString(R.string.gift_rank_info_more), giftName, dayActInfo + "");
        }
        // The coloured span starts three characters past the length of the name and runs to the
        // end of the text; a 4-character name starts it at index 7.
        int start = giftName.length() + 3;
        SpannableString spannableString = new SpannableString(text);
        spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.gift_rank_tip)), start, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * true only makes the tip visible, keeping its current text; false cancels the pending hide
     * and hides the tip at once.
     */
    public void showRankInfoView(boolean enableSetRankTip) {
        if (enableSetRankTip) {
            giftRankText.setVisibility(VISIBLE);
        } else {
            if (giftRankTimer != null) {
                giftRankTimer.cancel();
            }
            giftRankText.setVisibility(GONE);
        }
    }

    public void setOnSkipListener(OnSkipListener listener) {
        skipListener = listener;
    }

    /**
     * Stores the reply's data object as comboConfig. If a gift is already selected, its combo tip
     * is shown right away, so a selection made before the reply still gets one. A reply that fails
     * to parse is ignored.
     */
    public void getComboGiftConfig() {
        MasterLog.debug("yuanmin-", "查询连击礼物配置");
        APIHelper.getInstance().getComboGiftConfig(
                new JsonCallback() {
                    @Override
                    public void onSuccess(Object o) {
                        String data = (String) o;
                        super.onSuccess(data);
                        try {
                            JSONObject json = JSONObject.parseObject(data);
                            comboConfig = json.getJSONObject("data");

                            if (currentGiftInfo != null) {
                                updateComboTip(currentGiftInfo[9].toString(), currentGiftInfo[7].toString());
                            }
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                        super.onFailure(code, msg);
                        MasterLog.debug("yuanmin-", "error");
                    }
                });
    }

    /**
     * An empty id hides the tip. A missing config leaves the tip as it is. A config with no entry
     * in range for the room hides the tip. Otherwise the first matching ComboGiftBean fills the
     * text and the tip slides in.
     */
    private void updateComboTip(String giftId, String giftName) {
        if (TextUtils.isEmpty(giftId)) {
            animateComboContainer(false);
        } else {
            if (comboConfig == null) {
                return;
            }
            ArrayList<ComboGiftBean> curGiftComboConfigList = getCurComboInfoList(giftId);
            if (curGiftComboConfigList == null || curGiftComboConfigList.size() == 0) {
                animateComboContainer(false);
            } else {
                ComboGiftBean comboGiftBean = curGiftComboConfigList.get(0);
                if (comboTipText != null) {
                    comboTipText.setText(buildComboTip(comboGiftBean, giftName));
                }
                animateComboContainer(true);
            }
        }
    }

    private void hideComboTip() {
        animateComboContainer(false);
    }

    /**
     * comboConfig must be non-null here. The method parses the gift id's JSON array and drops
     * entries whose range excludes the room's cid1 and cid2. The result may be null, and
     * updateComboTip treats that like an empty list.
     */
    public ArrayList<ComboGiftBean> getCurComboInfoList(String giftId) {
        String giftInfo = comboConfig.getString(giftId);
        ArrayList<ComboGiftBean> comboGiftBeans = (ArrayList<ComboGiftBean>) JSONArray.parseArray(giftInfo, ComboGiftBean.class);
        if (comboGiftBeans != null) {
            Iterator<ComboGiftBean> iterator = comboGiftBeans.iterator();
            while (iterator.hasNext()) {
                ComboGiftBean bean = iterator.next();
                // Room info is read for each entry and used without a null check, so it must be
                // loaded.
                RoomInfoBean roomInfoBean = RoomInfoManager.getInstance().getRoomInfoBean();
                if (!bean.isInRange(roomInfoBean.getCid1(), roomInfoBean.getCid2())) {
                    iterator.remove();
                }
            }
        }

        return comboGiftBeans;
    }

    private AnimatorSet comboAnimatorSet;
    private boolean comboVisible = false;
    private static final int DEFAULT_OFFSET_DP = 5;

    /**
     * Does nothing when the requested state already holds, or in layouts without the containers.
     * Otherwise it cancels a running slide and animates both containers for 300 ms: to 0 when
     * showing, and to the container's height plus 5 dp when hiding.
     */
    private void animateComboContainer(boolean shouldShow) {

        if (shouldShow == comboVisible) {
            return;
        }

        if (comboContainer == null || giftRankContainer == null) {
            return;
        }

        if (comboAnimatorSet == null) {
            comboAnimatorSet = new AnimatorSet();
        } else {
            if (comboAnimatorSet.isRunning()) {
                comboAnimatorSet.cancel();
            }
        }
        ObjectAnimator oa1, oa2;
        if (shouldShow) {
            oa1 = ObjectAnimator.ofFloat(comboContainer, "translationY", comboContainer.getTranslationY(), 0);
            // The rank container's show animation starts from the combo container's translation,
            // so the two move in step.
            oa2 = ObjectAnimator.ofFloat(giftRankContainer, "translationY", comboContainer.getTranslationY(), 0);
        } else {
            oa1 = ObjectAnimator.ofFloat(comboContainer, "translationY", comboContainer.getTranslationY(),
                    comboContainer.getMeasuredHeight() + DYDensityUtils.dip2px(DEFAULT_OFFSET_DP));
            oa2 = ObjectAnimator.ofFloat(giftRankContainer, "translationY", giftRankContainer.getTranslationY(),
                    comboContainer.getMeasuredHeight() + DYDensityUtils.dip2px(DEFAULT_OFFSET_DP));
        }

        oa1.setDuration(300);
        oa2.setDuration(300);
        comboAnimatorSet.playTogether(oa1, oa2);
        comboAnimatorSet.start();
        // Set when the animation starts, so a reverse request in the middle of a slide begins from
        // the current translation.
        comboVisible = shouldShow;
    }

    /**
     * The item array of the checked gift or noble gift, or null when none is checked; index 9 is
     * the id and index 7 the name.
     */
    private Object[] currentGiftInfo;

    /**
     * Formats the tip with the gift name, the combo count and the reward name. It colours from one
     * character before the count to the count's end, and from the reward name to the end of the
     * text. A match at index 0, or no match (-1, giving -2 for the start), adds no span. For
     * example, a count "66" found at index 10 colours 9 to 12.
     */
    private CharSequence buildComboTip(ComboGiftBean comboGiftBean, String giftName) {
        if (comboGiftBean == null || TextUtils.isEmpty(giftName)) {
            return "";
        }
        String text;
        String proTip = getResources().getString(R.string.combo_gift_tip);
        text = String.format(proTip, giftName, comboGiftBean.getComboNum() + "", comboGiftBean.getName());
        int highStart = text.indexOf(comboGiftBean.getComboNum()) == 0 ? 0 : text.indexOf(comboGiftBean.getComboNum()) - 1;
        int highEnd = text.indexOf(comboGiftBean.getComboNum()) == 0 ? 0 : text.indexOf(comboGiftBean.getComboNum()) + comboGiftBean.getComboNum().length();
        int med_tip = text.indexOf(comboGiftBean.getName()) == 0 ? 0 : text.indexOf(comboGiftBean.getName());
        int end = text.indexOf(comboGiftBean.getName()) == 0 ? 0 : text.length();
        SpannableString spannableString = new SpannableString(text);
        if (highStart > 0) {
            spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.fc_09)), highStart, highEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (med_tip > 0) {
            spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.fc_09)), med_tip, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

    /**
     * 切换房间时，清除连击礼物配置缓存
     */
    public void clearComboGiftData() {
        // Hides the tip before clearing, so the old room's tip does not stay on screen; the next
        // getComboGiftConfig fills the config again.
        hideComboTip();
        comboConfig = null;
        MasterLog.debug("yuanmin-", "切换房间，清除缓存的连击礼物配置");
    }

    private void openComboDetail() {
        // Sends the selected gift's name and id to the detail screen; does nothing when no gift is
        // selected.
        if (currentGiftInfo != null) {
            Intent intent = new Intent(getContext(), ComboGiftDetailActivity.class);
            intent.putExtra("gName", currentGiftInfo[7].toString());
            intent.putExtra("gId", currentGiftInfo[9].toString());
            getContext().startActivity(intent);
        }
    }

    /**
     * 获取连击礼物tip的高度
     */
    public int getComboGiftContainerHeight() {
        // Always measures again with unspecified specs, so it returns the content height even
        // before layout; it returns 0 in layouts without the container.
        if (comboContainer != null) {
            comboContainer.measure(0, 0);
            MasterLog.debug("yuanmin-", "" + comboContainer.getMeasuredHeight());
            return comboContainer.getMeasuredHeight();
        } else {
            return 0;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    /**
     * Refreshes the gift and noble grids only; the prop grid is not called.
     */
    public void updateYuchiYuwan() {
        giftWidget.setYuChi();
        giftWidget.setYuWan();

        nobleGiftWidget.setYuChi();
        nobleGiftWidget.setYuWan();
    }


    /**
     * Shows at most one fans gift popup per day, by comparing the stored show time with the server
     * time. It needs a screen type other than 2, a known fans gift, and a prop whose id equals
     * that gift's gpid. The time is saved only when a popup is actually shown.
     */
    private void showFansGiftTipsIfNeeded(PropBean propBean) {
        long lastTime = spHelper.getLong("key_fans_tips_time", 0L);
        // Server seconds are turned into milliseconds so they match the stored value for
        // isSameDay.
        long nowTime = DYNetTime.getServerTimeSeconds() * 1000L;

        if (DYDateUtils.isSameDay(lastTime, nowTime)) return;

        if (fansGiftBean != null && propBean != null && propBean.getPropList() != null && screenType != 2) {
            for (PropBean.PropInfoBean propInfoBean : propBean.getPropList()) {
                if (fansGiftBean.getGpid().equals(propInfoBean.getPropId())) {
                    showFansGiftTips(propInfoBean);
                    spHelper.putLong("key_fans_tips_time", nowTime);
                    break;
                }
            }
        }
    }

    /**
     * Builds a focusable, full-width popup anchored to the bottom through the prop widget. The
     * background drawable lets outside touches dismiss it, and the confirm button dismisses it
     * through onClick.
     */
    public void showFansGiftTips(PropBean.PropInfoBean propInfoBean) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.lp_fans_gift_tips_popupwindow, null);

        fansTipsPopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        fansTipsPopup.setTouchable(true);
        fansTipsPopup.setOutsideTouchable(true);
        fansTipsPopup.setBackgroundDrawable(new BitmapDrawable());
        TextView fans_tip_confirm_tv = (TextView) view.findViewById(R.id.fans_tip_confirm_tv);
        ImageView iv_fans_badge_tips = (ImageView) view.findViewById(R.id.iv_fans_badge_tips);
        TextView fans_gift_name = (TextView) view.findViewById(R.id.fans_gift_name);
        if (fansGiftBean != null) {
            // Without a fans gift the badge image keeps its layout default.
            iv_fans_badge_tips.setImageDrawable(FansMetalManager.getInstance().getFansMetal(context, fansGiftBean.getGbr(), fansGiftBean.getGbnn(), fansGiftBean.getGbl()));
        }
        fans_tip_confirm_tv.setOnClickListener(this);
        // Shows the prop name and count joined by "*", for example "Name*3".
        fans_gift_name.setText(propInfoBean.getPropName() + "*" + propInfoBean.getCount());
        fansTipsPopup.showAtLocation((View) findViewById(R.id.prop_widget), Gravity.BOTTOM, 0, 0);
    }

    /**
     * Casts the noble icon's drawable to AnimationDrawable, so the icon must hold an animation
     * list whenever this runs. It is called from onShowGiftPannel and around every image swap.
     */
    public void startBtnsAnim(boolean shouldStart) {
        if (nobleRechargeIcon != null) {
            AnimationDrawable nobleAnim = (AnimationDrawable) nobleRechargeIcon.getDrawable();
            if (shouldStart) {
                nobleAnim.start();
            } else {
                nobleAnim.stop();
            }
        }
    }

    /**
     * Forwards to whichever grid is visible, checked in gift, noble, prop order; when none is
     * visible nothing happens.
     */
    public void startComboAnim(String gId, long comboNum, long oldComboNum, long endTime) {
        if (giftWidget.getVisibility() == VISIBLE) {
            giftWidget.startComboAnim(gId, comboNum, oldComboNum, endTime);
        } else if (nobleGiftWidget.getVisibility() == VISIBLE) {
            nobleGiftWidget.startComboAnim(gId, comboNum, oldComboNum, endTime);
        } else if (propWidget.getVisibility() == VISIBLE) {
            propWidget.startComboAnim(gId, comboNum, oldComboNum, endTime);
        }
    }

    /**
     * Resets the send button of all three grids, whichever tab is showing.
     */
    public void resetGiftSendBtnState() {
        giftWidget.resetGiftSendBtnState();
        nobleGiftWidget.resetGiftSendBtnState();
        propWidget.resetGiftSendBtnState();
    }

    /**
     * Starts or stops the noble icon animation together with the panel. On show, it reports the
     * visible grid's selection again so that handlers see the current item.
     */
    public void onShowGiftPannel(boolean shouldShow) {
        startBtnsAnim(shouldShow);
        if (shouldShow) {
            if (giftWidget.getVisibility() == VISIBLE) {
                giftWidget.onGiftItemSelected(giftWidget.giftPosition, giftWidget.getGiftInfo());
            } else if (nobleGiftWidget.getVisibility() == VISIBLE) {
                nobleGiftWidget.onGiftItemSelected(nobleGiftWidget.giftPosition, nobleGiftWidget.getGiftInfo());
            } else if (propWidget.getVisibility() == VISIBLE) {
                propWidget.onGiftItemSelected(propWidget.giftPosition, propWidget.getPropItems());
            }
        }
    }

    public void showPropRedDot(boolean shouldShow) {
        propRedDot.setVisibility(shouldShow ? VISIBLE : GONE);
    }

    /**
     * While the PK tip shows, the rank and combo containers are hidden. The text uses the room's
     * nickname, or an empty string without room info. Hiding the tip restores only visibility;
     * translationY, and so the combo slide state, is kept.
     */
    public void showLinkMicPkTip(boolean shouldShow) {
        if (linkMicPkTip != null && giftRankContainer != null) {
            if (shouldShow) {

                String nickName = RoomInfoManager.getInstance().getRoomInfoBean() == null ? "" : RoomInfoManager.getInstance().getRoomInfoBean().getNickname();
                linkMicPkTip.setText(String.format(
                        context.getResources().getString(R.string.linkpk_gift_tip), nickName));
                linkMicPkTip.setVisibility(VISIBLE);
                giftRankContainer.setVisibility(GONE);
                if (comboContainer != null) {
                    comboContainer.setVisibility(GONE);
                }
            } else {
                linkMicPkTip.setVisibility(GONE);
                giftRankContainer.setVisibility(VISIBLE);
                if (comboContainer != null) {
                    comboContainer.setVisibility(VISIBLE);
                }
            }
        }
    }

    /**
     * Same fetch and popup check as a prop tab click, but without the red dot condition.
     */
    public void refreshProp() {
        String rid = RoomInfoManager.getInstance().getRoomId();
        if (!TextUtils.isEmpty(rid)) {
            APIHelper.getInstance().getPropList(rid, new DefaultCallback<PropBean>() {
                @Override
                public void onSuccess(PropBean o) {
                    PropBean propBean = o;
                    propWidget.setPropData(propBean);
                    showFansGiftTipsIfNeeded(propBean);

                }
            });
        }
    }
}
