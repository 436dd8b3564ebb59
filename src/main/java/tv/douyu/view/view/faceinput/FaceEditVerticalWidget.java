/*
 * Builds the portrait chat input bar: a normal edit text, a second edit text used on navigation
 * item 4, a paged face grid, a badge panel, a danmu-direction picker and a horn view. Each send
 * goes to a FaceEditViewListener with the color, the free flag, the item type and the direction.
 * The constructor inflates the layout, loads face file names, builds the face pages and attaches
 * the horn manager. initKeyBoard must then be called with the host Activity to link the soft
 * keyboard with the panel. Mute events from EventBus disable the normal edit text and start a
 * one-second Timer; its count, forbidCountdown, blocks sending until stopForbid resets it to -1.
 */
package tv.douyu.view.view.faceinput;

import com.dy.live.widgets.FaceGVAdapter;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.InputFilter;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import air.tv.douyu.comics.R;

import cn.dreamtobe.kpswitch.util.KPSwitchConflictUtil;
import cn.dreamtobe.kpswitch.util.KeyboardUtil;
import cn.dreamtobe.kpswitch.widget.KPSwitchPanelLinearLayout;

import com.evmeto.dot.PointManager;
import com.evmeto.lib.utils.DYDateUtils;
import com.evmeto.lib.utils.DYDensityUtils;
import com.evmeto.lib.utils.DYFileUtils;
import com.evmeto.lib.utils.DYNumberUtils;
import com.evmeto.lib.utils.DYResUtils;
import com.evmeto.lib.utils.DYWindowUtils;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.lib.xdanmuku.bean.BadgeBean;
import com.evmeto.lib.xdanmuku.bean.GbiBean;
import com.evmeto.lib.xdanmuku.bean.MemberBadgeInfoBean;
import com.evmeto.lib.xdanmuku.bean.SynfimBean;
import com.evmeto.lib.xdanmuku.bean.SynfimdBean;
import com.evmeto.live.common.beans.FansMetalExtraParamBean;
import com.evmeto.live.common.beans.RoomInfoBean;
import com.evmeto.live.common.utils.FaceUtils;
import com.evmeto.live.liveagent.core.LPManagerPolymer;
import com.evmeto.module.lottery.manager.LotDataManager;
import com.evmeto.module.lottery.util.CommonUtils;
import com.evmeto.module.lottery.util.LotSpHelper;
import com.evmeto.sdk.net.DYNetTime;
import com.orhanobut.logger.MasterLog;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import tv.douyu.base.AbsPlayerActivity;
import tv.douyu.control.manager.FansMetalManager;
import tv.douyu.control.manager.FansTipsManager;
import tv.douyu.control.manager.LoginDialogManager;
import tv.douyu.control.manager.OpenNobleDialogHelper;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.horn.HornBaseView;
import tv.douyu.horn.HornBusinessMgr;
import tv.douyu.horn.HornContract;
import tv.douyu.liveplayer.event.LotShowShareTips;
import tv.douyu.misc.config.AppConfig;
import tv.douyu.misc.helper.SpHelper;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.misc.util.InputDefaultHintUtil;
import tv.douyu.misc.util.multikpswitch.MultiKPSwitchConflictUtil;
import tv.douyu.view.activity.AudioPlayerActivity;
import tv.douyu.view.activity.MobilePlayerActivity;
import tv.douyu.view.eventbus.BaseEvent;
import tv.douyu.view.eventbus.ColorfulDanmaConfigEvent;
import tv.douyu.view.eventbus.NoSendDanmuBean;
import tv.douyu.view.view.CustomImageView;
import tv.douyu.view.view.HeaderGridView;
import tv.douyu.view.view.InputNavigationWidget;
import tv.douyu.view.view.SoftInputEditText;
import tv.douyu.view.view.UIBadgeWidget;

/**
 * Serves as the host's AbsPlayerActivity.InputBox and as the item listener of
 * InputNavigationWidget, so both drive it. It also handles clicks on its own send button and
 * direction icon, and editor actions from both edit texts.
 */
public class FaceEditVerticalWidget extends RelativeLayout implements View.OnClickListener, TextView.OnEditorActionListener, AbsPlayerActivity.InputBox, InputNavigationWidget.OnItemSelectListener {
    private static final String TYPE_NORMAL = "0";
    private static final String TYPE_FANS = "1";

    private static final String MODE_NORMAL = "0";
    private static final String MODE_FANS = "1";
    private static final String MODE_OTHER = "2";
    /**
     * Preference key that stores who last saw the reverse-direction tip: either a user id or "-1"
     * when no user id was set.
     */
    private static final String KEY_DANMU_TIP = "fans_danmu_tip";
    private boolean pendingPropInput = true;
    /**
     * Current limit for the length filter on the normal edit text. defaultMaxLength keeps the
     * value given to setMaxLegth, so item changes can return to it after changeMaxLength moved the
     * current limit.
     */
    private int maxLength = 20;
    private int defaultMaxLength = 20;
    /**
     * Each face page holds faceColumns × faceRows = 18 cells and the last cell is the delete icon,
     * so 17 faces fit on one page.
     */
    private int faceColumns = 6;
    private int faceRows = 3;
    private CustomImageView imageFace;
    private ImageView imageFaceRight;
    private LinearLayout imageFaceLayout;
    public SoftInputEditText input;
    private SoftInputEditText loudspeakerInput;
    // 表情keys
    private List<String> faceNames;
    // 表情viewpager
    private ViewPager facePager;
    // 表情页指示点
    private LinearLayout faceDotsContainer;
    private ImageView btnSend;
    private RelativeLayout btnBadge;
    public InputNavigationWidget navigationWidget;
    // 徽章输入界面
    public UIBadgeWidget badgeWidget;
    // 输入框
    private ViewGroup inputLayout;
    private ImageView inputDivider;
    /**
     * Counts forbidCountdown up once per second during a mute. A new mute cancels the old timer
     * and replaces it; stopForbid and onDetachedFromWindow also cancel it.
     */
    private Timer forbidTimer;
    /* 禁言结束的时间 */
    private long forbidEndTime;
    private boolean globalMute = false;
    // 贵族头像
    private CustomImageView nobleAvatar;
    /* 禁言的倒计时 */
    private long forbidCountdown = -1;
    /**
     * Runs the mute UI changes on the thread that created the widget, because the TimerTask runs
     * on the Timer's own thread.
     */
    Handler mHandler_Time = new Handler();
    /* 发送信息回调 */
    private FaceEditViewListener faceEditViewListener;
    private onToggleInputListener toggleInputListener;
    private KPSwitchPanelLinearLayout faceContainer;
    private FrameLayout faceSelectLayout;
    private LinearLayout faceLayout;
    private ImageView danmuDirectionIv;
    /**
     * True sends direction 0 to onFaceSend and false sends 1; only the two radio buttons in the
     * direction popup change it.
     */
    private boolean forwardDanmu = true;
    private PopupWindow danmuDirectionPopup, danmuTipPopup;
    /**
     * Whether the reverse-direction option is offered. It sets the direction icon's visibility and
     * decides whether the one-time tip is tried when the keyboard opens.
     */
    private boolean danmuReverse = false;
    private SpHelper spHelper;
    private ImageView badgeViewBg;
    private ImageView badgeEmpty;

    private int inputUi = 0;//0正常输入，1禁言输入
    private HornContract.HornView hornView;
    /**
     * Last keyboard state reported to the listener set in initKeyBoard; events swallowed through
     * skipKeyboardEvent leave it unchanged. isKeyboardShow and the horn view's isKeyboardShowing
     * both return it.
     */
    private boolean keyboardShowing;
    private HornBusinessMgr hornBusinessMgr;
    /**
     * Each panel/keyboard switch click sets it, so the single keyboard callback caused by that
     * switch is ignored. Without it, that callback would reset the icons and hide the screen
     * input.
     */
    private boolean skipKeyboardEvent;

    private Context context;


    /**
     * Both constructors store the context for later casts and inflation, then build the whole view
     * tree through initView.
     */
    public FaceEditVerticalWidget(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public FaceEditVerticalWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }


    private void initView() {
        // Registered here and unregistered in onDetachedFromWindow. While registered,
        // onEventMainThread receives NoSendDanmuBean mute events.
        EventBus.getDefault().register(this);
        LayoutInflater.from(context).inflate(R.layout.view_face_edit_vertical_widget, this);
        // Face names must be loaded before initFacePager runs, because the page count and the
        // contents of each page are cut from faceNames.
        loadFaceNames();

        faceContainer = (KPSwitchPanelLinearLayout) findViewById(R.id.chat_face_container);
        faceSelectLayout = (FrameLayout) findViewById(R.id.view_face_select);

        inputLayout = (ViewGroup) findViewById(R.id.input_layout);
        inputDivider = (ImageView) findViewById(R.id.iv_input_divider);
        input = (SoftInputEditText) findViewById(R.id.input_sms);
        imageFace = (CustomImageView) findViewById(R.id.image_face);
        imageFaceRight = (ImageView) findViewById(R.id.image_face_right);
        imageFaceLayout = (LinearLayout) findViewById(R.id.image_face_layout);
        btnSend = (ImageView) findViewById(R.id.btn_send);
        loudspeakerInput = (SoftInputEditText) findViewById(R.id.loudspeaker_input_sms);
        btnBadge = (RelativeLayout) findViewById(R.id.btn_badge);
        nobleAvatar = (CustomImageView) findViewById(R.id.noble_avater);
        faceLayout = (LinearLayout) findViewById(R.id.face_layout);
        badgeWidget = (UIBadgeWidget) findViewById(R.id.badge_widget);
        badgeViewBg = (ImageView) findViewById(R.id.badge_view_bg);
        badgeEmpty = (ImageView) findViewById(R.id.badge_empty);
        danmuDirectionIv = (ImageView) findViewById(R.id.danmu_direction_iv);
        danmuDirectionIv.setOnClickListener(this);
        btnSend.setOnClickListener(this);
        input.setOnEditorActionListener(this);//键盘点击事件
        loudspeakerInput.setOnEditorActionListener(this);
        navigationWidget = (InputNavigationWidget) findViewById(R.id.input_navigation);
        // Passes both edit texts to the navigation widget and makes this class its item listener,
        // so onItemSelected runs on every item change.
        navigationWidget.initView(input, loudspeakerInput);
        navigationWidget.setItemSelectListener(this);

        facePager = (ViewPager) findViewById(R.id.face_viewpager);
        // PageChange moves the selected state along the dot row as pages change.
        facePager.setOnPageChangeListener(new PageChange());//表情切换

        faceDotsContainer = (LinearLayout) findViewById(R.id.face_dots_container);
        //加载表情viewpager数据
        initFacePager();

        // Adorning a badge in the panel redraws the small badge icon; closing the panel hides it
        // and also hides the host's screen input.
        badgeWidget.setAdornBadgeListener(new UIBadgeWidget.BadgeListener() {
            @Override
            public void onAdornBadge(MemberBadgeInfoBean memberBadgeInfoBean) {
                updateBadgeView(memberBadgeInfoBean);
            }

            @Override
            public void onClose() {
                badgeWidget.setVisibility(View.GONE);
                hideScreenInput();
            }
        });
        // initHornView must run first, because getHornManager attaches hornView to the manager
        // before init is called.
        initHornView();
        getHornManager().init();
    }

    /**
     * Links the soft keyboard with faceContainer for the given Activity and should run before the
     * face and badge buttons are used. The keyboard listener updates keyboardShowing, the icons
     * and the popups. The switch listener chooses between the face grid and the badge panel and
     * moves focus between the views.
     */
    public void initKeyBoard(Activity activity) {
        faceContainer.setIgnoreRecommendHeight(true);
        KeyboardUtil.attach(activity, faceContainer, new KeyboardUtil.OnKeyboardShowingListener() {
            @Override
            public void onKeyboardShowing(boolean isShowing) {
                // Consumes the flag: a switch click sets it, the very next keyboard event is
                // dropped here, and handling resumes after that.
                if (skipKeyboardEvent) {
                    skipKeyboardEvent = false;
                    return;
                }
                if (isShowing) {
                    //软键盘显示
                    keyboardShowing = true;
                    imageFace.setImageResource(R.drawable.btn_face_bg);
                    // The tip is tried only when reverse danmu is enabled. showReverseDanmuTip
                    // then shows it at most once for each stored user value.
                    if (danmuReverse) {
                        showReverseDanmuTip();
                    }

                    // Looks up the shared horn manager again instead of using the cached field; a
                    // null result just skips the notice.
                    HornBusinessMgr hornBusinessMgr = LPManagerPolymer.getManager(getContext(), HornBusinessMgr.class);
                    if (hornBusinessMgr != null) {
                        hornBusinessMgr.onKeyboardShown();
                    }
                } else {
                    //软键盘隐藏时
                    keyboardShowing = false;
                    // The keyboard icon appears only if the panel took the keyboard's place;
                    // otherwise the icon is left as it was.
                    if (faceContainer.isVisible()) {
                        imageFace.setImageResource(R.drawable.btn_keyboard_bg);
                    }
                    hideScreenInput();
                    dismissDanmuDirectPopup();
                    hideDanmuDirectTip();
                }
                /* 贵族头像 */
                if (navigationWidget.getCurrentItem() == 3) {
                    showNobleAvatar();
                }
            }
        });
        // imageFace and btnBadge both switch faceContainer against the keyboard for input. The
        // listener's type tells which button was used: 1 shows the face grid and 2 shows the badge
        // panel. The string arguments are passed through unchanged.
        MultiKPSwitchConflictUtil.bindSwitchClick(faceContainer, imageFace, false, "click_msg_fansbadge", btnBadge, true, "click_msg_fansbadge", input, new MultiKPSwitchConflictUtil.SwitchClickListener() {
            @Override
            public void onSwitchClick(boolean switchToPanel,int type) {
                //disable for keyboard show event
                skipKeyboardEvent = true;

                if (switchToPanel) {
                    //表情选择
                    if (1== type) {
                        faceLayout.setVisibility(VISIBLE);
                        badgeWidget.setVisibility(GONE);
                        imageFace.setImageResource(R.drawable.btn_keyboard_bg);
                    }
                    //用户点击 徽章时
                    else if (2 == type) {
                        badgeWidget.setVisibility(VISIBLE);
                        faceLayout.setVisibility(GONE);
                        imageFace.setImageResource(R.drawable.btn_face_bg);
                        PointManager.getInstance().reportEvent("click_msg_fansbadge|page_studio_l", DotUtil.getBadgeJson("1"));
                    }

                    //清除新的元素焦点
                    if (input.getVisibility() == View.VISIBLE) {
                        input.clearFocus();
                    } else {
                        loudspeakerInput.clearFocus();
                    }
                } else {
                    //切换成键盘
                    imageFace.setImageResource(R.drawable.btn_face_bg);
                    //点击了图标弹出输入回复
                    if (input.getVisibility() == View.VISIBLE) {
                        input.requestFocus();
                    } else {
                        loudspeakerInput.requestFocus();
                    }
                }
            }
        });
    }

    /**
     * Does nothing if the popup was never created or is already closed.
     */
    private void dismissDanmuDirectPopup() {
        if (danmuDirectionPopup != null && danmuDirectionPopup.isShowing()) {
            danmuDirectionPopup.dismiss();
        }
    }

    public void hideDanmuDirectTip() {
        if (danmuTipPopup != null && danmuTipPopup.isShowing()) {
            danmuTipPopup.dismiss();
        }
    }

    /**
     * Rebuilds the direction popup on every call. Any old popup is dismissed first. The layout is
     * measured with unspecified specs, so its natural size sets the popup size. The radio group
     * starts on the current forwardDanmu value.
     */
    private void showDanmuDirectPopup() {
        dismissDanmuDirectPopup();
        View view = View.inflate(context, R.layout.danmu_direction_layout, null);
        view.measure(0, 0);
        danmuDirectionPopup = new PopupWindow(view, view.getMeasuredWidth(), view.getMeasuredHeight());
        RadioGroup rg = (RadioGroup) view.findViewById(R.id.danmu_direction_rg);
        if (forwardDanmu) {
            rg.check(R.id.forward_danmu_rb);
        } else {
            rg.check(R.id.reverse_danmu_rb);
        }
        // Either choice stores the direction, closes the popup and refreshes the icon. The dismiss
        // listener refreshes the icon again, which also covers a close by an outside touch.
        view.findViewById(R.id.forward_danmu_rb).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                forwardDanmu = true;
                danmuDirectionPopup.dismiss();
                updateDanmuDirectIcon();
            }
        });
        view.findViewById(R.id.reverse_danmu_rb).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                forwardDanmu = false;
                danmuDirectionPopup.dismiss();
                updateDanmuDirectIcon();
            }
        });
        danmuDirectionPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                updateDanmuDirectIcon();
            }
        });
        // The popup is not focusable, so the edit text keeps focus and the keyboard stays up. The
        // background drawable lets outside touches close the popup.
        danmuDirectionPopup.setFocusable(false);
        danmuDirectionPopup.setOutsideTouchable(true);
        danmuDirectionPopup.setBackgroundDrawable(new BitmapDrawable());
        int[] location = new int[2];
        danmuDirectionIv.getLocationOnScreen(location);
        // Centers the popup over the icon and places it 5dp above it. x = icon left + half the
        // icon width − half the popup width; for example, icon at x 600, icon width 40 and popup
        // width 200 give 600 + 20 − 100 = 520.
        danmuDirectionPopup.showAtLocation(danmuDirectionIv, Gravity.NO_GRAVITY, location[0] + danmuDirectionIv.getWidth() / 2 - view.getMeasuredWidth() / 2,
                location[1] - view.getMeasuredHeight() - DYDensityUtils.dip2px(5));
    }

    /**
     * The icon follows forwardDanmu, so this must run after every change to that field.
     */
    private void updateDanmuDirectIcon() {
        danmuDirectionIv.setImageResource(forwardDanmu ? R.drawable.selector_danmu_direct_forward : R.drawable.selector_danmu_direct_rev);
    }

    /**
     * Handles three clicks: the send button, the face layout and the direction icon.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_send:
                // On item 4, text that contains emoji is refused with a toast before any other
                // check runs.
                if (4 == navigationWidget.getCurrentItem() && InputNavigationWidget.containsEmoji(loudspeakerInput.getText().toString())) {
                    ToastUtils.showRes(R.string.hint_loudspeaker_without_face);
                    return;
                }
                //禁言处理
                if (forbidCountdown != -1 && input.getVisibility() == View.VISIBLE) {
                    return;
                }
                MasterLog.debug("devlog-", "{\n" +
                        "颜值 getIsVdOpen=" + AppConfig.getInstance().getFlag(UserInfoManger.getInstance().getUid()) + "\n" +
                        "getVdDmStatus=" + AppConfig.getInstance().getVdDmStatus().trim() + "\n" +
                        "input=" + input.getText().toString() + "\n" +
                        "loudspeakerInput=" + loudspeakerInput.getText().toString() + "\n" +
                        "getVdDmWords=" + AppConfig.getInstance().getVdDmWords() + "\n" +
                        "}");
                //视频交友状态打开了，并且弹幕满足一定关键字 视为视频交友功能打开
                if ("2".equals(AppConfig.getInstance().getVdStatus().trim()) && "1".equals(AppConfig.getInstance().getVdDmStatus().trim()) &&
                        ((input != null && input.getText().toString().equals(AppConfig.getInstance().getVdDmWords())) || (loudspeakerInput != null && loudspeakerInput.getText().toString().equals(AppConfig.getInstance().getVdDmWords())))
                        ) {
                    MasterLog.debug("devlog-", "11 颜值 视频交友 ： 弹幕打开了视频交友功能");
                    // Stores the flag under the current user id, then shows the toast on every
                    // send that matches.
                    AppConfig.getInstance().setFlag(UserInfoManger.getInstance().getUid(), true);
                    ToastUtils.show("恭喜开启视频交友彩蛋！点击开播悬浮球体验吧~");
                }


                MasterLog.debug("devlog-", "=====INPUT_SEND====");
                // The lottery share tip is posted only if all of these hold: the normal input's
                // trimmed text equals the stored lottery text, fewer than 3 tips are counted, and
                // the stored time is not on the same server day. This widget reads the count and
                // the time but never writes them.
                if (input != null && input.getText() != null && LotDataManager.getInstance().getData("key_lot_tips") != null) {
                    String key_lot_tips = (String) LotDataManager.getInstance().getData("key_lot_tips");
                    MasterLog.debug("devlog-", "mobile 11111");
                    if (key_lot_tips != null) {
                        MasterLog.debug("devlog-", "mobile 2222");
                        if (input.getText().toString().trim().equals(key_lot_tips.trim())) {
                            // Missing values default to 0 for both the count and the time.
                            int num = LotSpHelper.getInstance().getInt(LotSpHelper.KEY_TIPS_COUNT, 0);
                            long rand = LotSpHelper.getInstance().getLong(LotSpHelper.KEY_TIPS_TIME, 0L);

                            if (num < 3) {
                                MasterLog.debug("devlog-", "mobile 3333");
                                long currentTime = DYNetTime.getServerTimeSeconds();
                                if (!CommonUtils.isSameDay(rand, currentTime)) {
                                    MasterLog.debug("devlog-", "mobile 4444");
                                    //未分享
                                    EventBus.getDefault().post(new LotShowShareTips());
                                } else {
                                    //同一天打开同样本次
                                    MasterLog.debug("devlog-", "同一天已经显示过了");
                                }
                            }
                        }
                    }
                }
                if (faceEditViewListener != null) {
                    // Passes the visible edit text to the listener, with direction 0 for forward
                    // and 1 for reverse; the listener does the actual send.
                    faceEditViewListener.onFaceSend(input.getVisibility() == VISIBLE ? input : loudspeakerInput,
                            navigationWidget.getCurColorPos(), navigationWidget.isFree(), navigationWidget.getCurrentItem(),
                            forwardDanmu ? 0 : 1);
                }
                break;
            case R.id.image_face_layout:
                // Returns early during a mute; otherwise this branch does nothing more.
                if (forbidCountdown != -1) {
                    return;
                }
                break;
            case R.id.danmu_direction_iv:
                // The direction popup opens only after FansTipsManager reports the badge as
                // loaded; otherwise a toast is shown instead.
                if (!FansTipsManager.getInstance().isBadgeLoaded()) {
                    ToastUtils.showRes(R.string.not_fans_tip);
                    return;
                }
                showDanmuDirectPopup();
                break;
        }
    }

    /**
     * 禁言处理
     *
     * @param noSendDanmuBean
     */
    public void onEventMainThread(final NoSendDanmuBean noSendDanmuBean) {
        if (navigationWidget != null) {
            navigationWidget.setIsGlobalMute(noSendDanmuBean.isGlobalMute());
        }
        globalMute = noSendDanmuBean.isGlobalMute();
        final String forbidEndTimeSrc = noSendDanmuBean.getEndTime();
        // A null end time keeps the previous forbidEndTime, so a repeated event reuses the old
        // end.
        if (forbidEndTimeSrc != null) {
            forbidEndTime = DYNumberUtils.parseLong(forbidEndTimeSrc);
        }
        // Posted rather than run directly. The views change after this method returns, while the
        // timer below starts at once.
        mHandler_Time.post(new Runnable() {

            @Override
            public void run() {
                //普通输入框切换显示
                input.setEnabled(false);
                input.setTextColor(Color.RED);
                navigationWidget.setMute(true);
                StringBuffer s = new StringBuffer();
                s.append("禁言到").append(DYDateUtils.formatDateTime(forbidEndTime));
                // Type "2" only adds an exclamation mark to the message.
                if (TextUtils.equals("2", noSendDanmuBean.getType())) {
                    s.append("！");
                }
                input.setText(s);
                // Screen widths of 560 or less get text size 9; all other widths get 10.
                if (DYWindowUtils.getScreenWidth((Activity) context) <= 560) {
                    input.setTextSize(9);
                } else {
                    input.setTextSize(10);
                }
            }
        });
        long nowTime = DYNetTime.getServerTimeSeconds();
        // Adds 20 seconds of slack. If the end is 60 s after server now, endCount is 80; the first
        // tick runs at once and counts 1, so the mute lifts about 79 s later. If the end lies more
        // than 20 s in the past, endCount is at most 0 and the first tick lifts the mute.
        startForbidTimer(forbidEndTime - nowTime + 20);
    }

    /**
     * 设置禁言计时
     */
    private void startForbidTimer(final long endCount) {
        if (forbidTimer != null) {
            forbidTimer.cancel();
        }
        // Setting 0, not -1, marks the mute as active at once for the send and face checks.
        forbidCountdown = 0;
        forbidTimer = new Timer();
        forbidTimer.schedule(new TimerTask() {

            @Override
            public void run() {
                forbidCountdown++;
                if (forbidCountdown >= endCount) {
                    mHandler_Time.post(new Runnable() {

                        @Override
                        public void run() {
                            stopForbid();
                            if (DYWindowUtils.isLandscape()) {
                                // In landscape, a BaseEvent with code 10 is posted once the mute
                                // ends.
                                EventBus.getDefault().post(new BaseEvent(10));
                            }
                        }

                    });
                    // Cancels only this task; stopForbid cancels the Timer itself when it runs.
                    cancel();
                }
            }

        }, 0, 1000);
    }

    /**
     * 取消禁言
     */
    public void stopForbid() {
        // Reverses everything the mute handler set. It clears the countdown flag and re-enables
        // the input with black 14-size text. Clearing the text removes the mute message; the
        // method then unmutes the navigation widget and cancels the timer.
        forbidCountdown = -1;
        input.setEnabled(true);
        input.setTextColor(getResources().getColor(com.evmeto.game.R.color.text_color_black));
        input.setText("");
        input.setTextSize(14);
        navigationWidget.setMute(false);
        navigationWidget.update();
        if (forbidTimer != null) {
            forbidTimer.cancel();
        }
    }

    /**
     * 软键盘 发送弹幕事件
     *
     * @param v
     * @param actionId
     * @param event
     * @return
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Handles only the IME send action, and returns true only when a send happened. A refused
        // item-4 emoji send returns false, so the editor applies its default behaviour. This path
        // does not read forbidCountdown; during a mute the normal edit text is disabled instead.
        boolean handled = false;
        if (actionId == EditorInfo.IME_ACTION_SEND) {
            if (4 == navigationWidget.getCurrentItem() && InputNavigationWidget.containsEmoji(loudspeakerInput.getText().toString())) {
                ToastUtils.showRes(R.string.hint_loudspeaker_without_face);
            } else {
                MasterLog.debug("devlog-", "=====INPUT_SEND====");
                // Follows the same lottery-tip rule as the send button.
                if (input != null && input.getText() != null && LotDataManager.getInstance().getData("key_lot_tips") != null) {
                    String key_lot_tips = (String) LotDataManager.getInstance().getData("key_lot_tips");
                    MasterLog.debug("devlog-", "2 mobile 11111");
                    if (key_lot_tips != null) {
                        MasterLog.debug("devlog-", "2 mobile 2222");
                        if (input.getText().toString().trim().equals(key_lot_tips.trim())) {
                            int num = LotSpHelper.getInstance().getInt(LotSpHelper.KEY_TIPS_COUNT, 0);
                            long rand = LotSpHelper.getInstance().getLong(LotSpHelper.KEY_TIPS_TIME, 0L);

                            if (num < 3) {
                                MasterLog.debug("devlog-", "2 mobile 3333");
                                long currentTime = DYNetTime.getServerTimeSeconds();
                                if (!CommonUtils.isSameDay(rand, currentTime)) {
                                    MasterLog.debug("devlog-", "2 mobile 4444");
                                    //未分享
                                    EventBus.getDefault().post(new LotShowShareTips());
                                } else {
                                    //同一天打开同样本次
                                    MasterLog.debug("devlog-", "2 同一天已经显示过了");
                                }
                            }
                        }
                    }
                }
                if (faceEditViewListener != null) {
                    faceEditViewListener.onFaceSend(input.getVisibility() == VISIBLE ? input : loudspeakerInput,
                            navigationWidget.getCurColorPos(), navigationWidget.isFree(), navigationWidget.getCurrentItem(),
                            forwardDanmu ? 0 : 1);
                }
                handled = true;
            }
        }
        return handled;
    }

    /**
     * 设置徽章数据
     *
     * @param bean
     */
    public void setBadgeData(MemberBadgeInfoBean bean) {
        // Passes the data to the panel with the second argument true, then redraws the small badge
        // icon from the same bean.
        if (badgeWidget != null) {
            badgeWidget.setBadgeData(bean, true);
            updateBadgeView(bean);
        }
    }

    private void updateBadgeView(MemberBadgeInfoBean bean) {
        // Has three states: no badges shows the not-have icon, an adorned badge is drawn, and
        // otherwise the unadorned icon is shown. INVISIBLE is used instead of GONE, so the layout
        // keeps its size.
        if (bean == null || bean.getBadgeList() == null || bean.getBadgeList().isEmpty()) {
            badgeEmpty.setVisibility(View.VISIBLE);
            badgeViewBg.setVisibility(View.INVISIBLE);
            badgeEmpty.setImageResource(R.drawable.icon_badge_not_have);
            return;
        }
        if (bean.isAorn()) {
            badgeEmpty.setVisibility(View.INVISIBLE);
            badgeViewBg.setVisibility(View.VISIBLE);
            // The drawn badge is the one at the panel's adorn position, so that index has to be
            // valid for this bean's list.
            BadgeBean badge = bean.getBadgeList().get(badgeWidget.getAdornPosition());
            badgeViewBg.setImageDrawable(FansMetalManager.getInstance().getFansMetalWithParams(context,
                    badge.getRid(), badge.getBnn(), badge.getBl(), new FansMetalExtraParamBean(badge.isTopFan())));
        } else {
            badgeEmpty.setVisibility(View.VISIBLE);
            badgeViewBg.setVisibility(View.INVISIBLE);
            badgeEmpty.setImageResource(R.drawable.icon_badge_unadorn);
        }
    }

    /**
     * 设置弹幕最大字符
     *
     * @param maxLegth
     */
    public void setMaxLegth(int maxLegth) {
        // Sets both the current and the default limit, so later item changes restore this value.
        this.maxLength = maxLegth;
        this.defaultMaxLength = maxLegth;
        setMaxInput(this.maxLength);
    }

    /**
     * 设置弹幕最大字符（其它类型弹幕）
     *
     * @param maxLegth
     */
    public void changeMaxLength(int maxLegth) {
        // Changes only the current limit; defaultMaxLength stays as it is, so onItemSelected can
        // restore it later.
        this.maxLength = maxLegth;
        setMaxInput(this.maxLength);
    }

    /**
     * Replaces every filter on the normal edit text with one length filter; loudspeakerInput is
     * left unchanged.
     */
    private void setMaxInput(int maxInput) {
        //弹幕最大字符
        input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxInput)});
    }

    /**
     * 隐藏表情框
     */
    public void hideFaceLayout() {
        // Resets the face button icon and closes both the panel and the keyboard.
        imageFace.setImageResource(R.drawable.btn_face_bg);
        KPSwitchConflictUtil.hidePanelAndKeyboard(faceContainer);
    }

    private void requestInputFocus() {
        // Item 4 focuses loudspeakerInput and every other item focuses the normal input. The
        // focusable flags are set first because setInputUi(1) clears them on the normal input.
        if (navigationWidget.getCurrentItem() == 4) {
            loudspeakerInput.setFocusable(true);
            loudspeakerInput.setFocusableInTouchMode(true);
            loudspeakerInput.requestFocus();
            loudspeakerInput.requestFocusFromTouch();
        } else {
            input.setFocusable(true);
            input.setFocusableInTouchMode(true);
            input.requestFocus();
            input.requestFocusFromTouch();
        }
    }

    public void showSolftInputOnUseProp() {
        // Opens the keyboard on navigation item 2. It first makes the navigation bar visible and
        // selects the first rechargeable color button.
        pendingPropInput = true;

        navigationWidget.setFirstRechargeableColorBtn();

        if (navigationWidget.getVisibility() != VISIBLE) {
            navigationWidget.setVisibility(VISIBLE);
        }
        navigationWidget.setCurrentItem(2);
        showSoftInput();
    }

    /**
     * 显示输入键盘
     */
    public void showSoftInput() {
        // In input mode 1 the normal edit text is neither focused nor opened, but item 4 still
        // opens loudspeakerInput.
        if (inputUi == 0) {
            requestInputFocus();
        }
        if (navigationWidget.getCurrentItem() == 4) {
            loudspeakerInput.showSoftInput();
        } else if (inputUi == 0) {
            input.showSoftInput();
        }

        if (navigationWidget.getCurrentItem() == 3) {
            /* 贵族头像 */
            showNobleAvatar();
        }

        // The navigation refresh and the toggle callback run every time, even when no keyboard was
        // requested.
        navigationWidget.update();
        navigationWidget.showColorDanmu();
        if (toggleInputListener != null) {
            toggleInputListener.onToggleInput(true);
        }
    }

    /**
     * 加载表情
     */
    private void loadFaceNames() {
        // Collects face file names from the face directory, or from assets when that directory is
        // missing or resolves to the root directory. Names starting with "dy0" move after all
        // other names and keep their order; for example, [dy001, a, dy002, b] becomes [a, b,
        // dy001, dy002]. On any exception faceNames keeps whatever was added so far, possibly
        // nothing, which gives zero pages.
        try {
            faceNames = new ArrayList<String>();
            String dirPath = FaceUtils.getFaceDir(2);
            File dir = new File(dirPath);
            String[] faces;
            if (dir.exists() && !TextUtils.equals(DYFileUtils.getRootDir().getAbsolutePath(), dir.getAbsolutePath())) {
                faces = dir.list();
            } else {
                faces = context.getAssets()
                        .list(FaceUtils.getAssetsFaceDir(2));
            }
            MasterLog.verbose("facelog", "faces length: " + faces.length);
            List<String> danmaFaceNames = new ArrayList<String>();
            for (int i = 0; i < faces.length; i++) {
                if (faces[i].startsWith("dy0")) {
                    danmaFaceNames.add(faces[i]);
                } else {
                    faceNames.add(faces[i]);
                }
            }

            if(danmaFaceNames.size()>0) {
                faceNames.addAll(danmaFaceNames);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化表情pager
     */
    private void initFacePager() {
        // Creates one page and one dot for each count from getPagerCount. Each dot is 16×16 with
        // margins of 20 sideways and 5 vertically, and the first dot starts selected. With no
        // faces, no pages or dots are made and the selection step is skipped.
        List<View> faceVPLayouts = new ArrayList<>();
        for (int i = 0; i < getPagerCount(); i++) {
            faceVPLayouts.add(createFacePage(i));
            LinearLayout.LayoutParams margin = new LinearLayout.LayoutParams(16, 16);
            margin.setMargins(20, 5, 20, 5);
            faceDotsContainer.addView(createDotView(i), margin);
        }
        FaceVPAdapter vpAdapter = new FaceVPAdapter(faceVPLayouts);
        facePager.setAdapter(vpAdapter);
        if (faceDotsContainer.getChildCount() > 0) {
            faceDotsContainer.getChildAt(0).setSelected(true);
        }
    }

    private int getPagerCount() {
        int count = faceNames.size();
        // Ceiling division by 17 faces per page: 34 faces give 2 pages, 35 give 3 and 0 give 0.
        return count % (faceColumns * faceRows - 1) == 0 ? count / (faceColumns * faceRows - 1) : count / (faceColumns * faceRows - 1) + 1;
    }

    /**
     * 创建表情dot
     *
     * @param pos
     */
    private ImageView createDotView(int pos) {
        LayoutInflater faceViewInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dotLayout = faceViewInflater.inflate(R.layout.view_face_group_dot, null);
        ImageView face_dot_view = (ImageView) dotLayout.findViewById(R.id.face_dot);
        // The dot's id is set to its page index.
        face_dot_view.setId(pos);
        return face_dot_view;
    }

    private View createFacePage(int pos) {
        LayoutInflater faceGvInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Page pos shows faces from pos×17 up to min((pos+1)×17, size). It is padded with blank
        // icons to 17 and ends with the delete icon, which makes 18 cells for the 6-column grid.
        // With 40 faces, pos 2 takes indices 34–39 (6 faces), then 11 blanks, then the delete
        // icon.
        View chartGvLayout = faceGvInflater.inflate(R.layout.view_face_gridview, null);
        HeaderGridView gridView = (HeaderGridView) chartGvLayout.findViewById(R.id.chart_face_gv);
        List<String> faces = new ArrayList<String>();
        faces.addAll(faceNames.subList(pos * (this.faceColumns * this.faceRows - 1), (this.faceColumns * this.faceRows - 1) * (pos + 1) > faceNames.size() ? faceNames.size() : (this.faceColumns
                * this.faceRows - 1) * (pos + 1)));
        // 空白图标补齐，末尾加删除图标
        if (faces.size() < this.faceColumns * this.faceRows - 1) {
            MasterLog.verbose("facelog", "subList: " + faces.size());
            int gap = this.faceColumns * this.faceRows - 1 - faces.size();
            for (int i = 0; i < gap; i++) {
                faces.add("icon_white.png");
            }
        }
        faces.add("icon_del.png");
        gridView.setAdapter(new FaceGVAdapter(faces, context));
        gridView.setGravity(Gravity.CENTER);
        gridView.setNumColumns(this.faceColumns);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View view, int arg2, long arg3) {
                // Reads the file name from the text view that is the cell's second child. Blank
                // cells do nothing, the delete cell removes the last face or character, and every
                // other cell inserts a face span if there is room. Item 4 refuses faces with a
                // toast, and exceptions are caught and printed.
                try {
                    if (4 == navigationWidget.getCurrentItem()) {
                        ToastUtils.showRes(R.string.hint_loudspeaker_without_face);
                        return;
                    }
                    String png = ((TextView) ((LinearLayout) view).getChildAt(1)).getText().toString();
                    System.out.println("png: " + png);
                    if (!png.contains("icon_white")) {
                        int editTextLen = 0;
                        if (input.getVisibility() == VISIBLE) {
                            // The free room is measured on whichever edit text is visible.
                            editTextLen = input.getText().toString().length();
                        } else {
                            editTextLen = loudspeakerInput.getText().toString().length();
                        }
                        if (png.contains("icon_del")) {
                            deleteLastFace();
                        } else {
                            // A face is inserted only while at least 6 characters of room remain;
                            // with less room the tap does nothing. If fewer than 12 remain, the
                            // filter on input is raised to the current length plus 12 so the whole
                            // code fits. With maxLength 20 and 10 characters typed, the filter
                            // becomes 22 for this insert, then goes back to maxLength.
                            if (maxLength - editTextLen >= 6) {
                                if (maxLength - editTextLen < 12) {
                                    setMaxInput(editTextLen + 12);// 12是表情编码的长度
                                }
                                insertFace(buildFaceSpan(png));
                                setMaxInput(maxLength);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        return gridView;
    }

    private SpannableStringBuilder buildFaceSpan(String png) {
        // Builds text whose whole length is covered by one ImageSpan, so the edit text keeps the
        // name as characters while it shows the image. The image is looked up by the name with
        // "[emot:" and "]" removed. On failure, the plain text built so far is returned.
        SpannableStringBuilder sb = new SpannableStringBuilder();
        try {
            sb.append(png);
            ImageSpan imageSpan = new ImageSpan(context, FaceUtils.getFaceImage(png.replace("[emot:", "").replace("]",
                    ""), 0));
            sb.setSpan(imageSpan, sb.length() - png.length(), sb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sb;
    }

    /**
     * 插入表情
     */
    private void insertFace(CharSequence text) {
        // Replaces any selected range with the text and inserts it at the cursor of the visible
        // edit text. The normal edit text is skipped while it is disabled, as during a mute;
        // loudspeakerInput is not checked this way.
        int start;
        if (input.getVisibility() == View.VISIBLE) {
            if (input.isEnabled()) {
                start = Selection.getSelectionStart(input.getText());
                int end = Selection.getSelectionEnd(input.getText());
                if (start != end) {
                    input.getText().replace(start, end, "");
                }
                int index = Selection.getSelectionEnd(input.getText());
                input.getText().insert(index, text);
            }
        } else {
            start = Selection.getSelectionStart(loudspeakerInput.getText());
            int end = Selection.getSelectionEnd(loudspeakerInput.getText());
            if (start != end) {
                loudspeakerInput.getText().replace(start, end, "");
            }
            int index = Selection.getSelectionEnd(loudspeakerInput.getText());
            loudspeakerInput.getText().insert(index, text);
        }
    }

    /**
     * 删除表情或文字
     */
    private void deleteLastFace() {
        // Works on the normal edit text only. With a cursor and no selection, it removes a whole
        // 12-character face code if one ends at the cursor, or else one character. With a
        // selection it removes the selection. Nothing happens on empty text or when the cursor is
        // at 0.
        if (input.getText().length() == 0) {
            return;
        }
        int end = Selection.getSelectionEnd(input.getText());
        int start = Selection.getSelectionStart(input.getText());
        if (end > 0) {
            if (end == start) {// 如果选中区域=为游标
                if (isEmotAtCursor(end)) {
                    input.getText().delete(end - "[emot:dy001]".length(), end);
                } else {
                    input.getText().delete(end - 1, end);
                }
            } else {
                input.getText().delete(start, end);
            }
        }
    }

    /**
     * 游标文字为emot表情编码
     */
    private boolean isEmotAtCursor(int cursorIndex) {
        // Takes exactly the 12 characters before the cursor and checks that they form "[emot:" +
        // letters or digits + "]". For example, "hi[emot:dy001]" with the cursor at 14 checks
        // "[emot:dy001]" and returns true. Fewer than 12 characters before the cursor returns
        // false.
        String textBefore = input.getText().toString().substring(0, cursorIndex);
        if (textBefore.length() >= "[emot:dy001]".length()) {
            String emotTxt = textBefore.substring(textBefore.length() - "[emot:dy001]".length(),
                    textBefore.length());
            Pattern p = Pattern.compile("(\\[emot:)[a-zA-Z0-9]*(\\])");
            Matcher m = p.matcher(emotTxt);
            return m.matches();
        } else {
            return false;
        }
    }

    public void updateDanmaColorState(ColorfulDanmaConfigEvent event) {
        if (navigationWidget != null) {
            navigationWidget.updateDanmaColorState(event);
        }
        // When free colored messages remain, the current hint is kept in origonHint before the
        // free-color hint replaces it.
        if (navigationWidget.getFreeColorDanmuCount() > 0) {
            input.origonHint = input.getHint().toString();
            input.setHint(DYResUtils.getString(R.string.color_free_hint));
        }
    }

    private void resetInputHint() {
        // Hides the navigation bar and restores the default hint and hint color.
        if (navigationWidget.getVisibility() == VISIBLE) {
            navigationWidget.setVisibility(GONE);
        }
        input.setHint(InputDefaultHintUtil.getHint());
        input.setHintTextColor(DYResUtils.getColor(R.color.port_dm_et_hint_color));
    }

    /**
     * Part of InputBox; this widget ignores hint changes.
     */
    @Override
    public void changeHint(String hint, int level) {

    }

    /**
     * Runs on every navigation item change. The noble avatar is hidden first and shown again only
     * for item 3. Items 1 and 2 restore the face button, the default length and the direction-icon
     * rule. Item 3 hides the direction icon. Item 4 sets length 20, hides the icon and passes the
     * room's second category name when room info exists. Any other value only hides the avatar.
     */
    @Override
    public void onItemSelected(int itemType) {
        //隐藏贵族头像
        nobleAvatar.setVisibility(GONE);
        switch (itemType) {
            case 1:
                imageFaceRight.setVisibility(View.GONE);
                imageFace.setImageResource(R.drawable.btn_face_bg);
                imageFaceLayout.setEnabled(true);
                setMaxLegth(defaultMaxLength);
                updateDanmuDirectVisibility();
                break;
            case 2:
                imageFaceRight.setVisibility(View.GONE);
                imageFace.setImageResource(R.drawable.btn_face_bg);
                imageFaceLayout.setEnabled(true);
                setMaxLegth(defaultMaxLength);
                updateDanmuDirectVisibility();
                break;
            case 3:
                //贵族头像
                showNobleAvatar();
                setMaxLegth(defaultMaxLength);
                danmuDirectionIv.setVisibility(View.GONE);
                break;
            case 4:
                imageFaceRight.setVisibility(View.GONE);
                imageFace.setImageResource(R.drawable.btn_face_bg);
                imageFaceLayout.setEnabled(true);
                changeMaxLength(20);
                if (context != null && getRoomInfo() != null) {
                    navigationWidget.setClassifyName(getRoomInfo().getCate2Name());
                }
                danmuDirectionIv.setVisibility(View.GONE);
                break;
        }

    }

    /**
     * 显示贵族头像
     */
    private void showNobleAvatar() {
        // Loads the current user's avatar URI into the avatar view before showing it.
        nobleAvatar.setImageURI(UserInfoManger.getInstance().getAvatar());
        nobleAvatar.setVisibility(VISIBLE);
    }

    /**
     * All three overloads forward sync data to the badge panel; only the GbiBean overload also
     * redraws the small badge icon from the panel's current bean.
     */
    public void refreshBadgeInfo(SynfimBean synfimBean) {
        if (badgeWidget != null) {
            badgeWidget.refreshBadge(synfimBean);
        }
    }

    public void refreshBadgeInfo(SynfimdBean synfimdBean) {
        if (badgeWidget != null) {
            badgeWidget.refreshBadge(synfimdBean);
        }
    }

    public void refreshBadgeInfo(GbiBean gbiBean) {
        if (badgeWidget != null) {
            badgeWidget.refreshBadge(gbiBean);
            updateBadgeView(badgeWidget.getMemberBadgeInfoBean());
        }
    }

    /**
     * Mode 1 hides the send button and the divider, disables every interaction on the normal input
     * and blocks focus inside inputLayout. In that mode a tap on inputLayout shows a toast. Any
     * other value restores all of this and removes the tap handler. The toast also shows at once
     * if the keyboard was open for the input when mode 1 is set.
     */
    @Override
    public void setInputUi(int type) {
        if (navigationWidget != null) {
            navigationWidget.setInputUi(type);
        }
        inputUi = type;
        switch (inputUi) {
            case 1:
                if (btnSend != null) {
                    btnSend.setVisibility(View.GONE);
                }
                if (inputDivider != null) {
                    inputDivider.setVisibility(View.GONE);
                }
                if (input != null) {
                    if (input.isSoftInputShowing()) {
                        ToastUtils.showRes(R.string.sry_for_speak_only_fans);
                    }
                    input.setHint(R.string.wanna_talk_go_to_pay);
                    input.setEnabled(false);
                    input.setFocusableInTouchMode(false);
                    input.setFocusable(false);
                    input.setClickable(false);
                    input.setLongClickable(false);
                }
                if (inputLayout != null) {
                    inputLayout.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                    inputLayout.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ToastUtils.showRes(R.string.sry_for_speak_only_fans);
                        }
                    });
                }
                break;
            default:
                if (btnSend != null) {
                    btnSend.setVisibility(View.VISIBLE);
                }
                if (inputDivider != null) {
                    inputDivider.setVisibility(View.VISIBLE);
                }
                if (input != null) {
                    input.setHint(InputDefaultHintUtil.getHint());
                    input.setEnabled(true);
                    input.setFocusableInTouchMode(true);
                    input.setFocusable(true);
                    input.setClickable(true);
                    input.setLongClickable(true);
                }
                if (inputLayout != null) {
                    inputLayout.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
                    inputLayout.setOnClickListener(null);
                }
                break;
        }
    }

    /**
     * The listener receives every send from both the button and the keyboard; a null listener
     * makes sends do nothing.
     */
    public void setOnFaceEditViewListener(FaceEditViewListener faceEditViewListener) {
        this.faceEditViewListener = faceEditViewListener;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the mute timer, drops the EventBus registration made in initView and closes both
        // popups. Registration happens only in the constructor, so mute events stop reaching the
        // widget even if it is attached again.
        super.onDetachedFromWindow();
        if (forbidTimer != null) {
            forbidTimer.cancel();
        }
        EventBus.getDefault().unregister(this);
        dismissDanmuDirectPopup();
        hideDanmuDirectTip();
    }

    /**
     * The listener is told true each time showSoftInput runs.
     */
    public void setmToggleInputListener(onToggleInputListener listener) {
        this.toggleInputListener = listener;
    }

    public void showReverseDanmuTip() {
        // Shown only if the direction popup has never been opened. The stored value is the last
        // user id that saw the tip, or "-1" when no id was set. The tip appears when the current
        // id (or "-1") differs from it, so it shows once per id until another id overwrites the
        // value.
        if (danmuDirectionPopup == null) {
            if (spHelper == null) {
                spHelper = new SpHelper();
            }
            String uid = UserInfoManger.getInstance().getUid();
            String onceShown = spHelper.getString(KEY_DANMU_TIP);
            if (TextUtils.isEmpty(uid)) {
                if (!TextUtils.equals("-1", onceShown)) {
                    showDanmuTipPopup(spHelper, uid);
                }
            } else {
                if (!TextUtils.equals(uid, onceShown)) {
                    showDanmuTipPopup(spHelper, uid);
                }
            }
        }

    }

    /**
     * Posts the display to the icon's message queue, so it runs after the current layout pass and
     * the icon's screen position is known. The viewer is recorded right away with apply, before
     * the popup actually appears.
     */
    private void showDanmuTipPopup(final SpHelper spHelper, final String uid) {
        final View view = View.inflate(context, R.layout.danmu_direction_tip_layout, null);
        view.measure(0, 0);
        danmuTipPopup = new PopupWindow(view, view.getMeasuredWidth(), view.getMeasuredHeight());
        danmuTipPopup.setFocusable(false);
        danmuTipPopup.setOutsideTouchable(true);
        danmuTipPopup.setBackgroundDrawable(new BitmapDrawable());
        danmuDirectionIv.post(new Runnable() {
            @Override
            public void run() {
                int[] location = new int[2];
                danmuDirectionIv.getLocationOnScreen(location);
                // x starts at the icon's left edge, moves left by 492/614 of the popup width and
                // then right by 21dp. y puts the popup's bottom 4dp above the top of the icon.
                danmuTipPopup.showAtLocation(danmuDirectionIv, Gravity.NO_GRAVITY, location[0] - (int) (view.getMeasuredWidth() * 492.0 / 614.0) + DYDensityUtils.dip2px(21),
                        location[1] - view.getMeasuredHeight() - DYDensityUtils.dip2px(4));
            }
        });

        spHelper.putString(KEY_DANMU_TIP, TextUtils.isEmpty(uid) ? "-1" : uid);
        spHelper.getEditor().apply();
    }


    public void showDanmuReverse(boolean reverse) {
        // Turning the option off always hides the icon. Turning it on shows the icon only on items
        // 1, 2 or 5 with the navigation bar visible; otherwise the icon waits for onItemSelected
        // on item 1 or 2.
        this.danmuReverse = reverse;
        if (!danmuReverse) {
            danmuDirectionIv.setVisibility(GONE);
        } else {
            int type = navigationWidget.getCurrentItem();
            if ((type == 1 || type == 2 || type == 5) && navigationWidget.getVisibility() == VISIBLE) {
                updateDanmuDirectVisibility();
            }
        }
    }

    private void updateDanmuDirectVisibility() {
        // The icon's visibility depends only on danmuReverse, and callers decide when to apply it.
        danmuDirectionIv.setVisibility(danmuReverse ? VISIBLE : GONE);
    }

    public interface onToggleInputListener {
        void onToggleInput(boolean show);
    }

    /**
     * Receives the sends. onFaceSend gets the visible edit text, the color position, the free
     * flag, the navigation item and direction 0 or 1.
     */
    public interface FaceEditViewListener {
        void onTextColorChanged(EditText mLoudspeakerInput, int colorPos);

        void onFaceSend(EditText editText, int color, boolean isFree, int mDanmuType, int direction);
    }

    /**
     * Only page selection matters here. It clears every dot and selects the one at the page index;
     * the indices line up because one dot is added per page.
     */
    class PageChange implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int position) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            for (int i = 0; i < faceDotsContainer.getChildCount(); i++) {
                faceDotsContainer.getChildAt(i).setSelected(false);
            }
            faceDotsContainer.getChildAt(position).setSelected(true);
        }
    }

    /**
     * Fills the normal edit text and switches the navigation to item 1.
     */
    public void setLotteryInput(String input) {
        //设置输入文字
        this.input.setText(input);
        navigationWidget.setCurrentItem(1);
    }

    public boolean isKeyboardShow() {
        return keyboardShowing;
    }

    private void hideScreenInput(){
        // Only the two player activities are handled; any other context does nothing.
        if (context instanceof MobilePlayerActivity) {
            ((MobilePlayerActivity) context).getScreenControlWidget().hideInputView();
        } else if (context instanceof AudioPlayerActivity) {
            ((AudioPlayerActivity) context).getScreenControlWidget().hideInputView();
        }

    }

    private RoomInfoBean getRoomInfo() {
        // Reads the activity's mRoomInfo field; returns null for any other context.
        if (context instanceof MobilePlayerActivity) {
            return ((MobilePlayerActivity) context).mRoomInfo;
        } else if (context instanceof AudioPlayerActivity) {
            return ((AudioPlayerActivity) context).mRoomInfo;
        }
        return null;
    }

    private HornBusinessMgr getHornManager() {
        // Uses the manager shared through LPManagerPolymer if there is one, and otherwise creates
        // and caches its own. hornView is attached on every call, so it must be built first.
        if (hornBusinessMgr == null) {
            hornBusinessMgr = LPManagerPolymer.getManager(getContext(), HornBusinessMgr.class);
        }
        if (hornBusinessMgr == null) {
            hornBusinessMgr = new HornBusinessMgr(getContext());
        }
        hornBusinessMgr.attachView(hornView);

        return hornBusinessMgr;
    }

    private void initHornView() {
        // Builds the horn view callbacks that connect the horn manager to this widget. Horn counts
        // go to the navigation bar, and noble and login dialogs open from the host Activity and
        // then hide the screen input. Anchors, the handler and the keyboard state come from this
        // widget.
        hornView = new HornBaseView() {

            // Created with the first dialog and reused for both dialog kinds.
            public OpenNobleDialogHelper nobleDialogHelper;

            @Override
            public void onHornCountChanged(String s) {
                navigationWidget.updateHornCount(s);
            }

            @Override
            public void showOpenNobleDialog(String info, final String level, final String sType, final String pLevel) {
                if (nobleDialogHelper == null) {
                    nobleDialogHelper = new OpenNobleDialogHelper();
                }
                nobleDialogHelper.showDialog((Activity) context, OpenNobleDialogHelper.TYPE.NOBLE_LOUDSPEAKER, DotUtil.getRoomIdFromContext(context), new OpenNobleDialogHelper.OnPurchaseClickListener() {
                    @Override
                    public void onPurchaseClick() {
                        // Reports the purchase click with the level, type and p_level values given
                        // to this dialog call.
                        PointManager.getInstance().reportEvent("click_msg_horn_noble_open|page_studio_l", DotUtil.toJsonPairs("level", level, "s_type", sType, "p_level", pLevel));
                    }
                });

                hideScreenInput();
            }

            @Override
            public void showNobleUpgradeDialog(String info, final String level, final String sType, final String pLevel) {
                if (nobleDialogHelper == null) {
                    nobleDialogHelper = new OpenNobleDialogHelper();
                }
                nobleDialogHelper.showDialog((Activity) context, OpenNobleDialogHelper.TYPE.NOBLE_LOUDSPEAKER_LEVEL_UP, DotUtil.getRoomIdFromContext(context), new OpenNobleDialogHelper.OnPurchaseClickListener() {
                    @Override
                    public void onPurchaseClick() {
                        PointManager.getInstance().reportEvent("click_msg_horn_noble_open|page_studio_l", DotUtil.toJsonPairs("level", level, "s_type", sType, "p_level", pLevel));
                    }
                });
                hideScreenInput();
            }

            @Override
            public void onReset() {

            }

            @Override
            public Context getViewContext() {
                return FaceEditVerticalWidget.this.getContext();
            }

            @Override
            public void showLogin() {
                LoginDialogManager.getInstance().showLoginDialog((Activity) context, context.getClass().getName(), "click_msg_horn");

                hideScreenInput();
            }

            @Override
            public void onShowChanged(boolean b) {

            }

            @Override
            protected View getBannerAnchor() {
                // The banner anchors to a sibling view found through the parent, so the widget
                // must have a ViewGroup parent when this runs.
                return ((ViewGroup) FaceEditVerticalWidget.this.getParent()).findViewById(R.id.chat_control_widget);
            }

            @Override
            protected View getPopupAnchor() {
                return navigationWidget;
            }

            @Override
            protected Handler getUiHandler() {
                // View.getHandler returns null while the widget is not attached to a window.
                return FaceEditVerticalWidget.this.getHandler();
            }

            @Override
            protected boolean isKeyboardShowing() {
                return keyboardShowing;
            }

            @Override
            protected int getBannerBackground(int reviewStatus) {
                // Review statuses 1 and 2 each pick a banner; any other status returns 0.
                int resID = 0;

                switch (reviewStatus) {
                    case 1:
                        resID = R.drawable.bg_horn_banner_reviewing;
                        break;

                    case 2:
                        resID = R.drawable.bg_horn_banner_review_fail;
                        break;
                }
                return resID;
            }

            @Override
            protected boolean isPortrait() {
                // Always reports portrait, which fits the portrait popup backgrounds returned
                // below.
                return true;
            }

            @Override
            protected void showInputView() {
                // Works like hideScreenInput in reverse, for the same two activities.
                if (context instanceof MobilePlayerActivity) {
                    ((MobilePlayerActivity) context).getScreenControlWidget().showInputView();
                } else if (context instanceof AudioPlayerActivity) {
                    ((AudioPlayerActivity) context).getScreenControlWidget().showInputView();
                }
            }

            @Override
            protected int getReviewingPopupBackground() {
                return R.drawable.bg_horn_popup_reviewing_portrait;
            }

            @Override
            protected int getReviewFailPopupBackground() {
                return R.drawable.bg_horn_popup_review_fail_portrait;
            }
        };
    }

}
