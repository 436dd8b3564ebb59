/*
 * Bar of chat-mode buttons (normal, noble, horn, fans, link) that switches the player's chat input
 * between modes and restyles the input to match. The constructor reads a screen-type attribute,
 * maps it to a layout and a statistics code, and wires the buttons. initView must then supply the
 * two edit texts before update() runs, because update() dereferences them. onClick checks login,
 * membership, the horn manager or badge state before it sets currentItem. update() then turns
 * currentItem into button check states, the label, the hints, the visible edit text and a listener
 * callback, while hornCount drives both the horn badge and the horn input filter.
 */
package tv.douyu.view.view;

import air.tv.douyu.comics.R;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evmeto.dot.PointManager;
import com.evmeto.lib.utils.DYDensityUtils;
import com.evmeto.lib.utils.DYNumberUtils;
import com.evmeto.lib.utils.DYResUtils;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.lib.xdanmuku.bean.MemberInfoResBean;
import com.evmeto.live.common.events.base.DYAbsLayerEvent;
import com.evmeto.live.common.events.base.DYGlobalMsgEvent;
import com.evmeto.live.liveagent.core.LPManagerPolymer;
import com.evmeto.live.liveagent.core.LiveAgentHelper;
import com.evmeto.live.liveagent.interfaces.base.LAEventDelegate;
import com.orhanobut.logger.MasterLog;

import de.greenrobot.event.EventBus;

import tv.douyu.base.AbsPlayerActivity;
import tv.douyu.control.manager.FansDanmuManager;
import tv.douyu.control.manager.LoginDialogManager;
import tv.douyu.control.manager.NobleManager;
import tv.douyu.control.manager.OpenNobleDialogHelper;
import tv.douyu.control.manager.UserBadgeManager;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.control.manager.danmuku.DanmuState;
import tv.douyu.control.manager.linkingdanmu.LinkingDanmuPresenter;
import tv.douyu.exception.DYNewDebugException;
import tv.douyu.horn.HornBusinessMgr;
import tv.douyu.misc.config.AppConfig;
import tv.douyu.misc.helper.SpHelper;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.misc.util.InputDefaultHintUtil;
import tv.douyu.view.activity.AudioPlayerActivity;
import tv.douyu.view.activity.MobilePlayerActivity;
import tv.douyu.view.eventbus.ColorfulDanmaConfigEvent;
import tv.douyu.view.eventbus.FansDanmuConfigEvent;
import tv.douyu.view.eventbus.ToggleToGiftViewEvent;

/**
 * Implements InputBox only through setInputUi. The two LAEventDelegate callbacks are empty, so
 * registering as a delegate has no effect inside this class.
 */
public class InputNavigationWidget extends FrameLayout implements View.OnClickListener, LAEventDelegate, AbsPlayerActivity.InputBox {

    /**
     * The `what` code that showFansDanmuTip posts with a 3000 ms delay. onDetachedFromWindow
     * removes it, so a pending dismissal does not run after the widget leaves the window.
     */
    private static final int MSG_DISMISS_FANS_TIP = 100;

    /**
     * Mode codes stored in currentItem and passed to OnItemSelectListener.onItemSelected.
     * ITEM_COLOR_DANMU has no button in onClick and can only be set through setCurrentItem or
     * setCurrentItemWithoutUpdate.
     */
    public static final int ITEM_NORMAL_DANMU = 1;
    public static final int ITEM_COLOR_DANMU = 2;
    public static final int ITEM_NOBLE_DANMU = 3;
    public static final int ITEM_HORN = 4;
    public static final int ITEM_FANS_DANMU = 5;
    public static final int ITEM_LINK_DANMU = 6;

    public static final int NOBLE_DANMU_MAX_LENGTH = 30;
    public static final int LOUDSPEAKER_MAX_LENGTH = 20;

    // vertical widget
    public static final int TYPE_VERTICAL = 0;
    // horizontal widget
    public static final int TYPE_HORIZONTAL = 1;
    // mobile widget
    public static final int TYPE_MOBILE = 2;

    /**
     * Holds the raw ScreenType attribute value until init remaps it to one of the TYPE_*
     * constants. The remapped value is what update() compares against and what FansDanmuManager
     * receives.
     */
    private int widgetType;
    private BadgeImageView normalDanmuButton;
    private BadgeImageView nobleDanmuButton;
    private BadgeImageView loudspeakerButton;
    private BadgeImageView fansDanmuButton;
    private BadgeImageView linkDanmuButton;
    private TextView danmuStateText;
    /**
     * Only update() turns this code into visible state, so setCurrentItemWithoutUpdate leaves the
     * buttons and hints stale until the next update() call.
     */
    private int currentItem;
    /**
     * Primary input used by every mode except horn. Both edit texts stay null until initView, and
     * update() swaps their visibility when entering or leaving horn mode.
     */
    private EditText inputEditText;
    private EditText secondaryEditText;
    private Context context;

    private OpenNobleDialogHelper nobleDialogHelper;

    private FansDanmuManager fansDanmuManager;

    private FansButtonGroup fansButtonGroup;

    private SpHelper spHelper;
    /**
     * Set at construction and by showColorDanmu when the card count is above zero.
     * showFansDanmuGuide clears it once the count has dropped back to 0.
     */
    private boolean hasColorDanmuCard = false;
    private PopupWindow fansTipPopup;

    /**
     * Written only through setInputUi. The value 1 makes the normal and noble branches of update()
     * use the pay hint, and any other value keeps their usual hints.
     */
    private int inputUi = 0;//输入框ui，1：付费提示
    /**
     * Created with the no-argument Handler constructor, so messages run on the Looper of the
     * thread that built the widget. Its only job is closing the fans tip popup.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_DISMISS_FANS_TIP:
                    if (fansTipPopup != null) {
                        fansTipPopup.dismiss();
                    }
                    break;
            }
        }
    };

    /**
     * Called from every branch of update() with the new ITEM_* code, including the horn branch
     * before its globalMute early return.
     */
    private OnItemSelectListener itemSelectListener;
    /**
     * Inserted into the horn hint format string. setClassifyName replaces empty or null input with
     * a default so the hint never gets a blank name.
     */
    private String classifyName = "";
    private View inputGuideView;

    /**
     * Without attributes widgetType keeps its default 0, so init picks an empty sType and the
     * vertical layout.
     */
    public InputNavigationWidget(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public InputNavigationWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        // Reads attribute index 0 with default 1. With no attribute set, the value 1 becomes sType
        // "3" and then TYPE_VERTICAL in init.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, air.tv.douyu.android.R.styleable.ScreenType);
        widgetType = typedArray.getInt(0, 1);

        init();
        typedArray.recycle();

    }

    public InputNavigationWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;

        TypedArray typedArray = context.obtainStyledAttributes(attrs, air.tv.douyu.android.R.styleable.ScreenType);
        widgetType = typedArray.getInt(0, 1);

        init();
        typedArray.recycle();
    }

    private void init() {
        // Registration happens only here, at construction, while onDetachedFromWindow unregisters.
        // A widget detached and attached again receives no further EventBus events.
        EventBus.getDefault().register(this);
        LiveAgentHelper.registerDelegate(getContext(), this);
        spHelper = new SpHelper();
        hasColorDanmuCard = DYNumberUtils.toInt(UserInfoManger.getInstance().getDanmuCard()) > 0;
        nobleDialogHelper = new OpenNobleDialogHelper();
        // Computed from the raw attribute before the remap below. For example, raw 3 gives "1"
        // here and then becomes TYPE_MOBILE.
        sType = getSTypeCode(widgetType);
        // Maps raw 2 to TYPE_HORIZONTAL, raw 3 to TYPE_MOBILE, and every other value (including 1)
        // to TYPE_VERTICAL.
        if (TYPE_MOBILE == widgetType) {
            widgetType = TYPE_HORIZONTAL;
        } else if (3 == widgetType) {
            widgetType = TYPE_MOBILE;
        } else {
            widgetType = TYPE_VERTICAL;
        }
        // The horizontal layout never looks up btn_link_danmu, so linkDanmuButton stays null for
        // that type. The null check before setOnClickListener guards against this.
        if (TYPE_HORIZONTAL == widgetType) {
            LayoutInflater.from(context).inflate(R.layout.view_input_navigation_horizontal, this);
        } else {
            LayoutInflater.from(context).inflate(R.layout.view_input_navigation, this);
            linkDanmuButton = (BadgeImageView) findViewById(R.id.btn_link_danmu);
            if (LinkingDanmuPresenter.isEnabled()) {
                linkDanmuButton.setVisibility(View.VISIBLE);
            } else {
                linkDanmuButton.setVisibility(View.GONE);
            }
        }

        fansButtonGroup = (FansButtonGroup) findViewById(R.id.fans_btn_group);
        normalDanmuButton = (BadgeImageView) findViewById(R.id.btn_normal_danmu);
        nobleDanmuButton = (BadgeImageView) findViewById(R.id.btn_nobel_danmu);
        loudspeakerButton = (BadgeImageView) findViewById(R.id.btn_loudspeaker_danmu);
        fansDanmuButton = (BadgeImageView) findViewById(R.id.btn_fans_danmu);
        danmuStateText = (TextView) findViewById(R.id.danma_state_tv);

        normalDanmuButton.setOnClickListener(this);
        nobleDanmuButton.setOnClickListener(this);
        loudspeakerButton.setOnClickListener(this);
        fansDanmuButton.setOnClickListener(this);
        if (linkDanmuButton != null) {
            linkDanmuButton.setOnClickListener(this);
        }

        // Horizontal buttons also take normal and checked text colours. The other layouts pass
        // only the two drawables.
        if (TYPE_HORIZONTAL == widgetType) {
            normalDanmuButton.setSelector(R.drawable.icon_navigation_normal_danmu_horizontal
                    , R.drawable.icon_navigation_normal_danmu_pressed, R.color.text_color_black_light, R.color.text_color_black_light);
            nobleDanmuButton.setSelector(R.drawable.icon_navigation_noble_danmu_horizontal
                    , R.drawable.icon_navigation_noble_danmu_pressed_horizontal, R.color.text_color_black_light, R.color.text_color_black_light);
            loudspeakerButton.setSelector(R.drawable.icon_navigation_loudspeaker_horizontal
                    , R.drawable.icon_navigation_loudspeaker_pressed_horizontal, R.color.text_color_black_light, R.color.text_color_black_light);
            fansDanmuButton.setSelector(R.drawable.icon_navigation_fans_danmu_horizontal
                    , R.drawable.icon_navigation_fans_danmu_pressed_horizontal, R.color.text_color_black_light, R.color.text_color_black_light);
        } else {
            normalDanmuButton.setSelector(R.drawable.icon_navigation_normal_danmu
                    , R.drawable.icon_navigation_normal_danmu_pressed);
            nobleDanmuButton.setSelector(R.drawable.icon_navigation_noble_danmu
                    , R.drawable.icon_navigation_noble_danmu_pressed);
            loudspeakerButton.setSelector(R.drawable.icon_navigation_loudspeaker
                    , R.drawable.icon_navigation_loudspeaker_pressed);
            fansDanmuButton.setSelector(R.drawable.icon_navigation_fans_danmu
                    , R.drawable.icon_navigation_fans_danmu_pressed);
            linkDanmuButton.setSelector(R.drawable.icon_link_danmu_button
                    , R.drawable.icon_link_danmu_button_p);
        }

        // memberInfo is assigned only in onClick, so during construction it is still null and this
        // picks ITEM_NORMAL_DANMU. The noble item is chosen only for a noble whose level config
        // exists and allows noble barrage.
        if (memberInfo == null || !memberInfo.isNoble() || NobleManager.getInstance().getNobleConfig(DYNumberUtils.toInt(memberInfo.getNl())) == null || !NobleManager.getInstance().getNobleConfig(DYNumberUtils.toInt(memberInfo.getNl())).hasNobleBarrage()) {
            currentItem = ITEM_NORMAL_DANMU;
        } else {
            currentItem = ITEM_NOBLE_DANMU;
        }

        // The link edit view may not exist in the inflated layout. When present, it gets a back
        // reference so it can reach this widget.
        LinkDanmuEditView linkView = (LinkDanmuEditView) findViewById(R.id.link_danmu);
        if (linkView != null) {
            linkView.setInputNavigationWidget(this);
        }
    }


    /**
     * Builds FansDanmuManager before update() runs, because update() tests fansDanmuManager to
     * decide whether to reset the fans button group. updateBadgeCount runs first so hornCount is
     * current when update() draws the badge.
     */
    public void initView(EditText inputEditText, EditText secondaryEditText) {
        this.inputEditText = inputEditText;
        this.secondaryEditText = secondaryEditText;
        fansDanmuManager = new FansDanmuManager(widgetType, fansButtonGroup, danmuStateText, inputEditText);
        fansButtonGroup.setOnCheckChangedListener(fansDanmuManager);
        updateBadgeCount();
        update();
        if (secondaryEditText != null) {
            // Sets only a length limit taken from AppConfig. Entering horn mode in update()
            // replaces this whole filter array with a horn filter plus the same limit.
            secondaryEditText.setFilters(new InputFilter[]{
                    new InputFilter.LengthFilter(DYNumberUtils.toInt(AppConfig.getInstance().getDanmuMaxLength()))
            });
        }

    }

    /**
     * Checked only in the horn branch of update(). When true, that branch stops right after
     * setting the label, so the hints, filters and input swap are left untouched.
     */
    private boolean globalMute = false;

    public void setIsGlobalMute(boolean mute) {
        globalMute = mute;
    }

    /**
     * Statistics code from getSTypeCode, sent with the noble dot events.
     */
    private String sType;
    /**
     * Refreshed from the hosting player activity at the start of each click. For other context
     * types it keeps its previous value, which may still be null.
     */
    private MemberInfoResBean memberInfo;

    @Override
    public void onClick(View v) {

        if (context != null && context instanceof MobilePlayerActivity) {
            memberInfo = ((MobilePlayerActivity) context).getMemberInfoResBean();
        } else if (context != null && context instanceof AudioPlayerActivity) {
            memberInfo = ((AudioPlayerActivity) context).getMemberInfoResBean();
        }
        // Any button other than link first cancels the current link action, so leaving link mode
        // always clears the presenter's state.
        if (v.getId() != R.id.btn_link_danmu) {
            cancelLinkDanmu();
        }
        switch (v.getId()) {
            case R.id.btn_normal_danmu:
                currentItem = ITEM_NORMAL_DANMU;
                update();
                // This flag is read back in onEventMainThread to decide whether to restore fans
                // mode. Every non-fans selection writes false.
                spHelper.putBoolean("selected_fans_danmu", false);
                break;
            case R.id.btn_nobel_danmu:
                // The context is cast to Activity here, so this path requires the widget to live
                // in an Activity.
                if (!UserInfoManger.getInstance().isLogin()) {
                    LoginDialogManager.getInstance().showLoginDialog((Activity) context, context.getClass().getName(), "click_msg_noble");
                    hideScreenInput();
                    return;
                }
                // Without member info the noble level cannot be checked, so the click is refused
                // until the chat server has sent it.
                if (memberInfo == null) {
                    ToastUtils.show((CharSequence) "弹幕服务器未连接，请稍候...");
                    return;
                }
                // An empty noble level is reported as "0".
                PointManager.getInstance().postDotWithParams("click_msg_noble|page_studio_l", DotUtil.toJsonPairs("level", TextUtils.isEmpty(memberInfo.getNl()) ? "0" : memberInfo.getNl(), "s_type", sType));

                // A non-noble gets the open-noble dialog and the mode is not changed. The dialog's
                // purchase callback reads memberInfo when it fires, not when it was created.
                if (!memberInfo.isNoble()) {
                    nobleDialogHelper.showDialog((Activity) context, OpenNobleDialogHelper.TYPE.NOBLE_DANMU, DotUtil.getRoomIdFromContext(context), new OpenNobleDialogHelper.OnPurchaseClickListener() {
                        @Override
                        public void onPurchaseClick() {
                            PointManager.getInstance().postDotWithParams("click_msg_noble_open|page_studio_l", DotUtil.toJsonPairs("level"
                                    , TextUtils.isEmpty(memberInfo.getNl()) ? "0" : memberInfo.getNl(), "s_type"
                                    , sType, "p_level", TextUtils.isEmpty(memberInfo.getNpl()) ? "0" : memberInfo.getNpl()));
                        }
                    });
                    hideScreenInput();
                    return;
                } else if (NobleManager.getInstance().getNobleConfig(DYNumberUtils.toInt(memberInfo.getNl())) != null && !NobleManager.getInstance().getNobleConfig(DYNumberUtils.toInt(memberInfo.getNl())).hasNobleBarrage() && memberInfo.isNoble()) {
                    nobleDialogHelper.showDialog((Activity) context, OpenNobleDialogHelper.TYPE.NOBLE_DANMU_LEVEL_UP, DotUtil.getRoomIdFromContext(context), new OpenNobleDialogHelper.OnPurchaseClickListener() {
                        @Override
                        public void onPurchaseClick() {
                            PointManager.getInstance().postDotWithParams("click_msg_noble_open|page_studio_l", DotUtil.toJsonPairs("level"
                                    , TextUtils.isEmpty(memberInfo.getNl()) ? "0" : memberInfo.getNl(), "s_type"
                                    , sType, "p_level", TextUtils.isEmpty(memberInfo.getNpl()) ? "0" : memberInfo.getNpl()));
                        }
                    });
                    hideScreenInput();
                    return;
                }
                currentItem = ITEM_NOBLE_DANMU;
                update();
                spHelper.putBoolean("selected_fans_danmu", false);
                break;
            case R.id.btn_loudspeaker_danmu:
                // The horn manager is looked up per context. A null result shows a debug toast and
                // returns before the final horn-selection sync.
                HornBusinessMgr  hornBusinessMgr = LPManagerPolymer.getManager(getContext(), HornBusinessMgr.class);
                if (hornBusinessMgr == null) {
                    DYNewDebugException.toast(new Throwable("impossible null？！"));
                    return;
                }
                // When checkCanUseHorn returns false, currentItem stays as it was, but control
                // still reaches the sync below, which then passes the old selection.
                boolean result = hornBusinessMgr.checkCanUseHorn();
                if (result) {
                    currentItem = ITEM_HORN;
                    update();
                    spHelper.putBoolean("selected_fans_danmu", false);
                }
                break;
            case R.id.btn_fans_danmu:
                // Fans mode needs a connected chat server, a badge for the current room that has
                // been set, and a free fans item. The first two failures only toast; the third
                // shows the open dialog.
                if (!DanmuState.isConnected()) {
                    ToastUtils.show((CharSequence) getResources().getString(R.string.text_danmu_connecting));
                    return;
                }
                if (UserBadgeManager.getInstance().getCurrentRoomBadge() == null || !UserBadgeManager.getInstance().isBadgeSet()) {
                    ToastUtils.show((CharSequence) getResources().getString(R.string.toast_fans_danmu_unsetted_anchor_badge));
                    return;
                }
                if (!fansButtonGroup.isHasFree()) {
                    showOpenFansDanmuDialog();
                    hideScreenInput();
                    return;
                }
                currentItem = ITEM_FANS_DANMU;
                update();

                spHelper.putBoolean("selected_fans_danmu", true);
                break;
            case R.id.btn_link_danmu:
                currentItem = ITEM_LINK_DANMU;
                update();
                spHelper.putBoolean("selected_fans_danmu", false);
                // Called after update(), which has already set the link button as checked, so the
                // presenter's edit view opens on top of the link styling.
                showLinkDanmu();
                PointManager.getInstance().postDot("click_msg_lmicon|page_studio_l");
                break;
            default:
                break;
        }
        // Tells the horn manager whether horn mode is active. Early returns in the cases above
        // skip this call, so the manager keeps its previous flag in those cases.
        HornBusinessMgr hornBusinessMgr = LPManagerPolymer.getManager(getContext(), HornBusinessMgr.class);
        if (hornBusinessMgr != null) {
            hornBusinessMgr.setHornSelected(currentItem == ITEM_HORN);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Also removes any pending tip dismissal so the handler holds no message for a detached
        // widget.
        EventBus.getDefault().unregister(this);
        handler.removeMessages(MSG_DISMISS_FANS_TIP);
    }

    public void setCurrentItem(int currentItem) {
        this.currentItem = currentItem;

        update();
    }

    /**
     * Use this when the caller will trigger update() itself, or when the UI should not change yet.
     */
    public void setCurrentItemWithoutUpdate(int currentItem) {
        this.currentItem = currentItem;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * Recomputes all visible state from currentItem and the fields inputUi, hornCount, globalMute
     * and classifyName. It also ends by telling the link presenter when link mode is no longer
     * selected. It needs initView to have run, since most branches touch both edit texts.
     */
    public void update() {
        // The fans button group starts hidden. Only the fans and colour branches show it again.
        if (fansButtonGroup != null) {
            fansButtonGroup.setVisibility(GONE);
        }

        switch (currentItem) {
            case ITEM_NORMAL_DANMU:
                // A zero or negative horn count hides the badge outside horn mode. Inside horn
                // mode the badge shows even at 0.
                if (hornCount <= 0) {
                    loudspeakerButton.hideBadge();
                }
                normalDanmuButton.setChecked(true);
                nobleDanmuButton.setChecked(false);
                loudspeakerButton.setChecked(false);
                fansDanmuButton.setChecked(false);
                linkDanmuButton.setChecked(false);
                danmuStateText.setText("普通弹幕");
                danmuStateText.setTextColor(context.getResources().getColor(com.evmeto.game.R.color.text_color_black));
                if (itemSelectListener != null) {
                    itemSelectListener.onItemSelected(ITEM_NORMAL_DANMU);
                }

                // A non-null fansDanmuManager marks that initView has run. Only then is the fans
                // selection cleared.
                if (fansDanmuManager != null) {
                    fansButtonGroup.selectNone();
                }
                // On non-horizontal layouts, an existing free-colour-danmu hint is kept.
                // Horizontal layouts change the hint and background only while the chat server is
                // connected.
                if (widgetType != TYPE_HORIZONTAL) {
                    if (!"您有免费发送彩弹特权".equals(inputEditText.getHint().toString())) {
                        if (inputUi == 1) {
                            inputEditText.setHint(R.string.wanna_talk_go_to_pay);
                        } else {
                            inputEditText.setHint(InputDefaultHintUtil.getDefaultHint());
                        }
                    }
                    inputEditText.setHintTextColor(DYResUtils.getColor(R.color.port_dm_et_hint_color));
                } else if (DanmuState.isConnected()) {
                    if (inputUi == 1) {
                        inputEditText.setHint(R.string.wanna_talk_go_to_pay);
                    } else {
                        inputEditText.setHint("输入发送弹幕...");
                    }
                    inputEditText.setHintTextColor(DYResUtils.getColor(R.color.grey_text));
                    inputEditText.setBackgroundColor(DYResUtils.getColor(com.evmeto.scan.R.color.white));
                }
                // Coming back from horn mode, the primary input is shown, the secondary hidden,
                // and focus and the soft keyboard move to the primary.
                if (inputEditText.getVisibility() != View.VISIBLE) {
                    inputEditText.setVisibility(View.VISIBLE);
                    secondaryEditText.setVisibility(View.GONE);
                    inputEditText.requestFocus();

                    if (inputEditText instanceof SoftInputEditText) {
                        ((SoftInputEditText) inputEditText).setSoftInputShowing(true);
                    } else if (inputEditText instanceof CleanEditText) {
                        ((CleanEditText) inputEditText).setSoftInputShowing(true);
                    }
                }
                break;
            case ITEM_FANS_DANMU:
                if (hornCount <= 0) {
                    loudspeakerButton.hideBadge();
                }
                normalDanmuButton.setChecked(false);
                nobleDanmuButton.setChecked(false);
                loudspeakerButton.setChecked(false);
                fansDanmuButton.setChecked(true);
                linkDanmuButton.setChecked(false);

                danmuStateText.setText(getResources().getString(R.string.fans_danmu));
                // 1 is TYPE_HORIZONTAL, so only the horizontal layout shows the fans label in
                // orange.
                danmuStateText.setTextColor(context.getResources().getColor(1 == widgetType ? R.color.text_color_orange : com.evmeto.game.R.color.text_color_black));
                if (itemSelectListener != null) {
                    itemSelectListener.onItemSelected(ITEM_FANS_DANMU);
                }

                // updateStatBySelect runs after the group is made visible again, so it acts on the
                // group as the user sees it.
                if (fansButtonGroup != null) {
                    fansButtonGroup.setVisibility(VISIBLE);
                    fansButtonGroup.updateStatBySelect();
                }
                if (inputEditText.getVisibility() != View.VISIBLE) {
                    inputEditText.setVisibility(View.VISIBLE);
                    secondaryEditText.setVisibility(View.GONE);
                    inputEditText.requestFocus();

                    if (inputEditText instanceof SoftInputEditText) {
                        ((SoftInputEditText) inputEditText).setSoftInputShowing(true);
                    } else if (inputEditText instanceof CleanEditText) {
                        ((CleanEditText) inputEditText).setSoftInputShowing(true);
                    }
                }
                break;
            case ITEM_NOBLE_DANMU:
                if (hornCount <= 0) {
                    loudspeakerButton.hideBadge();
                }
                normalDanmuButton.setChecked(false);
                nobleDanmuButton.setChecked(true);
                loudspeakerButton.setChecked(false);
                fansDanmuButton.setChecked(false);
                linkDanmuButton.setChecked(false);

                if (itemSelectListener != null) {
                    itemSelectListener.onItemSelected(ITEM_NOBLE_DANMU);
                }
                if (fansDanmuManager != null) {
                    fansButtonGroup.selectNone();
                }

                danmuStateText.setText("贵族弹幕");
                danmuStateText.setTextColor(context.getResources().getColor(R.color.text_color_orange));

                // inputUi 1 wins over the noble hint, just as it does in the normal branch.
                if (inputUi == 1) {
                    inputEditText.setHint(R.string.wanna_talk_go_to_pay);
                } else {
                    inputEditText.setHint(getResources().getString(R.string.hint_noble_danmu_input));
                }

                inputEditText.setHintTextColor(getResources().getColor(R.color.port_dm_et_hint_color));
                if (inputEditText.getVisibility() != View.VISIBLE) {
                    inputEditText.setVisibility(View.VISIBLE);
                    secondaryEditText.setVisibility(View.GONE);
                    inputEditText.requestFocus();

                    if (inputEditText instanceof SoftInputEditText) {
                        ((SoftInputEditText) inputEditText).setSoftInputShowing(true);
                    } else if (inputEditText instanceof CleanEditText) {
                        ((CleanEditText) inputEditText).setSoftInputShowing(true);
                    }
                }
                break;
            case ITEM_HORN:
                // A negative count is shown as 0. For example, hornCount -2 shows the badge with
                // 0.
                loudspeakerButton.showBadge(hornCount < 0 ? 0 : hornCount, 99);
                normalDanmuButton.setChecked(false);
                nobleDanmuButton.setChecked(false);
                loudspeakerButton.setChecked(true);
                fansDanmuButton.setChecked(false);
                linkDanmuButton.setChecked(false);

                if (itemSelectListener != null) {
                    itemSelectListener.onItemSelected(ITEM_HORN);
                }

                danmuStateText.setText("分区喇叭");
                danmuStateText.setTextColor(context.getResources().getColor(1 == widgetType ? com.evmeto.scan.R.color.white : com.evmeto.game.R.color.text_color_black));
                // This return leaves update() entirely, so the link-presenter deselect at the end
                // also does not run for a muted horn selection.
                if (globalMute) {
                    return;
                }
                // With horns left, both inputs get the hint naming classifyName. With none left,
                // only the secondary input gets the empty hint.
                if (hornCount > 0) {
                    inputEditText.setHint(getResources().getString(R.string.hint_loudspeaker_input, classifyName));
                    inputEditText.setHintTextColor(getResources().getColor(R.color.port_dm_et_hint_color));
                    secondaryEditText.setHint(getResources().getString(R.string.hint_loudspeaker_input, classifyName));
                    secondaryEditText.setHintTextColor(getResources().getColor(R.color.port_dm_et_hint_color));
                } else {
                    secondaryEditText.setHint(getResources().getString(R.string.hint_loudspeaker_empty));
                }

                if (secondaryEditText != null) {
                    // The custom filter reads hornCount at each edit, so later changes to the
                    // count take effect without resetting the filters. At a count of 0 or less,
                    // typed text is replaced by "", and a deletion (empty source) returns the
                    // replaced span itself. For example, deleting "ab" gives back "ab", so the
                    // field cannot be edited at all.
                    secondaryEditText.setFilters(new InputFilter[]{
                            new InputFilter() {
                                @Override
                                public CharSequence filter(CharSequence source, int start, int end,
                                                           Spanned dest, int dstart, int dend) {
                                    if (hornCount <= 0) {
                                        if (source.length() < 1)
                                            return dest.subSequence(dstart, dend);
                                        return "";
                                    }
                                    return source;
                                }
                            }, new InputFilter.LengthFilter(DYNumberUtils.toInt(AppConfig.getInstance().getDanmuMaxLength()))
                    });
                }

                // Moves input from the primary to the secondary edit text, which keeps its own
                // hint and filters for horn messages.
                if (inputEditText.getVisibility() == View.VISIBLE) {
                    inputEditText.setVisibility(View.GONE);
                    secondaryEditText.setVisibility(View.VISIBLE);

                    secondaryEditText.requestFocus();
                    if (secondaryEditText instanceof SoftInputEditText) {
                        ((SoftInputEditText) secondaryEditText).setSoftInputShowing(true);
                    } else if (secondaryEditText instanceof CleanEditText) {
                        ((CleanEditText) secondaryEditText).setSoftInputShowing(true);
                    }
                }
                break;
            case ITEM_COLOR_DANMU:
                if (hornCount <= 0) {
                    loudspeakerButton.hideBadge();
                }
                normalDanmuButton.setChecked(false);
                nobleDanmuButton.setChecked(false);
                loudspeakerButton.setChecked(false);
                fansDanmuButton.setChecked(false);
                linkDanmuButton.setChecked(false);

                // This branch leaves the label text unchanged and only recolours it. If the fans
                // manager has no selection (-1), the group is forced to position 0 before
                // checkChanged runs.
                danmuStateText.setTextColor(context.getResources().getColor(1 == widgetType ? R.color.text_color_orange : com.evmeto.game.R.color.text_color_black));
                if (fansDanmuManager != null) {
                    if (-1 == fansDanmuManager.getSelectedPos()) {
                        fansButtonGroup.setCurSelectedPos(0);
                    }
                    fansButtonGroup.checkChanged();
                }
                if (itemSelectListener != null) {
                    itemSelectListener.onItemSelected(ITEM_COLOR_DANMU);
                }
                if (fansButtonGroup != null) {
                    fansButtonGroup.setVisibility(VISIBLE);
                }

                if (inputEditText.getVisibility() != View.VISIBLE) {
                    inputEditText.setVisibility(View.VISIBLE);
                    secondaryEditText.setVisibility(View.GONE);
                    inputEditText.requestFocus();

                    if (inputEditText instanceof SoftInputEditText) {
                        ((SoftInputEditText) inputEditText).setSoftInputShowing(true);
                    } else if (inputEditText instanceof CleanEditText) {
                        ((CleanEditText) inputEditText).setSoftInputShowing(true);
                    }
                }
                break;
            case ITEM_LINK_DANMU:
                if (hornCount <= 0) {
                    loudspeakerButton.hideBadge();
                }
                normalDanmuButton.setChecked(false);
                nobleDanmuButton.setChecked(false);
                loudspeakerButton.setChecked(false);
                fansDanmuButton.setChecked(false);
                linkDanmuButton.setChecked(true);
                danmuStateText.setText(getResources().getString(R.string.link_danmu));
                // Link mode does not swap the inputs. Colour and hint come from the current
                // presenter, and the text colour is set to opaque black.
                LinkingDanmuPresenter presenter = LinkingDanmuPresenter.getCurrentPresenter();
                if (presenter != null) {
                    //设置输入框文字颜色
                    inputEditText.setTextColor(0xFF000000);
                    inputEditText.setHint(presenter.getHintText());
                    inputEditText.setHintTextColor(DYResUtils.getColor(R.color.port_dm_et_hint_color));
                }
                if (itemSelectListener != null) {
                    itemSelectListener.onItemSelected(ITEM_LINK_DANMU);
                }
                break;
        }
        // Runs after every branch except the muted horn return. It notifies the presenter whenever
        // link mode is not the selected item.
        LinkingDanmuPresenter presenter = LinkingDanmuPresenter.getCurrentPresenter();
        if (presenter != null && currentItem != ITEM_LINK_DANMU) {
            presenter.onLinkDanmuDeselected();
        }
    }


    /**
     * Returns -1 unless fans mode is active. In fans mode it returns the manager's position, so
     * initView must have run first.
     */
    public int getCurColorPos() {
        if (currentItem == ITEM_FANS_DANMU) {
            return fansDanmuManager.getSelectedPos();
        }
        return -1;
    }

    public boolean isFree() {
        return false;
    }

    public void updateDanmaColorState(ColorfulDanmaConfigEvent event) {
    }

    public void setFirstRechargeableColorBtn() {
    }

    /**
     * Reads the horn count from the user info store. With count 3 the badge shows 3. With count 0
     * it shows 0 only in horn mode, and otherwise it is hidden, as it is for any negative count.
     */
    public void updateBadgeCount() {
        hornCount = DYNumberUtils.toInt(UserInfoManger.getInstance().getHornCount());
        if (hornCount > 0 || (hornCount == 0 && currentItem == ITEM_HORN)) {
            loudspeakerButton.showBadge(hornCount, 99);
        } else {
            loudspeakerButton.hideBadge();
        }
        // Also refreshes the colour card flag, so a card count above zero re-enables the colour
        // input preference.
        showColorDanmu();
    }

    /**
     * Same badge rule as updateBadgeCount, but the count comes from the caller's string instead of
     * the user info store.
     */
    public void updateHornCount(String str) {
        hornCount = DYNumberUtils.toInt(str);
        if (hornCount > 0 || (hornCount == 0 && currentItem == ITEM_HORN)) {
            loudspeakerButton.showBadge(hornCount, 99);
        } else {
            loudspeakerButton.hideBadge();
        }
    }

    public int getFreeColorDanmuCount() {
        return 0;
    }

    public void setClassifyName(String classifyName) {
        // Empty or null input becomes the default name, so the horn hint always has text to
        // insert.
        this.classifyName = TextUtils.isEmpty(classifyName) ? "当前" : classifyName;
    }


    /**
     * Shared by the badge logic, the update() branches and the horn input filter. It is written
     * only by updateBadgeCount and updateHornCount.
     */
    private int hornCount = 0;

    /**
     * onItemSelected receives one of the ITEM_* codes from update(). changeHint is part of the
     * contract but is never called from this class.
     */
    public interface OnItemSelectListener {
        void onItemSelected(int position);

        void changeHint(String hint, int position);
    }

    public void setItemSelectListener(OnItemSelectListener itemSelectListener) {
        this.itemSelectListener = itemSelectListener;
    }

    @Override
    public void setInputUi(int outpayvisible) {
        this.inputUi = outpayvisible;
    }

    @Override
    public void onEvent(DYAbsLayerEvent dyAbsLayerEvent) {

    }

    @Override
    public void onGlobalEvent(DYGlobalMsgEvent dyGlobalMsgEvent) {

    }

    /**
     * Maps the raw attribute value, not the remapped widgetType: 1 gives "3", 2 gives "2", 3 gives
     * "1", and anything else gives "".
     */
    private String getSTypeCode(int widgetType) {
        String type = "";
        switch (widgetType) {
            case 1:
                type = "3";
                break;
            case 2:
                type = "2";
                break;
            case 3:
                type = "1";
                break;
            default:
                break;
        }
        return type;
    }

    /**
     * Scans UTF-16 chars and returns true at the first match in the listed code point ranges. An
     * empty string returns false; a null source throws on length().
     */
    public static boolean containsEmoji(String source) {
        boolean isEmoji = false;
        int len = source.length();
        for (int i = 0; i < len; i++) {
            char hs = source.charAt(i);
            // A high surrogate is combined with the next char into a code point. A high surrogate
            // in the last position is skipped.
            if (0xd800 <= hs && hs <= 0xdbff) {
                if (i + 1 < len) {
                    int ls = source.charAt(i + 1);
                    // Example: hs 0xD83D and ls 0xDE00 give 0x3D*0x400 + 0x200 + 0x10000 =
                    // 0x1F600, which is inside 0x1D000..0x1F77F, so the method returns true.
                    int uc = ((hs - 0xd800) * 0x400) + (ls - 0xdc00) + 0x10000;
                    if (0x1d000 <= uc && uc <= 0x1f77f) {
                        return true;
                    }
                }
            } else {
                // non surrogate
                if (0x2100 <= hs && hs <= 0x27ff && hs != 0x263b) {
                    return true;
                } else if (0x2B05 <= hs && hs <= 0x2b07) {
                    return true;
                } else if (0x2934 <= hs && hs <= 0x2935) {
                    return true;
                } else if (0x3297 <= hs && hs <= 0x3299) {
                    return true;
                } else if (hs == 0xa9 || hs == 0xae || hs == 0x303d || hs == 0x3030
                        || hs == 0x2b55 || hs == 0x2b1c || hs == 0x2b1b
                        || hs == 0x2b50 || hs == 0x231a) {
                    return true;
                }
                // Any char followed by U+20E3 also counts as a match, whatever the char itself is.
                if (source.length() > 1 && i < source.length() - 1 && source.charAt(i + 1) == 0x20e3) {
                    return true;
                }
            }
        }
        // isEmoji is never changed, so reaching this line always means no match.
        return isEmoji;
    }

    //将视图转化为BitMap
    public Bitmap getIconBmp(View view) {

        // A null view yields null. Otherwise the result is a bitmap independent of the view's
        // drawing cache.
        Bitmap bitmap = null;
        if (view == null) {
            return bitmap;
        }
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        bitmap = view.getDrawingCache();
        if (bitmap != null && bitmap.getHeight() > 0 && bitmap.getWidth() > 0) {
            // Copies the cache bitmap because the cache is destroyed below, and the returned
            // bitmap must outlive it.
            bitmap = Bitmap.createBitmap(bitmap);
        } else {
            // Falls back to drawing at the measured size. Bitmap.createBitmap throws for a zero
            // width or height, so the view must have been measured.
            int width = view.getMeasuredWidth();
            int height = view.getMeasuredHeight();
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(bitmap);
            view.draw(c);
        }
        view.setDrawingCacheEnabled(false);
        view.destroyDrawingCache();
        return bitmap;
    }

    public int[] getIconLocation(View view) {
        // A null view reports {0, 0} instead of a screen position.
        int[] location = new int[]{0, 0};
        if (view == null) {
            return location;
        }
        view.getLocationOnScreen(location);
        return location;
    }

    //上引导界面消失
    public void hideInputGuide() {
        ViewGroup decorView = null;
        if (context instanceof MobilePlayerActivity) {
            decorView = (ViewGroup) ((MobilePlayerActivity) context).getWindow().getDecorView();
        } else if (context instanceof AudioPlayerActivity) {
            decorView = (ViewGroup) ((AudioPlayerActivity) context).getWindow().getDecorView();
        }
        if (decorView != null) {
            // The guide view is removed only when it is currently a direct child of the activity's
            // decor view. Other context types leave decorView null and do nothing.
            if (decorView.indexOfChild(inputGuideView) >= 0) {
                decorView.removeView(inputGuideView);
            }
        }
    }

    public void setMute(boolean needMute) {
        // Has no effect until initView has created the fans manager.
        if (fansDanmuManager != null) {
            fansDanmuManager.setMute(needMute);
        }
    }

    public void showColorDanmu() {
        // Only turns the colour card state on. It never clears hasColorDanmuCard or sets the hide
        // preference back to true.
        if (DYNumberUtils.toInt(UserInfoManger.getInstance().getDanmuCard()) > 0) {
            hasColorDanmuCard = true;
            spHelper.putBoolean("hide_color_danmu_input", false);
        }
    }

    private void showOpenFansDanmuDialog() {
        // Reuses the open-noble layout with fans content, at a fixed 290 by 300 dp size. The user
        // cannot close it by touching outside.
        final Dialog dialog = new Dialog(context, R.style.MyDialogStyle);

        View view = LayoutInflater.from(context).inflate(R.layout.view_open_noble, null);
        dialog.getWindow().setContentView(view, new ViewGroup.LayoutParams(DYDensityUtils.dip2px(290), DYDensityUtils.dip2px(300)));
        dialog.setCanceledOnTouchOutside(false);
        Button buttonOpen = (Button) view.findViewById(R.id.btn_open_noble);
        View closeView = view.findViewById(R.id.close);

        ImageView bgImg = (ImageView) view.findViewById(R.id.bg_img);
        TextView tvNotify = (TextView) view.findViewById(R.id.tv_notify);
        TextView tvHint = (TextView) view.findViewById(R.id.tv_hint);
        bgImg.setImageResource(R.drawable.intro_fans_danmu);
        tvNotify.setTextColor(context.getResources().getColor(R.color.fc_05));
        tvNotify.setText(context.getText(R.string.fans_danmu_guide_hint_1));
        SpannableString ss = new SpannableString(context.getText(R.string.fans_danmu_guide_hint_2));
        // Colours chars 2 to 4 of the second hint string. setSpan throws if that string is shorter
        // than 4 chars.
        ss.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_pink_ff5b82)), 2, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvHint.setText(ss);
        buttonOpen.setBackgroundResource(R.drawable.bg_pink_ff5b82_4);
        buttonOpen.setText(R.string.fans_danmu_guide_btn_text);

        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // The open button posts ToggleToGiftViewEvent for other EventBus subscribers and closes
        // the dialog.
        buttonOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToggleToGiftViewEvent event = new ToggleToGiftViewEvent();
                EventBus.getDefault().post(event);
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * The first call with fans danmu available shows the tip once and stores a flag so it never
     * shows again. Later calls only clear hasColorDanmuCard once the card count reaches 0. When
     * fans danmu is unavailable, a visible tip is dismissed.
     */
    public void showFansDanmuGuide(boolean isFansDanmuAvailable) {
        if (isFansDanmuAvailable) {
            if (!spHelper.getBoolean("fans_danmu_input_tip")) {
                showFansDanmuTip();
                spHelper.putBoolean("fans_danmu_input_tip", true);
            } else if (hasColorDanmuCard && DYNumberUtils.toInt(UserInfoManger.getInstance().getDanmuCard()) == 0) {
                MasterLog.debug("xiaoming-", "hasColorDanmuCard ：" + hasColorDanmuCard);
                MasterLog.debug("xiaoming-", "弹幕卡剩余 ：" + UserInfoManger.getInstance().getDanmuCard());
                hasColorDanmuCard = false;
            }
        } else if (fansTipPopup != null && fansTipPopup.isShowing()) {
            fansTipPopup.dismiss();
        }
    }

    private void showFansDanmuTip() {

        final View tipView = View.inflate(context, R.layout.view_fans_danmu_tip, null);
        // Measuring with 0, 0 uses an unspecified measure spec, so the popup is sized to the tip's
        // natural content.
        tipView.measure(0, 0);
        fansTipPopup = new PopupWindow(tipView
                , tipView.getMeasuredWidth(), tipView.getMeasuredHeight());
        fansTipPopup.setFocusable(false);
        fansTipPopup.setOutsideTouchable(true);
        fansTipPopup.setBackgroundDrawable(new BitmapDrawable());

        // Positioning is posted so that it runs after the button has a screen location and size.
        // It is skipped if the activity is already finishing.
        fansDanmuButton.post(new Runnable() {
            @Override
            public void run() {
                if (!(context instanceof Activity) || !((Activity) context).isFinishing()) {
                    int[] location = new int[2];

                    fansDanmuButton.getLocationOnScreen(location);
                    // X shifts left by 214/522 of the tip width and right by half the button
                    // width; y puts the tip's bottom edge at the button's top. Example: tip 261
                    // wide, button 40 wide at x 500 gives 500 - 107 + 20 = 413.
                    fansTipPopup.showAtLocation(fansDanmuButton, Gravity.NO_GRAVITY
                            , location[0] - (int) (tipView.getMeasuredWidth() * 214.0 / 522.0) + fansDanmuButton.getMeasuredWidth() / 2
                            , location[1] - tipView.getMeasuredHeight());
                }
            }
        });

        // Dismissal is scheduled 3000 ms after posting, whether or not the popup was actually
        // shown.
        handler.sendEmptyMessageDelayed(MSG_DISMISS_FANS_TIP, 3000);
    }


    /**
     * Sets the preference that showColorDanmu later clears when a card is available again.
     */
    public void showColorDanmuOfflineTip() {
        ToastUtils.showRes(R.string.toast_fans_danmu_attention);
        spHelper.putBoolean("hide_color_danmu_input", true);
    }

    public void hideColorDanmuByTipShown() {
        // Refreshes the card state first, then returns to normal mode with a full update().
        showColorDanmu();
        setCurrentItem(ITEM_NORMAL_DANMU);
    }

    /**
     * Without a current presenter nothing happens, and the link button keeps whatever state
     * update() gave it.
     */
    public void showLinkDanmu() {
        LinkingDanmuPresenter presenter = LinkingDanmuPresenter.getCurrentPresenter();
        if (presenter != null) {
            presenter.showEdit();
            linkDanmuButton.setChecked(true);
        }
    }

    /**
     * Safe to call with no active presenter; used before switching to any non-link mode.
     */
    private void cancelLinkDanmu() {
        LinkingDanmuPresenter presenter = LinkingDanmuPresenter.getCurrentPresenter();
        if (presenter != null) {
            presenter.cancelLinkDanmu();
        }
    }

    /**
     * Runs on the main thread under EventBus's onEventMainThread naming rule. After refreshing the
     * colour states, it restores fans mode if that was the last pick and a free item exists, but
     * only for non-noble users of the two player activities.
     */
    public void onEventMainThread(FansDanmuConfigEvent event) {
        if (fansButtonGroup != null) {
            fansButtonGroup.updateDanmaColorState(event);
        }
        // fansButtonGroup is dereferenced here even though it was null-checked just above.
        if (spHelper.getBoolean("selected_fans_danmu") && fansButtonGroup.isHasFree()) {
            if (context instanceof MobilePlayerActivity) {
                if (!((MobilePlayerActivity) context).isCurUserNoble()) {
                    setCurrentItem(ITEM_FANS_DANMU);
                }
            } else if (context instanceof AudioPlayerActivity) {
                if (!((AudioPlayerActivity) context).isCurUserNoble()) {
                    setCurrentItem(ITEM_FANS_DANMU);
                }
            }
        }
    }

    /**
     * Clears the free state before update() runs, so the fans group redraws without it. The link
     * cancel comes after update() has already told the presenter that link mode was deselected.
     */
    public void resetState() {
        fansButtonGroup.setHasFree(false);
        setCurrentItem(ITEM_NORMAL_DANMU);
        cancelLinkDanmu();
    }

    /**
     * Hides the screen input after a dialog or login prompt opens. It only works for the two
     * player activity types and does nothing for any other context.
     */
    private void hideScreenInput() {
        if (context instanceof MobilePlayerActivity) {
            ((MobilePlayerActivity) context).getScreenControlWidget().hideInputView();
        } else if (context instanceof AudioPlayerActivity) {
            ((AudioPlayerActivity) context).getScreenControlWidget().hideInputView();
        }

    }
}
