/*
 * Overlay for a windowed live-room player: a header with room number and popularity, back, share
 * and record buttons, plus panels for the password gate, load failure and closed room that are
 * inflated from ViewStubs on first use. Views are bound in onFinishInflate, so the widget must
 * come from an XML inflate. A Handler runs the auto-hide: sendHideInfoWidget queues a delayed
 * message, and each reveal in setInfoVisible re-arms a 5 s timer. A password accepted by
 * checkRoomPassword is cached in lastPassword and re-checked silently by initPassWord. Ticket
 * calls are forwarded to LandTicketTipView and BuyTicketView, with the text chosen by payment
 * mode.
 */
package tv.douyu.view.mediaplay;

import air.tv.douyu.comics.R;

import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmeto.dot.PointManager;
import com.evmeto.lib.utils.DYDateUtils;
import com.evmeto.lib.utils.DYDensityUtils;
import com.evmeto.lib.utils.DYKeyboardUtils;
import com.evmeto.lib.utils.DYNumberUtils;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.live.common.beans.RoomInfoBean;
import com.evmeto.live.common.utils.ShardPreUtils;
import com.evmeto.live.liveuser.beans.RoomRtmpInfo;
import com.evmeto.live.liveuser.beans.TicketBean;
import com.orhanobut.logger.MasterLog;

import de.greenrobot.event.EventBus;

import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.control.manager.LoginDialogManager;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.control.manager.ticket.BuyTicketView;
import tv.douyu.control.manager.ticket.LandTicketTipView;
import tv.douyu.lib.ui.dialog.LoadingDialog;
import tv.douyu.misc.helper.SpHelper;
import tv.douyu.model.bean.CheckPasswordBean;
import tv.douyu.model.bean.LiveShowEndRecoListBean;
import tv.douyu.view.FakeWaterMarkView;
import tv.douyu.view.dialog.EditPasswordDialog;
import tv.douyu.view.eventbus.NeedRoomPasswordEvent;
import tv.douyu.view.view.CustomImageView;
import tv.douyu.view.view.linkpk.PKGoOpponentRoomWidget;

public class WindowPlayerInfoWidget extends RelativeLayout implements
        View.OnClickListener {

    private RelativeLayout windowInfoView;

    private ImageView btnBack;

    private TextView onlineText;

    private TextView roomNumText;

    public RelativeLayout googledfp_small;

    private RelativeLayout windowInfoLayout;

    public ImageView mBtnRecord;

    private Context context;

    private TextView fullTipView;

    private boolean ticketTipShown = true;

    private ImageView pauseBtn;

    private int playMode = 0;

    private PKGoOpponentRoomWidget pkGoOpponentRoomWidget;

    private LandTicketTipView landTicketTipView;

    private FakeWaterMarkView fakeWaterMarkView;

    private ImageView btnShare;

    private View roomTaskShareTip;

    private View roomTaskShareTipClose;

    public ImageView btn_report;

    LinearLayout irregularities_layout;
    LinearLayout irregularities_pass_layout;

    private LinearLayout closeRoomLayout;

    private TextView lastLiveDateText;

    private TextView closeNoticeText;

    private TextView closeNoticeTimeText;

    private TextView seeReplayText;

    private CustomImageView closeNoticeAvatar;

    /**
     * Mirrors windowInfoLayout's visibility. Only hideSameView and showSameView write it.
     */
    private boolean sameViewVisible = true;

    private SpHelper spHelper;

    public static final int EVENT_ADD_FOLLOW = 65670;

    public static final int EVENT_DEL_FOLLOW = 65669;

    private long pendingTimestamp = -1;

    private static final int TYPE_EVENT_HIDE_ALL = 1;

    private static final int TYPE_EVENT_SHOW_ALL = 2;

    /**
     * Built without a Looper argument, so it posts to the looper of the thread that constructs the
     * widget. TYPE_EVENT_HIDE_ALL reaches setInfoVisible(true), which toggles the info panel.
     * TYPE_EVENT_SHOW_ALL reaches setInfoVisible(false), which forces the panel visible. Either
     * path re-arms the timer whenever the panel ends up shown.
     */
    private Handler hideHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case TYPE_EVENT_HIDE_ALL:
                    MasterLog.verbose("cici: ", "TYPE_EVENT_HIDE_ALL");
                    setInfoVisible(true);
                    break;
                case TYPE_EVENT_SHOW_ALL:
                    MasterLog.verbose("cici: ", "TYPE_EVENT_SHOW_ALL");
                    setInfoVisible(false);
                    break;
                default:
                    break;
            }
        }

    };

    private BuyTicketView buyTicketView;

    /**
     * Gate for the buy-ticket entrance: setInfoVisible and setBuyTicketVisible show buyTicketView
     * only while this is true. showSecondTryWatching sets it and setBuyticketViewShow clears it.
     */
    private boolean buyTicketShow;

    private boolean entranceShown;//门票入口是否显示过

    private TextView linkpkHomeField;

    /**
     * Delay in milliseconds before a shown info panel is queued to hide again.
     */
    public static final long DELAY_TIME = 5000L;

    /**
     * Neither constructor binds child views. That happens in onFinishInflate, so a widget built
     * only in code keeps every view field null.
     */
    public WindowPlayerInfoWidget(Context context) {
        super(context);
        this.context = context;
    }

    public WindowPlayerInfoWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * Called by the reload button on the load-failure panel.
     */
    private OnErrorReloadListener errorReloadListener;

    public void setOnErrorReloadListener(OnErrorReloadListener onErrorReloadListener) {
        this.errorReloadListener = onErrorReloadListener;
    }

    public interface OnErrorReloadListener {
        void onReload();
    }

    /**
     * The opponent-room button is looked up inside windowInfoView once, then cached with its click
     * listener. Nothing happens when windowInfoView is null, for example before onFinishInflate.
     * Example: isHomeRoom=false and isHost=false put the button at the left with
     * setHomeGuestUI(false). Any other combination puts it at the right with setHomeGuestUI(true).
     */
    public void showPkGoOpponentRoomWidget(String opponentAvatar, boolean isOpponentRoomHost, boolean isHost, boolean isHomeRoom, String opponentLabel) {
        if (windowInfoView != null) {
            if (pkGoOpponentRoomWidget == null) {
                pkGoOpponentRoomWidget = (PKGoOpponentRoomWidget) windowInfoView.findViewById(R.id.fl_pk_go_opponent_room);
                pkGoOpponentRoomWidget.setOnClickListener(this);
            }

            if (pkGoOpponentRoomWidget != null) {
                if (pkGoOpponentRoomWidget.getVisibility() != VISIBLE) {
                    pkGoOpponentRoomWidget.setVisibility(VISIBLE);
                }
                ViewGroup.LayoutParams opponentParams = pkGoOpponentRoomWidget.getLayoutParams();
                // addRule(rule, 0) clears the opposite alignment before the new one is added.
                // Without that, RelativeLayout would keep both ALIGN_PARENT_LEFT and
                // ALIGN_PARENT_RIGHT from earlier calls.
                if (opponentParams instanceof RelativeLayout.LayoutParams) {
                    //非主场且非主持人时显示在左边，否则显示在右边
                    if (!isHomeRoom && !isHost) {
                        ((LayoutParams) opponentParams).addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
                        ((LayoutParams) opponentParams).addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                        pkGoOpponentRoomWidget.setHomeGuestUI(false);
                    } else {
                        ((LayoutParams) opponentParams).addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
                        ((LayoutParams) opponentParams).addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                        pkGoOpponentRoomWidget.setHomeGuestUI(true);
                    }
                }
                // The home-field label is shown and placed only for non-hosts, and for hosts its
                // visibility is left as it was. Example: isHomeRoom=true and isHost=false give the
                // label LEFT gravity, while the opponent button goes to the right.
                if (linkpkHomeField != null) {
                    if (!isHost) {
                        linkpkHomeField.setVisibility(VISIBLE);
                        ViewGroup.LayoutParams linkPkHomeFLayoutParams = linkpkHomeField.getLayoutParams();
                        if (linkPkHomeFLayoutParams instanceof FrameLayout.LayoutParams) {
                            ((FrameLayout.LayoutParams) linkPkHomeFLayoutParams).gravity = isHomeRoom ? Gravity.LEFT : Gravity.RIGHT;
                        }
                    }
                }
                pkGoOpponentRoomWidget.setOpponentRoomType(opponentLabel);
                pkGoOpponentRoomWidget.setAvatar(opponentAvatar);
            }
        }
    }

    /**
     * The label is hidden even when the opponent button is already gone or was never looked up.
     */
    public void hidePkGoOpponentRoomWidget() {
        if (pkGoOpponentRoomWidget != null && pkGoOpponentRoomWidget.getVisibility() == VISIBLE) {
            pkGoOpponentRoomWidget.setVisibility(GONE);
        }
        if (linkpkHomeField != null) {
            linkpkHomeField.setVisibility(GONE);
        }
    }


    /**
     * Only acts while the opponent button is visible. It lifts the button to a 53 dp bottom margin
     * while the opponent is in a PK, and back to 10 dp otherwise. requestLayout is needed because
     * the margin is changed in place without setLayoutParams.
     */
    public void onOpponentPkStateChanged(boolean isPking) {
        if (pkGoOpponentRoomWidget != null && pkGoOpponentRoomWidget.getVisibility() == VISIBLE) {
            ViewGroup.LayoutParams params = pkGoOpponentRoomWidget.getLayoutParams();
            if (params instanceof RelativeLayout.LayoutParams) {
                if (isPking) {
                    ((LayoutParams) params).bottomMargin = DYDensityUtils.dip2px(53);
                } else {
                    ((LayoutParams) params).bottomMargin = DYDensityUtils.dip2px(10);
                }
            }
            pkGoOpponentRoomWidget.requestLayout();
        }
    }


    public EditPasswordDialog getEditPasswordDialog() {
        return passwordDialog;
    }

    /**
     * The XML children exist only once inflation finishes, so every lookup in initViews runs from
     * here.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }

    /**
     * passwordListener is a field initializer and has already run by now, so the dialog receives a
     * non-null listener. Every findViewById below assumes the matching id exists in the inflated
     * XML.
     */
    private void initViews() {
        loadingDialog = new LoadingDialog(context);

        passwordDialog = new EditPasswordDialog(context, R.style.MyDialogPasswordStyle);
        passwordDialog.setOnClickPasswordListener(passwordListener);

        // Hides the soft keyboard 100 ms after the password dialog closes, rather than inside the
        // dismiss callback itself.
        passwordDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        DYKeyboardUtils.hideKeyboard(context);
                    }
                }, 100);
            }
        });

        irregularities_layout = (LinearLayout) findViewById(R.id.irregularities_layout);
        irregularities_pass_layout = (LinearLayout) findViewById(R.id.irregularities_pass_layout);
        windowInfoLayout = (RelativeLayout) findViewById(R.id.window_info_layout);
        windowInfoView = (RelativeLayout) findViewById(R.id.window_info_view);
        btnBack = (ImageView) findViewById(R.id.btn_back);
        btn_report = (ImageView) findViewById(R.id.btn_report);
        btnShare = (ImageView) findViewById(R.id.btn_share);

        roomTaskShareTip = findViewById(R.id.room_task_share_tip);
        roomTaskShareTipClose = findViewById(R.id.room_task_share_tip_close);
        roomTaskShareTipClose.setOnClickListener(this);

        iv_mark_pinbi = (ImageView) findViewById(R.id.iv_mark_pinbi);

        fullTipView = (TextView) findViewById(R.id.btn_full);
        // The stored flag defaults to true. When it is false, the full-screen button is stripped
        // of padding and text but stays clickable.
        boolean showTip = ShardPreUtils.getInstance().getBoolean("key_full_tip", true);
        if (!showTip) {
            fullTipView.setPadding(0, 0, 0, 0);
            fullTipView.setText("");
        }

        onlineText = (TextView) findViewById(R.id.txt_online);
        roomNumText = (TextView) findViewById(R.id.txt_roomnum);
        pauseBtn = (ImageView) findViewById(R.id.pause_btn);
        windowInfoLayout.setOnClickListener(this);
        btnBack.setOnClickListener(this);
        btn_report.setOnClickListener(this);
        fullTipView.setOnClickListener(this);
        pauseBtn.setOnClickListener(this);
        btnShare.setOnClickListener(this);
        mBtnRecord = (ImageView) findViewById(R.id.btn_record);
        mBtnRecord.setOnClickListener(this);

        ticketTipShown = true;

        landTicketTipView = (LandTicketTipView) findViewById(R.id.ticket_tip);
        buyTicketView = (BuyTicketView) findViewById(R.id.buy_sticket);
        initPlaceholder();
        fakeWaterMarkView = (FakeWaterMarkView) findViewById(R.id.fake_water_mark);
        fakeWaterMarkView.setTextSize(11f);
        googledfp_small = (RelativeLayout) findViewById(R.id.googledfp_small);
        linkpkHomeField = (TextView) findViewById(R.id.linkpk_home_field);
        // Stores the room_tasknew_share_tip flag that initData reads and the close-tip click
        // writes.
        spHelper = new SpHelper();
    }


    /**
     * Does nothing until showCloseRoomView has inflated the closed-room panel. After that it hides
     * the panel, restores the default avatar and notice text, and hides the notice time and replay
     * entries.
     */
    public void resetRoomState() {
        if (closeRoomLayout != null) {
            closeRoomLayout.setVisibility(GONE);
            if (closeNoticeAvatar != null)
                closeNoticeAvatar.setImageURI(Uri.parse("res:///2130841076"));
            if (closeNoticeText != null)
                closeNoticeText.setText(context.getString(R.string.close_notice_default));
            if (closeNoticeTimeText != null)
                closeNoticeTimeText.setVisibility(View.GONE);
            if (seeReplayText != null)
                seeReplayText.setVisibility(View.GONE);
        }
    }

    LinearLayout load_fail_view;

    /**
     * The failure panel is inflated on the first call even when isShow is false, so later calls
     * only toggle its visibility.
     */
    public void showLoadFailTipView(boolean isShow) {

        initLoadFailView();
        if (isShow) {

            load_fail_view.setVisibility(View.VISIBLE);

        } else {
            load_fail_view.setVisibility(View.GONE);

        }

    }

    /**
     * A ViewStub can inflate only once and leaves the hierarchy afterwards, so a second lookup of
     * vs_fail_layout would return null. The null check on load_fail_view keeps this path to the
     * first call.
     */
    private void initLoadFailView() {
        if (load_fail_view == null) {
            ViewStub vs = (ViewStub) findViewById(R.id.vs_fail_layout);
            load_fail_view = (LinearLayout) vs.inflate();
            TextView mBt_fail_content = (TextView) load_fail_view.findViewById(R.id.bt_load_fail_content);
            mBt_fail_content.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    errorReloadListener.onReload();


                }
            });
        }

    }


    /**
     * The password and load-failure panels are touched only if they were inflated. The
     * irregularities layouts are bound in initViews and are assumed non-null here.
     */
    public void hideAllView() {
        if (mainlayout_password != null) {
            mainlayout_password.setVisibility(View.GONE);
        }

        if (load_fail_view != null) {
            load_fail_view.setVisibility(GONE);
        }

        irregularities_layout.setVisibility(View.GONE);
        irregularities_pass_layout.setVisibility(GONE);

    }

    /**
     * Inflates the closed-room panel from its stub on first use and caches its child views. The
     * panel becomes visible only when flag is true and isHalfScreen is false. Example: flag=true
     * with isHalfScreen=true still hides it. The last-live text stays empty when roomInfoBean is
     * null.
     */
    public void showCloseRoomView(boolean flag, boolean isHalfScreen, RoomInfoBean roomInfoBean, LiveShowEndRecoListBean endRecoListBean) {
        MasterLog.debug("showend", "[showCloseRoomView] show = " + flag + "\nisLand = " + isHalfScreen);
        if (closeRoomLayout == null) {
            ViewStub vs = (ViewStub) findViewById(R.id.vs_half_closeroom);
            closeRoomLayout = (LinearLayout) vs.inflate();
            lastLiveDateText = (TextView) closeRoomLayout.findViewById(R.id.txt_last_live_date);
            closeNoticeText = (TextView) closeRoomLayout.findViewById(R.id.tv_close_notice);
            closeNoticeTimeText = (TextView) closeRoomLayout.findViewById(R.id.tv_close_notice_time);
            closeNoticeAvatar = (CustomImageView) closeRoomLayout.findViewById(R.id.iv_close_notice_avatar);
            seeReplayText = (TextView) closeRoomLayout.findViewById(R.id.tv_see_replay);
        }
        if (!flag) {
            closeRoomLayout.setVisibility(GONE);
        } else {
            String lastTimeStr = "";
            if (roomInfoBean != null) {
                lastTimeStr = DYDateUtils.format(roomInfoBean.getShowTime(), "yyyy-MM-dd  HH:mm");
                lastTimeStr = "上次直播时间：" + lastTimeStr;
            }
            if (isHalfScreen) {
                closeRoomLayout.setVisibility(GONE);
            } else {
                closeRoomLayout.setVisibility(VISIBLE);
                lastLiveDateText.setText(lastTimeStr);
            }
        }

    }

    private void initPlaceholder() {
    }

    /**
     * Holds the last ioType handed to a ticket method. showSecondTryWatching sets it to 6.
     */
    int ioType = 0;

    TicketBean mTicketBean;

    /**
     * payment_mode is parsed with DYNumberUtils.toInt. Mode 0 shows the tip built from the bean,
     * while modes 1 and 2 pass fixed title and body texts. Any other mode changes no view, but
     * ioType and the bean are still stored.
     */
    public void showTicketTip(boolean flag, int ioType, TicketBean ticketBean) {
        this.ioType = ioType;
        mTicketBean = ticketBean;
        MasterLog.verbose("Ticket", "ticketbean is " + ticketBean);
        switch (DYNumberUtils.toInt(ticketBean.getPayment_mode())) {
            case 0:
                landTicketTipView.showTicketTip(flag, ticketBean);
                break;
            case 1:
                landTicketTipView.setUnloginTip(flag, "本场超/高清直播", "购买门票，享全程超/高清画质哦!");
                break;
            case 2:
                landTicketTipView.setUnloginTip(flag, "本场超清直播", "购买门票，享全程超清画质哦!");
                break;
        }
    }

    /**
     * Same payment-mode switch as showTicketTip, but for the end of the free preview: mode 0 uses
     * the bean, modes 1 and 2 use fixed texts.
     */
    public void showEndFreeWatch(boolean flag, int ioType, TicketBean ticketBean) {
        this.ioType = ioType;
        mTicketBean = ticketBean;
        MasterLog.verbose("Ticket", "flag is " + flag + " paymode is " + ticketBean.getPayment_mode());
        switch (DYNumberUtils.toInt(ticketBean.getPayment_mode())) {
            case 0:
                landTicketTipView.showEndFreeWatch(flag, ticketBean);
                break;
            case 1:
                landTicketTipView.setTryWatchingEndTip(flag, "购买门票，享全程超/高清画质哦!");
                break;
            case 2:
                landTicketTipView.setTryWatchingEndTip(flag, "购买门票，享全程超清画质哦!");
                break;
        }
    }

    public void showTicketTipUnlogin(boolean flag) {
        landTicketTipView.showTicketTipUnlogin(flag);
    }

    /**
     * Picks the entrance text by comparing expire_time with trail_times as longs. Example:
     * expire_time 30 and trail_times 60 give the first text, and 60 against 30 gives the second.
     * The text stays empty if the bean is null or either field is empty. entranceShown limits
     * showEntrance to one call per widget, so later calls only update buyTicketShow.
     */
    public void showSecondTryWatching(boolean b, TicketBean mTicketBean) {

        ioType = 6;
        this.mTicketBean = mTicketBean;
        String enterContent = "";
        if (null != mTicketBean&&!TextUtils.isEmpty(mTicketBean.getExpire_time())&&!TextUtils.isEmpty(mTicketBean.getTrail_times())) {
            enterContent = Long.parseLong(mTicketBean.getExpire_time()) < Long.parseLong(mTicketBean.getTrail_times()) ? "继续试看超清画质" : "试看1分钟超清画质";
        }
        buyTicketShow = b;
        if (!entranceShown) {
            buyTicketView.showEntrance(b, enterContent);
            entranceShown = true;
        }
    }

    public void setTicketLayerShow(boolean b) {
        landTicketTipView.setLayerVisiable(b);
    }

    //隐藏购买按钮
    public void setBuyticketViewShow(boolean b) {
        // Clears the gate so later reveals in setInfoVisible and setBuyTicketVisible keep the
        // entrance hidden.
        buyTicketShow = false;
        buyTicketView.setEntranceShow(false);
    }

    /**
     * Hides only the outer windowInfoLayout. The auto-hide timer toggles the inner windowInfoView
     * separately.
     */
    public void hideSameView() {
        windowInfoLayout.setVisibility(GONE);
        sameViewVisible = false;
    }

    public void showSameView() {
        windowInfoLayout.setVisibility(VISIBLE);
        sameViewVisible = true;
    }

    public LinearLayout getIrregularities_layout() {
        return irregularities_layout;
    }

    public LinearLayout getIrregularities_pass_layout() {
        return irregularities_pass_layout;
    }

    public void setOnline(String value) {
        onlineText.setText("人气:" + value);
    }

    public void setRoomNum(String value) {
        roomNumText.setText("房号:" + value);
    }

    /**
     * Strips the prefix that setRoomNum adds. Returns null when the view is missing or its text is
     * empty.
     */
    public String getRoomNum() {
        String ret = null;
        if (roomNumText != null) {
            String text = roomNumText.getText().toString();
            if (!TextUtils.isEmpty(text)) {
                ret = text.replace("房号:", "");
            }
        }
        return ret;
    }

    /**
     * When true, sendHideInfoWidget ignores every request, so the info panel gets no auto-hide or
     * auto-show.
     */
    boolean isFloat;

    public void setIsFloat(boolean isFloat) {
        this.isFloat = isFloat;
    }

    /**
     * Both pending messages are removed first, so at most one timer is queued at a time. Example:
     * a call with (5000, true) followed 2 s later by another leaves a single toggle about 7 s
     * after the first call. bShow=false instead queues a forced show.
     */
    public void sendHideInfoWidget(long delayTime, boolean bShow) {
        if (!isFloat) {
            if (bShow) {
                hideHandler.removeMessages(TYPE_EVENT_HIDE_ALL);
                hideHandler.removeMessages(TYPE_EVENT_SHOW_ALL);
                hideHandler.sendEmptyMessageDelayed(TYPE_EVENT_HIDE_ALL, delayTime);
            } else {
                hideHandler.removeMessages(TYPE_EVENT_HIDE_ALL);
                hideHandler.removeMessages(TYPE_EVENT_SHOW_ALL);
                hideHandler.sendEmptyMessageDelayed(TYPE_EVENT_SHOW_ALL, delayTime);
            }
        }
    }

    public void switchPlayPauseBtn(boolean isPlaying) {
        if (isPlaying) {
            pauseBtn.setImageResource(R.drawable.video_player_play_small);
        } else {
            pauseBtn.setImageResource(R.drawable.video_player_pause_small);
        }
    }

    /**
     * Registration is tied to attachment, so NeedRoomPasswordEvent reaches onEventMainThread only
     * while the widget is in a window.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventBus.getDefault().register(this);

    }

    @Override
    protected void onDetachedFromWindow() {
        EventBus.getDefault().unregister(this);
        super.onDetachedFromWindow();
    }

    private EditPasswordDialog passwordDialog;

    private boolean pwdPrivilegedUser;

    public LoadingDialog loadingDialog;

    public String lastPassword;

    /**
     * A password typed into the dialog is checked against the current roomId with isDefault=true,
     * so the user sees a pass or fail toast.
     */
    private EditPasswordDialog.OnClickPasswordListener passwordListener = new EditPasswordDialog.OnClickPasswordListener() {

        @Override
        public void onClickPassword(String password) {
            loadingDialog.showLoading("正在验证密码...");
            APIHelper.getInstance().checkRoomPassword(context, roomId, password,
                    createPasswordCallback(true));
        }
    };

    /**
     * With isTimeUp=true the panel toggles. Visible becomes hidden, shows the room id on the
     * watermark and hides the buy entrance. Hidden becomes shown and re-arms the timer. With
     * isTimeUp=false it is always shown and re-armed. Each reveal calls
     * sendHideInfoWidget(DELAY_TIME, true), so the next toggle hides the panel 5 s later unless
     * isFloat is set.
     */
    private void setInfoVisible(boolean isTimeUp) {
        if (isTimeUp) {
            if (windowInfoView.getVisibility() == VISIBLE) {
                windowInfoView.setVisibility(GONE);
                fakeWaterMarkView.displayRoomId(true);
                buyTicketView.setVisibility(false);
            } else {
                windowInfoView.setVisibility(VISIBLE);
                fakeWaterMarkView.displayRoomId(false);
                if (buyTicketShow) {
                    buyTicketView.setVisibility(true);
                }
                sendHideInfoWidget(DELAY_TIME, true);
            }
        } else {
            windowInfoView.setVisibility(VISIBLE);
            fakeWaterMarkView.displayRoomId(false);
            if (buyTicketShow) {
                buyTicketView.setVisibility(true);
            }
            sendHideInfoWidget(DELAY_TIME, true);
        }
    }

    public LinearLayout mainlayout_password;

    public ImageView iv_mark_pinbi;

    public void updateState(RoomInfoBean roomInfo) {
        initData(roomInfo);

    }

    private String roomId;

    /**
     * Popularity above 10000 is shown in units of ten thousand to one decimal place. Example:
     * 123456 gives 12.3456, which formats as "12.3" plus the suffix, while exactly 10000 is shown
     * as is. The share tip needs task status "1" and no stored dismissal. It is only updated when
     * the online value is non-empty.
     */
    public void initData(RoomInfoBean mRoomBaseInfo) {
        if (mRoomBaseInfo != null) {
            setRoomNum(mRoomBaseInfo.getRoomId());
            roomId = mRoomBaseInfo.getRoomId();
            if (!TextUtils.isEmpty(mRoomBaseInfo.getOnline())) {
                if (Integer.valueOf(mRoomBaseInfo.getOnline()) > 10000) {
                    setOnline(String.format("%2.1f", (Integer.valueOf(mRoomBaseInfo.getOnline()) / 10000.0)) + "万");
                } else
                    setOnline(mRoomBaseInfo.getOnline());

                boolean isShowShareTip = false;
                if (mRoomBaseInfo.getRoomTaskConf() != null && "1".equals(mRoomBaseInfo.getRoomTaskConf().getStatus()) && !spHelper.getBoolean("room_tasknew_share_tip")) {
                    isShowShareTip = true;
                }
                roomTaskShareTip.setVisibility(isShowShareTip ? View.VISIBLE : View.GONE);
            }
        }
    }

    /**
     * A cached password is re-verified with isDefault=false, so no toasts appear. roomRtmpInfo is
     * read only when there is no cached password, and the gate opens for a password-protected
     * stream unless the user is privileged.
     */
    public void initPassWord(RoomRtmpInfo roomRtmpInfo) {

        if (!TextUtils.isEmpty(lastPassword)) {

            APIHelper.getInstance().checkRoomPassword(context, roomId, lastPassword, createPasswordCallback(false));

        } else {

            if (roomRtmpInfo.isPassPlayer() && !pwdPrivilegedUser) {
                initPasswordLayout();
                mainlayout_password.setVisibility(VISIBLE);
            } else {
                if (mainlayout_password != null)
                    mainlayout_password.setVisibility(GONE);
            }
        }
    }

    public void setPwdPrivilegedUser(boolean pwdPrivilegedUser) {
        this.pwdPrivilegedUser = pwdPrivilegedUser;
    }

    /**
     * Inflates the password gate from its stub once and wires its open button to onClick.
     */
    private void initPasswordLayout() {
        if (mainlayout_password == null) {
            ViewStub vs = (ViewStub) findViewById(R.id.vs_password_layout);
            mainlayout_password = (LinearLayout) vs.inflate();
            mainlayout_password.findViewById(R.id.button_open_password).setOnClickListener(this);
        }

    }

    /**
     * greenrobot EventBus calls onEventMainThread methods on the main thread, so the view can be
     * changed here directly.
     */
    public void onEventMainThread(NeedRoomPasswordEvent needRoomPasswordEvent) {
        if (needRoomPasswordEvent.isNeedPassword()) {
            initPasswordLayout();
            mainlayout_password.setVisibility(VISIBLE);
        } else {
            if (mainlayout_password != null)
                mainlayout_password.setVisibility(GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // The back branch casts context to FragmentActivity, so the widget must be created with
        // such an activity as its context.
        switch (v.getId()) {
            case R.id.btn_back:
                ((FragmentActivity) context).onBackPressed();
                break;
            // The widget holds no player or report panel, so these take no action here.
            case R.id.btn_report:
            case R.id.btn_full:
            case R.id.pause_btn:
                break;
            // The password button requires login and then opens the password dialog.
            case R.id.button_open_password:
                // A user who is not logged in gets the login dialog, and the method returns
                // without opening the password dialog.
                if (!UserInfoManger.getInstance().isLogin()) {

                    LoginDialogManager.getInstance().showLoginDialog((FragmentActivity) context, context.getClass().getName(), "lick_live_intpass");
                    return;
                }
                if (passwordDialog != null) {
                    // Clears any earlier entry before showing the dialog, then requests the
                    // keyboard for its edit field after 350 ms.
                    passwordDialog.reset();
                    passwordDialog.show();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            DYKeyboardUtils.showKeyboard(context, passwordDialog.getEditText());
                        }
                    }, 350);
                }


                break;

            case R.id.btn_share:
                // Share only records a click statistic in this widget.
                PointManager.getInstance().sendDot("click_hshare|page_studio_l");
                break;
            // Saving the dismissal flag keeps initData from showing the share tip again.
            case R.id.room_task_share_tip_close:
                roomTaskShareTip.setVisibility(GONE);
                spHelper.putBoolean("room_tasknew_share_tip", true);
                break;
        }
    }

    /**
     * isDefault is true for a password the user typed, which shows toasts, and false for the
     * silent re-check in initPassWord. onComplete hides the loading dialog on both paths, although
     * the silent path never shows it.
     */
    private DefaultCallback createPasswordCallback(final boolean isDefault) {
        return new DefaultCallback<CheckPasswordBean>() {
            @Override
            public void onSuccess(CheckPasswordBean obj) {
                handleResult(obj);
            }

            @Override
            public void onComplete() {
                super.onComplete();
                loadingDialog.hide();
            }

            // Status "1" caches the password, hides the gate and dismisses the dialog. Any other
            // status clears lastPassword, so the next initPassWord falls back to showing the gate
            // instead of re-checking.
            public void handleResult(CheckPasswordBean data) {
                super.onSuccess(data);
                if (data.getStatus().equals("1")) {
                    lastPassword = getPassContent();
                    if (isDefault) {
                        ToastUtils.show((CharSequence) "验证通过");
                    }
                    if (mainlayout_password != null)
                        mainlayout_password.setVisibility(GONE);
                    passwordDialog.dismiss();
                } else {
                    if (isDefault) {
                        ToastUtils.show((CharSequence) "密码错误");
                    }
                    lastPassword = "";
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);
                MasterLog.debug("tag", "msg:" + msg);
            }
        };
    }

    /**
     * Both the gate flag and the argument must be true for the entrance to show.
     */
    public void setBuyTicketVisible(boolean b) {
        buyTicketView.setVisibility(buyTicketShow && b);
    }

    /**
     * Replaces the entrance's layout params with new WRAP_CONTENT ones, which drops any rules set
     * in XML. The top margin is 70 dp when isMode is true and 50 dp otherwise.
     */
    public void setBuyTicketViewMode(boolean isMode) {
        RelativeLayout.LayoutParams ltp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        ltp.topMargin = isMode ? DYDensityUtils.dip2px(70) : DYDensityUtils.dip2px(50);
        buyTicketView.setLayoutParams(ltp);
    }

    public void setFakeWaterMarkRoomId(String rid) {
        fakeWaterMarkView.setRoomId(rid);
    }

    public void setFakeWaterMarkViewDate(String date) {
        fakeWaterMarkView.setDate(date);
    }

    public void displayFakeWaterView(boolean displayed) {
        fakeWaterMarkView.setVisibility(displayed ? VISIBLE : GONE);
    }

    /**
     * Showing the preview forces the info panel visible, which re-arms the hide timer, and reveals
     * the record button. Hiding only removes the button.
     */
    public void updateMomentPrevShowState(boolean isShow) {
        if (isShow) {
            setInfoVisible(false);
            mBtnRecord.setVisibility(VISIBLE);
        } else
            mBtnRecord.setVisibility(GONE);
    }

}
