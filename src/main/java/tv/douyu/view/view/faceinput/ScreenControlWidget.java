/*
 * Builds the control overlay of a portrait video or audio live room: the bottom buttons, gift
 * panel, chat input, rank and noble entries, lottery entries, link-mic PK bar and assorted tips.
 * After the layout inflates, initViews looks up every child view and wires two click dispatchers,
 * the widget itself and mainClickListener. Attaching to a window registers the widget on EventBus,
 * whose onEventMainThread handlers, together with the live-agent onEvent callback, then drive the
 * views. Room data and most actions come from casting context to MobilePlayerActivity or
 * AudioPlayerActivity. The openCloseButton tag records whether controls are expanded, and the
 * flags goodsListEnabled, energyUserEnabled, needShow and momentPrevShown decide which buttons
 * animateControlsIn and animateControlsOut touch.
 */
package tv.douyu.view.view.faceinput;

import velvadex.VelvaDexWidget;

import air.tv.douyu.comics.R;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmeto.dot.DYDotUtils;
import com.evmeto.dot.PointManager;
import com.evmeto.dputils.UIUtils.ResUtil;
import com.evmeto.lib.utils.DYDensityUtils;
import com.evmeto.lib.utils.DYKeyboardUtils;
import com.evmeto.lib.utils.DYNumberUtils;
import com.evmeto.lib.utils.DYViewUtils;
import com.evmeto.lib.utils.DYWindowUtils;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.lib.xdanmuku.bean.ComboGiftResBean;
import com.evmeto.lib.xdanmuku.bean.FansRankBean;
import com.evmeto.lib.xdanmuku.bean.LinkPkBroadcastBean;
import com.evmeto.lib.xdanmuku.bean.LotteryEndBean_V2;
import com.evmeto.lib.xdanmuku.bean.MemberRankInfoBean;
import com.evmeto.lib.xdanmuku.bean.NobleListBean;
import com.evmeto.lib.xdanmuku.bean.NobleNumInfoBean;
import com.evmeto.lib.xdanmuku.bean.OneHourAnchorRankInfo;
import com.evmeto.lib.xdanmuku.bean.ShowQuestionBean;
import com.evmeto.live.broadcast.views.UIBroadcastWidget;
import com.evmeto.live.common.beans.FansAwardBean;
import com.evmeto.live.common.beans.GiftBean;
import com.evmeto.live.common.beans.RoomInfoBean;
import com.evmeto.live.common.events.RadioGiftEvent;
import com.evmeto.live.common.events.base.DYAbsLayerEvent;
import com.evmeto.live.common.events.base.DYAbsMsgEvent;
import com.evmeto.live.common.events.base.DYGlobalMsgEvent;
import com.evmeto.live.common.manager.AvatarUrlManager;
import com.evmeto.live.liveagent.core.LPManagerPolymer;
import com.evmeto.live.liveagent.core.LiveAgentHelper;
import com.evmeto.live.liveagent.interfaces.LiveAgentSendMsgDelegate;
import com.evmeto.live.liveagent.interfaces.base.LAEventDelegate;
import com.evmeto.live.liveuser.manager.RoomInfoManager;
import com.evmeto.module.lottery.components.view.UserBaseLotView;
import com.evmeto.module.lottery.components.view.UserEllotstartView;
import com.evmeto.module.lottery.components.view.UserLotView;
import com.evmeto.module.screencast.fragment.MobileBottomMoreFragment;
import com.evmeto.module.screencast.view.AlterableItemView;
import com.dy.live.utils.UIUtils;
import com.facebook.datasource.DataSource;
import com.orhanobut.logger.MasterLog;

import dravono.DravoNoBarWidget;

import de.greenrobot.event.EventBus;

import douyu.domain.extension.ImageLoader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import tv.douyu.base.AbsPlayerActivity;
import tv.douyu.business.maylove.view.MayLove6YuchiLayer;
import tv.douyu.business.offcialroom.OffcialRoomPresenter;
import tv.douyu.business.offcialroom.view.OffcialRoomPendant;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.control.api.LoginCallback;
import tv.douyu.control.manager.GoodsManager;
import tv.douyu.control.manager.LoginDialogManager;
import tv.douyu.control.manager.OneHourAnchorManager;
import tv.douyu.control.manager.RankCateSwitchInfoManager;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.control.manager.advertise.RoomAdvertiseManager;
import tv.douyu.control.manager.danmuku.DanmuManager;
import tv.douyu.enjoyplay.common.util.SharePreferenceUtils;
import tv.douyu.enjoyplay.energytask.v3.EnergyUserGuideDialog;
import tv.douyu.enjoyplay.energytask.v3.EnergyUserInteractDialog;
import tv.douyu.horn.HornBusinessMgr;
import tv.douyu.liveplayer.dialog.LPShare;
import tv.douyu.liveplayer.event.NobleNumInfoEvent;
import tv.douyu.liveplayer.event.ShowGiftPannelEvent;
import tv.douyu.liveplayer.event.linkpk.AnchorLinkMicStartEvent;
import tv.douyu.liveplayer.giftpanel.mananger.LPGiftManager;
import tv.douyu.misc.config.AppConfig;
import tv.douyu.misc.helper.SpHelper;
import tv.douyu.misc.util.DYSDKBridgeUtil;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.model.bean.PropBean;
import tv.douyu.model.bean.RankCateSwitchInfoBean;
import tv.douyu.model.bean.RoomExtraInfoBean;
import tv.douyu.model.bean.UserBean;
import tv.douyu.qqmusic.bean.QQmusicSongDetailBean;
import tv.douyu.qqmusic.event.QQmusicOpenEvent;
import tv.douyu.qqmusic.fragment.QQmusicLyricFragment;
import tv.douyu.qqmusic.util.QQmusicUtil;
import tv.douyu.view.WaveDiffuseAnimView;
import tv.douyu.view.activity.AudioPlayerActivity;
import tv.douyu.view.activity.MobilePlayerActivity;
import tv.douyu.view.activity.webview.H5WebActivity;
import tv.douyu.view.dialog.AliRedPackageDialog;
import tv.douyu.view.dialog.ComboGiftDialog;
import tv.douyu.view.dialog.FansAttackRankDialog;
import tv.douyu.view.dialog.GoodsListDialog;
import tv.douyu.view.eventbus.DanmuSpeakEvent;
import tv.douyu.view.eventbus.FansRankBeanEvent;
import tv.douyu.view.eventbus.GiftPannerShowEvent;
import tv.douyu.view.eventbus.HasFansGroupEvent;
import tv.douyu.view.eventbus.NewMsgEvent;
import tv.douyu.view.eventbus.ShareWindowCloseEvent;
import tv.douyu.view.eventbus.TipDialogCloseEvent;
import tv.douyu.view.eventbus.TipDialogShowEvent;
import tv.douyu.view.eventbus.ToggleToGiftViewEvent;
import tv.douyu.view.eventbus.UpdateAdStateEvent;
import tv.douyu.view.eventbus.UpdateMemberRankInfoEvent;
import tv.douyu.view.eventbus.UpdateRankListEvent;
import tv.douyu.view.fragment.NobleListDialogFragment;
import tv.douyu.view.mediaplay.UIBaseGiftWidget;
import tv.douyu.liveplayer.event.LPFloatNobleDanmaEvent;
import tv.douyu.liveplayer.widget.LPDanmuWidget;
import tv.douyu.view.mediaplay.UIPresentWidget;
import tv.douyu.view.mediaplay.UIPropWidget;
import tv.douyu.view.view.CustomImageView;
import tv.douyu.view.view.FansQuestionEntraView;
import tv.douyu.view.view.GiftLiveLinearLayout;
import tv.douyu.view.view.ImageSwitchView;
import tv.douyu.view.view.LiveFollowView;
import tv.douyu.view.view.LiveVipView;
import tv.douyu.view.view.MobileWeekRankNewView;
import tv.douyu.view.view.RankView;
import tv.douyu.view.view.ShowPriseControl;
import tv.douyu.view.view.SoftInputEditText;
import tv.douyu.view.view.VivoAdFrameLayout;
import tv.douyu.view.view.bubbleview.BubbbleLayout;
import tv.douyu.view.view.linkpk.LinkPKBar;

/**
 * Serves as three callback targets at once. It is the View click listener for the chat, gift,
 * private-message, shopping, energy, lyric and link-PK views. It is the live-agent delegate whose
 * onEvent receives layer events. It is also the LinkPKBar state callback whose pkBar methods
 * update the PK tip line.
 */
public class ScreenControlWidget extends BubbbleLayout implements View.OnClickListener, LAEventDelegate,LinkPKBar.LinkPkStateCallback{

    /**
     * Holds the text input, face picker and its navigationWidget; showInputView and hideInputView
     * swap it with the bottom button bar.
     */
    public FaceEditVerticalWidget faceEditWidget;

    public View chat_control_widget;

    private ImageButton shareButton;

    private ImageButton openCloseButton;

    public ViewGroup view_bottom_control;

    private RelativeLayout bottomLiveLayout;

    private LinearLayout mainLiveLayout , welcomeLiveLayout , rankAdLayout , rightTipView;

    public UIBroadcastWidget mUIBroadcastWidget;

    private FrameLayout broadcastLayout;

    private LPDanmuWidget danmuWidget;

    private RelativeLayout planeRocketLayout;

    public LiveFollowView mLiveFollowView;

    private LiveVipView liveVipView;

    private ShowPriseControl showPriseControl;

    /**
     * The host as passed to the constructor; every cast to MobilePlayerActivity,
     * AudioPlayerActivity, FragmentActivity or Activity goes through this value.
     */
    private Context context;

    /**
     * Created by startRankTimer and nulled by cancelRankTimer, which startRankTimer calls first,
     * so at most one rank check timer exists at a time.
     */
    private Timer rankTimer;

    public RelativeLayout gift_control_layout;

    public UIPresentWidget presentWidget;

    private GiftLiveLinearLayout giftLiveLayout;

    private ImageView giftIcon;

    private LPShare shareDialog;

    private SpHelper spHelper;

    /**
     * Set only by showGoodsListEntry; animateControlsIn and animateControlsOut animate and show or
     * hide the shopping entry only while it is true.
     */
    private boolean goodsListEnabled = false; //商品列表是否可以用

    private ImageView redPackageImage;

    public ImageView mIvFirst6Rmb;

    private AliRedPackageDialog redPackageDialog;

    private Dialog rankDialog;

    private TextView contributeRankText, nobleNumText;

    /**
     * Set on the first showFaceEffectToast call so that the toast's upward offset is computed only
     * once.
     */
    private boolean faceEffectToastShown = false;

    private RankView rankView;

    private static final String GIFT_CONTINUOUS_GUIDE = "gift_continuous_guide";

    public CustomImageView mImgAd;

    public CustomImageView mImgAdLabel;

    private VivoAdFrameLayout vivoAdLayout;

    public RelativeLayout mAdLayout, mAdPLayout;

    private MobileWeekRankNewView weekRankView;

    private LinearLayout topLeftContainer;

    private MemberRankInfoBean memberRankInfo;

    private ImageSwitchView imageSwitchView;

    public AlterableItemView moreButton;

    private FansRankBean fansRankBean;

    private PopupWindow popupWindow;

    public ViewStub mVsNobleSmallWindow, mVsNormalSmallWindow;

    private ViewStub switchImageViewStub;

    public WaveDiffuseAnimView mWaveView;

    public ImageButton mImgbLinkMic;

    public ImageView mMBtnGitdd;

    /**
     * Arguments for adjustPkBarTranslation; only PANEL_SHOW and PANEL_HIDE move the bars, and any
     * other value falls to the default branch and changes nothing.
     */
    private static final int PANEL_SHOW = 1;
    private static final int PANEL_HIDE = 2;
    private static final int PANEL_TOGGLE = 3;

    /**
     * Message code that mHandler handles by hiding the link-PK guide; onLeadFlow schedules it.
     */
    private static final int MSG_HIDE_LINKPK_GUIDE = 11;

    /**
     * Height the danmu list had before the first anchor link mic shrank it; 0 means not yet
     * captured, and onStopAnchorLinkMic restores this value.
     */
    private int originalDanmuHeight = 0;

    /**
     * Mirrors whether the mIvFirst6Rmb icon should be shown. setFirst6RmbVisible keeps it in step
     * with the icon, and the control animations hide or reshow the icon only while it is true, so
     * an icon set to GONE stays gone.
     */
    private boolean needShow = false;

    /**
     * Records the last value passed to showGiftView.
     */
    private boolean giftPanelShowing = false;

    /**
     * Reset to 0 in onDetachedFromWindow.
     */
    private int lastVisibilityState = 0;

    /**
     * Lottery join types 1 and 2 both map to userLotView, and LOTTERY_BURST_TYPE_A (3) maps to
     * userBurstView. The mapping is used in removeLottery, getUserLotView and lotteryEnd.
     */
    private static final int LOTTERY_USER_TYPE_A = 1;

    private static final int LOTTERY_USER_TYPE_B = 2;

    private UserLotView userLotView; //口令抽奖

    private FrameLayout  linkpkBarContainer, linkMicContainer;

    public LinearLayout linkpkTipContainer;

    private LinearLayout linkpkGuidContainer;

    private TextView   linkpkGuidText , linkpkTipView ;

    public LinkPKBar mLinkPkBar;

    private LinearLayout linkpkLeaveContainer;

    private ImageView linkpkHomeLeave, linkpkGuestLeave;

    private TextView linkpkHomeField;

    private LinearLayout linkpkGuestField;

    private TextView linkpkChangeRoomText, linkpkGuestTitle;

    private LinearLayout oneHourLayout;

    private CustomImageView oneHourAnchorImage;

    private LinearLayout giftBoxLayout;

    private FansQuestionEntraView fansQuestionEntraView;

    /**
     * True while the danmu list is shrunk for an anchor link mic. It stops onStartAnchorLinkMic
     * from shrinking twice and stops onStopAnchorLinkMic from restoring when nothing changed.
     */
    private boolean linkMicHeightAdjusted = false;

    /**
     * 主播连麦进行中
     */
    private boolean anchorLinkMicActive = false;

    private UserEllotstartView userBurstView; //爆灯抽奖

    private static final int LOTTERY_BURST_TYPE_A = 3; //爆灯

    private LinearLayout faceEffectToast;

    private FansAttackRankDialog fansAttackRankDialog;

    private boolean giftGuideEnabled = false;

    private boolean linkMicEnabled = false;

    private View.OnClickListener mainClickListener;

    /**
     * Slides the fans-group tip out to the right by its own width over 250 ms and sets it GONE
     * when the slide ends. HasFansGroupEvent schedules it 5000 ms after the tip appears, and the
     * join button posts it at once.
     */
    Runnable tipsGoneRunnable = new Runnable() {
        @Override
        public void run() {
            TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation
                    .RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
            animation.setDuration(250);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    fansGroupTips.setVisibility(GONE);
                    fansGroupTips.clearAnimation();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            fansGroupTips.startAnimation(animation);
        }
    };

    /**
     * Created with the no-argument Handler constructor, so it runs on the looper of the thread
     * that builds this view. Besides the guide-hide message it carries runnables from
     * showInputView, showFansDayQuestionEntra and loadAnchorAvatar, all removed in
     * onDetachedFromWindow.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_HIDE_LINKPK_GUIDE:
                    if (linkpkGuidContainer != null) {
                        linkpkGuidContainer.setVisibility(View.GONE);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Noble list last passed to setNobleData; it is put into the noble dialog's arguments each
     * time the dialog opens.
     */
    NobleListBean mNobleListBean;

    NobleListDialogFragment mNobleListDlg;

    private View fakeWaterMark;

    private View fansGroupTips;

    /**
     * Group id from the latest HasFansGroupEvent, used when the tip's join button is pressed.
     */
    private String fansGroupId;

    /**
     * Fetched lazily by checkSendMsgDelegate and kept once it is non-null.
     */
    private LiveAgentSendMsgDelegate liveAgentSendMsgDelegate;

    private ViewStub mobileGameSubpackageStub;

    private MayLove6YuchiLayer mayLoveLayer;

    private RelativeLayout lyricLayout;

    private View tribeEntranceIcon;

    private VelvaDexWidget hegemonyPkBar;

    /**
     * 通用PK
     */
    private DravoNoBarWidget dravoNoBar;

    private View shoppingControlLayout;

    private View energyUserButton;

    /**
     * Set by showGoodsListEntry when no goods list is offered. The control animations animate the
     * energy button and make it visible only while this is true.
     */
    private boolean energyUserEnabled = false;

    /**
     * All three constructors keep the passed context; child views are looked up later in
     * onFinishInflate, not here.
     */
    public ScreenControlWidget(Context context) {
        super(context);
        this.context = context;
    }

    public ScreenControlWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public ScreenControlWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    public FaceEditVerticalWidget getFaceEditWidget() {
        return faceEditWidget;
    }

    /**
     * Reads through presentWidget, which initViews assigns, so it needs inflation to have
     * finished.
     */
    public UIBaseGiftWidget getGiftWidget() {
        return presentWidget.giftWidget;
    }

    public ImageView getmImagevRedPackage() {

        return redPackageImage;
    }

    public LiveVipView getLiveVipView() {
        return liveVipView;
    }

    /**
     * Children exist only after inflation completes, which is why view lookup and listener wiring
     * start here rather than in the constructors.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }

    /**
     * Finds every child view, wires listeners and builds the helper controllers. Most lookups are
     * used right away without a null check, so each id is expected to exist in the inflated
     * layout.
     */
    private void initViews() {

        // Shared click handler for the views given it below. A click inside UIUtils' fast-click
        // window is dropped before the switch runs, whatever the view.
        mainClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!UIUtils.isFastClick()) {

                    switch (v.getId()) {
                        case R.id.tv_noble: {
                            // An already visible noble dialog swallows the click. Otherwise the
                            // single fragment instance is reused, and its arguments are replaced
                            // with the portrait type, the latest noble list and the latest noble
                            // count info.
                            if (mNobleListDlg != null && mNobleListDlg.isVisible()) {
                                break;
                            }
                            if (mNobleListDlg == null) {
                                mNobleListDlg = new NobleListDialogFragment();
                            }
                            Bundle bundle = new Bundle();
                            bundle.putInt(NobleListDialogFragment.TYPE_KEY, NobleListDialogFragment.TYPE_PORTRAIT);
                            bundle.putSerializable(NobleListDialogFragment.DATA_KEY, mNobleListBean);
                            bundle.putSerializable(NobleListDialogFragment.LIST_KEY, nobleNumInfo);
                            mNobleListDlg.setArguments(bundle);
                            mNobleListDlg.show(((AbsPlayerActivity) context).getSupportFragmentManager(), "noble");
                            PointManager.getInstance().onEvent("click_pnoble|page_studio_p");
                            break;
                        }
                        // The button's tag is the expand state. 收起 means the controls are showing,
                        // so the click collapses them, and hideAllView swaps the tag to 展开 so the
                        // next click expands again.
                        case R.id.close_open_control_widget:
                            if (openCloseButton.getTag().toString().equals("收起")) {
                                hideAllView();
                            } else {
                                showAllView();
                            }
                            break;
                        case R.id.share_control_widget: {
                            RoomInfoBean roomInfoBean = RoomInfoManager.getInstance().getRoomInfoBean();
                            if (roomInfoBean != null) {
                                PointManager.getInstance().dot("click_pshare|page_studio_p",
                                        DotUtil.getRoomIdFromContext(context), null);
                                PointManager.getInstance().dot("show_pshare|page_studio_p",
                                        DotUtil.getRoomIdFromContext(context), null);

                                // A MobilePlayerActivity gets the full vertical share mode and the
                                // momentPrevShown flag. An AudioPlayerActivity gets the audio-room
                                // mode with false. A fresh LPShare replaces the field on every
                                // click.
                                if (context instanceof MobilePlayerActivity) {
                                    shareDialog = new LPShare((Activity) context, LPShare.Mode.VERTICAL_FULL_NEW,
                                            roomInfoBean, momentPrevShown);
                                } else if (context instanceof AudioPlayerActivity) {
                                    shareDialog = new LPShare((Activity) context, LPShare.Mode.AUDIO_ROOM,
                                            false, roomInfoBean);
                                }
                                shareDialog.setScreenShareListener(new LPShare.ShareScreenListener() {
                                    @Override
                                    public void onRecordClick() {
                                        if (context instanceof MobilePlayerActivity) {
                                            ((MobilePlayerActivity) context).startRecordVideo();
                                        }
                                    }

                                    @Override
                                    public void onScreenShotClick() {
                                        PointManager.getInstance().onEvent("click_pshare_sshots|page_studio_p");

                                        // Screen capture needs the MediaProjection API added in
                                        // Lollipop (API 21), so older devices skip the call; any
                                        // exception thrown by startScreenCapture is caught and
                                        // dropped.
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                            try {
                                                if (context instanceof MobilePlayerActivity) {
                                                    ((MobilePlayerActivity) context).startScreenCapture();
                                                }
                                            } catch (Exception e) {
                                            }
                                        }
                                    }
                                });
                                shareDialog.showShare();
                            }
                            break;
                        }
                        // Guarded twice, by the outer fast-click check and by DYViewUtils' own.
                        // The dialog is built once and reused, and its package info is read from
                        // the clicked view's tag, which the cast expects to be a String.
                        case R.id.imgv_ali_redpkg:
                            if (!DYViewUtils.isFastClick()) {
                                if (redPackageDialog == null) {
                                    redPackageDialog = new AliRedPackageDialog((Activity) context);
                                }
                                redPackageDialog.setPackageInfo((String) v.getTag());
                                if (!redPackageDialog.isShowing()) {
                                    redPackageDialog.show();
                                }

                                // The host's red-package manager is told of the click after the
                                // dialog is shown. Any exception from that call is caught, so it
                                // cannot break off the click handling.
                                try {
                                    if (context instanceof MobilePlayerActivity) {
                                        ((MobilePlayerActivity) context).mAliRedPackageManager.onEntryClick(v);
                                    } else if (context instanceof AudioPlayerActivity) {
                                        ((AudioPlayerActivity) context).mAliRedPackageManager.onEntryClick(v);
                                    }
                                } catch (Exception e) {

                                }

                            }
                            break;
                        // The dialog is created once, but a new RankView is built on every click
                        // from the latest fansRankBean and replaces the dialog's content.
                        case R.id.tv_contribute_rank:
                                if (rankDialog == null) {
                                    rankDialog = new Dialog(context, R.style.MyDialogRankStyle);
                                }
                                PointManager.getInstance().dot("click_psendlist|page_studio_p",
                                        DotUtil.getRoomIdFromContext(context), null);

                                rankView = new RankView(context, rankDialog, fansRankBean);
                                rankDialog.setContentView(rankView);

                                // Being non-cancelable, the dialog skips the default back
                                // handling, so the key listener decides. RankView.onBackPressed
                                // gets the first chance, and only when it returns false is the
                                // dialog dismissed. Acting on ACTION_UP alone keeps one press from
                                // being handled twice, once for down and once for up.
                                rankDialog.setCancelable(false);
                                rankDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                                    @Override
                                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                                        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent
                                                .ACTION_UP) {
                                            if (rankView == null || !rankView.onBackPressed()) {
                                                if (rankDialog != null && rankDialog.isShowing()) {
                                                    rankDialog.dismiss();
                                                }
                                            }
                                            return false;
                                        }
                                        return false;
                                    }
                                });

                                // Asks subscribers to refresh the rank list before the dialog
                                // appears.
                                EventBus.getDefault().post(new UpdateRankListEvent());

                                PointManager.getInstance().dot("show_psendlist|page_studio_p",
                                        DotUtil.getRoomIdFromContext(context), null);
                                rankDialog.show();
                            break;
                        case R.id.btn_record:
                            PointManager.getInstance().onEvent("click_precord|page_studio_p");

                            if (context instanceof MobilePlayerActivity) {
                                ((MobilePlayerActivity) context).startRecordVideo();
                            }
                            break;
                        case R.id.one_hour_layout:

                            // Re-broadcasts the current one-hour rank info as a RadioGiftEvent
                            // with a fixed tip. It then hides the entry through
                            // OneHourAnchorManager, as the close button does.
                            RadioGiftEvent radioGiftEvent = new RadioGiftEvent(OneHourAnchorManager.getInstance().getRankInfo());
                            radioGiftEvent.setTip("当前主播就是花魁哦");
                            EventBus.getDefault().post(radioGiftEvent);
                            OneHourAnchorManager.getInstance().hide();
                            break;
                        case R.id.mg_one_hour_close:
                            OneHourAnchorManager.getInstance().hide();
                            break;
                        case R.id.iv_first_6rmb:
                            if (context instanceof MobilePlayerActivity) {
                                ((MobilePlayerActivity) context).showRMB6Recharge();
                            } else if (context instanceof AudioPlayerActivity) {
                                ((AudioPlayerActivity) context).showRMB6Recharge();
                            }
                            break;
                    }
                }
            }
        };
        this.invalidate();
        // Registers this widget with the live agent so that onEvent and onGlobalEvent receive
        // layer and global events.
        LiveAgentHelper.registerDelegate(this.getContext(), this);

        mUIBroadcastWidget = (UIBroadcastWidget) findViewById(R.id.broadcast_widget);

        rightTipView = (LinearLayout) findViewById(R.id.ll_right_tipview);

        // Audio rooms place gift boxes in a different container; addGiftBoxView, removeGiftBoxView
        // and isRunningBox all use whichever one is picked here.
        if (this.getContext() instanceof AudioPlayerActivity) {
            giftBoxLayout = (LinearLayout) findViewById(R.id.layout_audio_box);
        } else {
            giftBoxLayout = (LinearLayout) findViewById(R.id.layout_box);
        }
        redPackageImage = (ImageView) findViewById(R.id.imgv_ali_redpkg);
        redPackageImage.setOnClickListener(mainClickListener);
        mainLiveLayout = (LinearLayout) findViewById(R.id.mainlayout_liveLayout);
        welcomeLiveLayout = (LinearLayout) findViewById(R.id.mainlayout_welcome_Liveview);
        nobleNumText = (TextView) findViewById(R.id.tv_noble);
        nobleNumText.setOnClickListener(mainClickListener);
        // These helper controllers are built from this widget and are released or unregistered in
        // onDetachedFromWindow.
        mLiveFollowView = new LiveFollowView(this);
        mLiveFollowView.bindNobleView(nobleNumText);
        liveVipView = new LiveVipView(this);
        showPriseControl = new ShowPriseControl(this);
        bottomLiveLayout = (RelativeLayout) findViewById(R.id.mainlayout_bottom_live);
        rankAdLayout = (LinearLayout) findViewById(R.id.mainlayout_rank_ad);
        spHelper = new SpHelper();
        broadcastLayout = (FrameLayout) findViewById(R.id.mainlayout_UIBroadcast);
        danmuWidget = (LPDanmuWidget) findViewById(R.id.verticallive_danmu_widget);
        // The vertical and audio rooms have no noble float layer: the list's noble rows stay in the list.
        danmuWidget.setShowFloatNobleListener(new LPDanmuWidget.IShowFloatNoble() {
            @Override
            public void showFloatNoble(LPFloatNobleDanmaEvent event) {
            }
        });
        planeRocketLayout = (RelativeLayout) findViewById(R.id.mainlayout_plane_rocket);

        openCloseButton = (ImageButton) findViewById(R.id.close_open_control_widget);
        // Controls start expanded, matching the tag value that hideAllView swaps and
        // getShowOrHideTag tests.
        openCloseButton.setTag("收起");
        openCloseButton.setOnClickListener(mainClickListener);

        // Only the mobile player binds the imgb_biz_supt_v view to its manager and starts the
        // shake animation on the gift button.
        if (context instanceof MobilePlayerActivity) {
            CustomImageView biz_supt_widget = (CustomImageView) findViewById(R.id.imgb_biz_supt_v);
            ((MobilePlayerActivity) context).mBizSuptManager.bindView(biz_supt_widget);
            Animation shake = AnimationUtils.loadAnimation(context, R.anim.anim_gift_shake);
            findViewById(R.id.gift_control_widget).startAnimation(shake);
        }

        contributeRankText = (TextView) findViewById(R.id.tv_contribute_rank);
        contributeRankText.setOnClickListener(mainClickListener);

        view_bottom_control = (ViewGroup) findViewById(R.id.view_bottom_control);
        faceEditWidget = (FaceEditVerticalWidget) findViewById(R.id.faceEditWidget);

        presentWidget = (UIPresentWidget) findViewById(R.id.present_bottom);

        // A prop that needs a text card closes the gift panel and opens the input with the
        // keyboard; opening a prop dialog only closes the panel.
        presentWidget.propWidget.setOnUserPropListener(new UIPropWidget.OnUsePropListener() {
            @Override
            public void onCardRequested(PropBean propBean) {
                showGiftView(false);
                showInputView();
                faceEditWidget.showSolftInputOnUseProp();
            }

            @Override
            public void onDialogOpened() {
                showGiftView(false);
            }

            @Override
            public void onPropSendSuccess(PropBean.PropInfoBean propInfoBean, PropBean propBean) {
                // When the server reports a positive returned amount and the prop type is marked
                // as returning it, the amount is added to the user's gold; for example "50" adds
                // 50. Both gift widgets then reload their balance through setYuwan.
                if (propBean != null && DYNumberUtils.parseLong(propBean.getReturnedYuwan()) > 0 &&
                        propInfoBean != null && propInfoBean.isReturnYuwanPropType()) {
                    UserInfoManger.getInstance().addGold(DYNumberUtils.parseLong(propBean
                            .getReturnedYuwan()));
                    setYuwan();
                }
            }
        });

        presentWidget.setOnSkipListener(new UIPresentWidget.OnSkipListener() {
            @Override
            public void onSkipRank() {
                showGiftView(false);
            }

            // Leaving the gift page also hides the face-effect toast if it is still showing.
            @Override
            public void onSkipGift() {
                if (faceEffectToast != null) {
                    if (faceEffectToast.getVisibility() == View.VISIBLE) {
                        faceEffectToast.setVisibility(GONE);
                    }
                }
            }
        });

        mImgbLinkMic = (ImageButton) findViewById(R.id.imgb_link_mic);
        mWaveView = (WaveDiffuseAnimView) findViewById(R.id.waveview);
        mIvFirst6Rmb = (ImageView) findViewById(R.id.iv_first_6rmb);
        mVsNobleSmallWindow = (ViewStub) findViewById(R.id.vs_noble_small_window);
        mVsNormalSmallWindow = (ViewStub) findViewById(R.id.vs_normal_small_window);
        vivoAdLayout = (VivoAdFrameLayout) findViewById(R.id.fly_vivo);
        weekRankView = (MobileWeekRankNewView) findViewById(R.id.weekly_rank_layout);
        switchImageViewStub = (ViewStub) findViewById(R.id.switch_image_view_stub);

        mAdPLayout = (RelativeLayout) findViewById(R.id.advertise_prenselayout);
        mAdLayout = (RelativeLayout) findViewById(R.id.p_advertise_layout);
        mImgAd = (CustomImageView) findViewById(R.id.im_advertise);
        mImgAdLabel = (CustomImageView) findViewById(R.id.ad_label);

        oneHourLayout = (LinearLayout) findViewById(R.id.one_hour_layout);
        oneHourLayout.setOnClickListener(mainClickListener);

        fansQuestionEntraView = (FansQuestionEntraView) findViewById(R.id.fans_ques_entra_view);
        oneHourAnchorImage = (CustomImageView) findViewById(R.id.img_one_hour_anchor);
        findViewById(R.id.mg_one_hour_close).setOnClickListener(mainClickListener);
        mIvFirst6Rmb.setOnClickListener(mainClickListener);

        // Both callbacks only write debug logs.
        faceEditWidget.input.setOnToggleListener(new SoftInputEditText.OnToggleListener() {
            @Override
            public void onHideSoftInput(EditText view) {
                MasterLog.debug("cici3", "onHideSoftInput");
            }

            @Override
            public void onShowSoftInput(EditText view) {
                MasterLog.debug("cici3", "onShowSoftInput");
            }
        });

        chat_control_widget = findViewById(R.id.chat_control_widget);
        // From here the widget's own onClick handles these views, unlike the earlier ones, which
        // use mainClickListener.
        chat_control_widget.setOnClickListener(this);

        privateMsgButton = (ImageButton) findViewById(R.id.btn_private_msg);
        privateMsgButton.setOnClickListener(this);

        gift_control_layout = (RelativeLayout) findViewById(R.id.gift_control_layout);
        gift_control_layout.setOnClickListener(this);

        shareButton = (ImageButton) findViewById(R.id.share_control_widget);
        shareButton.setOnClickListener(mainClickListener);

        moreButton = (AlterableItemView) findViewById(R.id.more_item_button);
        moreButton.setOnMoreClickListener(new AlterableItemView.OnItemClickListener() {
            @Override
            public void onMoreClick() {
                showMoreDialog();
            }
        });

        shoppingControlLayout = findViewById(R.id.shopping_control_layout);
        shoppingControlLayout.setOnClickListener(this);

        // Opening the input hides the two live message layouts with INVISIBLE, so they keep their
        // space. hideInputView makes them visible again 200 ms after the input closes.
        faceEditWidget.setmToggleInputListener(new FaceEditVerticalWidget.onToggleInputListener() {
            @Override
            public void onToggleInput(boolean isShowInput) {
                if (isShowInput) {
                    if (welcomeLiveLayout != null)
                        welcomeLiveLayout.setVisibility(INVISIBLE);
                    if (mainLiveLayout != null)
                        mainLiveLayout.setVisibility(INVISIBLE);
                }
            }
        });

        faceEffectToast = (LinearLayout) findViewById(R.id.face_effect_toast);
        topLeftContainer = (LinearLayout) findViewById(R.id.top_left_container);
        linkpkTipContainer = (LinearLayout) findViewById(R.id.linkpk_tip_container);

        linkpkGuidContainer = (LinearLayout) findViewById(R.id.linkpk_guid_container);
        linkpkGuidText = (TextView) findViewById(R.id.link_pk_guid_tv);

        linkpkTipView = (TextView) findViewById(R.id.linkpk_tip_view);
        linkpkHomeField = (TextView) findViewById(R.id.linkpk_home_field);
        linkpkGuestField = (LinearLayout) findViewById(R.id.linkpk_guest_field);
        linkpkChangeRoomText = (TextView) findViewById(R.id.linkpk_changeroom);
        linkpkChangeRoomText.setOnClickListener(this);

        linkpkGuidContainer.setOnClickListener(this);

        mLinkPkBar = (LinkPKBar) findViewById(R.id.link_pk_bar);
        mLinkPkBar.setCallback(this);

        linkpkLeaveContainer = (LinearLayout) findViewById(R.id.linkpk_leave_container);
        linkpkHomeLeave = (ImageView) findViewById(R.id.linkpk_home_leave);

        linkpkGuestLeave = (ImageView) findViewById(R.id.linkpk_guest_leave);
        linkpkBarContainer = (FrameLayout) findViewById(R.id.linkpk_bar_container);

        fakeWaterMark = findViewById(R.id.fake_water_mark);

        userLotView = (UserLotView) findViewById(R.id.rl_userlotview);

        userBurstView = (UserEllotstartView) findViewById(R.id.rl_ellotstartview);

        // Drops fast repeat taps and logs a click dot. It then asks a mobile host for the activity
        // info for this view, or shows the login dialog when the user has no nickname. A logged-in
        // user on any other host gets nothing further.
        userLotView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!DYViewUtils.isFastClick()) {
                    PointManager.getInstance().onEventExt("click_lottery_word|page_studio_l", DYDotUtils.buildParams("s_type", "1"));
                    if (UserInfoManger.getInstance().hasNickname()) {

                        if (context != null && context instanceof MobilePlayerActivity) {
                            ((MobilePlayerActivity) context).getActivityInfo(userLotView, 15, "口令");
                        }

                    } else {
                        LoginDialogManager.getInstance().showLoginDialog(((FragmentActivity) context), ((FragmentActivity) context)
                                .getClass()
                                .getName());
                    }
                }
            }
        });


        // Same flow as the entry above, for the burst lottery view, with its own dot name and its
        // own label passed to getActivityInfo.
        userBurstView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!DYViewUtils.isFastClick()) {
                    Map<String, String> map = new HashMap<>();
                    map.put("s_type", "1");
                    PointManager.getInstance().onEventExt("click_lottery_burst|page_studio_l", DotUtil.mapToJson(map));
                    if (UserInfoManger.getInstance().hasNickname()) {

                        if (context != null && context instanceof MobilePlayerActivity) {
                            ((MobilePlayerActivity) context).getActivityInfo(userBurstView, 15, "爆灯");
                        }

                    } else {
                        LoginDialogManager.getInstance().showLoginDialog(((FragmentActivity) context), ((FragmentActivity) context)
                                .getClass()
                                .getName());
                    }
                }
            }
        });

        // Starts hidden; HasFansGroupEvent slides it in and tipsGoneRunnable slides it out.
        fansGroupTips = findViewById(R.id.fans_group_tips);
        fansGroupTips.setVisibility(GONE);
        findViewById(R.id.fans_group_tips_join).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancels the pending timed hide and runs the hide now. It then opens the fans
                // group with the id from the last HasFansGroupEvent.
                removeCallbacks(tipsGoneRunnable);
                post(tipsGoneRunnable);
                DYSDKBridgeUtil.openFansGroup(fansGroupId, 2002);
            }
        });

        mobileGameSubpackageStub = (ViewStub) findViewById(R.id.vs_mobile_game_subpackage_v);

        lyricLayout = (RelativeLayout) findViewById(R.id.rl_lyric);
        lyricLayout.setOnClickListener(this);

        linkMicContainer = (FrameLayout) findViewById(R.id.link_mic_container);
        hegemonyPkBar = (VelvaDexWidget) findViewById(R.id.cl_hegemony_pk_bar);

        energyUserButton = findViewById(R.id.btn_energy_user);
        energyUserButton.setOnClickListener(this);

        dravoNoBar = (DravoNoBarWidget) findViewById(R.id.common_pkbar);
        mayLoveLayer = (MayLove6YuchiLayer) findViewById(R.id.may_love_6yuchi_layer);

    }

    /**
     * Clears momentPrevShown and takes the record item out of the more menu. animateControlsIn
     * will not add the item back until updateMomentPrevShowState sets the flag again.
     */
    public void resetRoomState() {
        momentPrevShown = false;
        moreButton.removeItem(recordItem);
    }

    /**
     * clearAnimation first drops any slide-out still attached to the tip. The tip then slides in
     * from one own width to the right over 250 ms, and tipsGoneRunnable is scheduled 5000 ms
     * later.
     */
    public void onEventMainThread(HasFansGroupEvent event) {
        fansGroupId = event.groupId;
        fansGroupTips.clearAnimation();
        fansGroupTips.setVisibility(VISIBLE);

        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1, Animation
                .RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
        animation.setDuration(250);
        fansGroupTips.startAnimation(animation);

        postDelayed(tipsGoneRunnable, 5000);
    }

    /**
     * Stops and hides the lottery view that matches the join type; any type other than 1, 2 or 3
     * is ignored.
     */
    public void removeLottery(int type) {
        if (type == LOTTERY_USER_TYPE_A || type == LOTTERY_USER_TYPE_B) {
            if (userLotView != null) {
                userLotView.stopAll();
                userLotView.setVisibility(GONE);
            }
        } else if (type == LOTTERY_BURST_TYPE_A) {
            if (userBurstView != null) {
                userBurstView.stopAll();
                userBurstView.setVisibility(GONE);
            }
        }
    }

    /**
     * Returns null for any type other than 1, 2 or 3.
     */
    public UserBaseLotView getUserLotView(int type) {
        if (type == LOTTERY_USER_TYPE_A || type == LOTTERY_USER_TYPE_B) {
            return userLotView;
        } else if (type == LOTTERY_BURST_TYPE_A) {
            return userBurstView;
        }
        return null;
    }

    /**
     * The join type arrives as a string and is parsed. "1" or "2" shows the result on userLotView
     * and "3" on userBurstView. Only a mobile player host shows the result dialog.
     */
    public void lotteryEnd(LotteryEndBean_V2 lotteryEndBean_v2) {
        if (DYNumberUtils.parseInt(lotteryEndBean_v2.getJoin_type()) == LOTTERY_USER_TYPE_A || DYNumberUtils
                .parseInt(lotteryEndBean_v2
                .getJoin_type()) == LOTTERY_USER_TYPE_B) {
            if (context instanceof MobilePlayerActivity) {
                ((MobilePlayerActivity) context).showLotResultDialog(userLotView, lotteryEndBean_v2, 1);
            }
        } else if (DYNumberUtils.parseInt(lotteryEndBean_v2.getJoin_type()) == LOTTERY_BURST_TYPE_A) {
            if (context instanceof MobilePlayerActivity) {
                ((MobilePlayerActivity) context).showLotResultDialog(userBurstView, lotteryEndBean_v2, 1);
            }
        }
    }

    public void onResume() {
    }

    private boolean momentPrevShown;

    private ImageButton privateMsgButton;

    /**
     * A positive unread count swaps the private-message icon for its new-message image; zero or
     * less restores the normal selector.
     */
    public void onEventMainThread(NewMsgEvent event) {
        if (privateMsgButton != null) {
            if (event.getCount() > 0) {
                privateMsgButton.setImageResource(R.drawable.ic_live_pri_msg_new);
            } else {
                privateMsgButton.setImageResource(R.drawable.selector_private_msg);
            }
        }
    }

    /**
     * Without room info, the ad is requested with both category arguments set to "0"; otherwise
     * the room's getCid1 and getCid2 values are passed.
     */
    public void showAdImage() {
        RoomInfoBean roomInfoBean = RoomInfoManager.getInstance().getRoomInfoBean();
        if (roomInfoBean == null) {
            RoomAdvertiseManager.getInstance().showAd(context, mImgAd, mImgAdLabel, mAdLayout, "0", "0");
        } else {
            RoomAdvertiseManager.getInstance().showAd(context, mImgAd, mImgAdLabel, mAdLayout, roomInfoBean.getCid1(),
                    roomInfoBean.getCid2());
        }
    }

    public void initKeyBoard(Activity activity) {
        faceEditWidget.initKeyBoard(activity);
    }

    /**
     * The target room id is stored on the guide view under the key R.id.linkpk_guid_container by
     * onLeadFlow. An empty id means no jump, and the guide stays up.
     */
    private void jumpToLinkPkRoom(View view) {
        String room_id = (String) view.getTag(R.id.linkpk_guid_container);
        if (!TextUtils.isEmpty(room_id)) {
            if (context instanceof MobilePlayerActivity) {
                ((MobilePlayerActivity) context).roomJump("0", "1", room_id, "");
            }
            linkpkGuidContainer.setVisibility(GONE);
        }
    }

    public LinearLayout getMainlayout_liveLayout() {
        return mainLiveLayout;
    }

    public LinearLayout getMainlayout_welcome_Liveview() {
        return welcomeLiveLayout;
    }

    /**
     * Clears each child's running animation before the children are removed. Exceptions while
     * clearing are ignored, and the removals that follow are null-checked.
     */
    public void clearAllEffectView() {
        try {
            for (int i = 0; i < mainLiveLayout.getChildCount(); i++) {
                mainLiveLayout.getChildAt(i).clearAnimation();
            }
        } catch (Exception e) {

        }
        if (mainLiveLayout != null)
            mainLiveLayout.removeAllViews();
        if (welcomeLiveLayout != null)
            welcomeLiveLayout.removeAllViews();
        this.invalidate();
    }

    /**
     * Collapses the overlay: flips the toggle tag, hides the follow, VIP, praise, broadcast, danmu
     * and plane-rocket areas and the host's live view, then slides the buttons out.
     * showGiftView(false) runs before the danmu line because it makes the danmu list visible when
     * the panel was open; the next line hides the list again.
     */
    public void hideAllView() {

        openCloseButton.setImageResource(R.drawable.live_open_selector);
        openCloseButton.setTag("展开");
        mLiveFollowView.hide();
        liveVipView.hide(false);
        showPriseControl.hide();
        broadcastLayout.setVisibility(View.INVISIBLE);
        showGiftView(false);
        danmuWidget.setVisibility(View.INVISIBLE);
        planeRocketLayout.setVisibility(View.INVISIBLE);

        if (context instanceof MobilePlayerActivity) {
            ((MobilePlayerActivity) context).layout_liveview.setVisibility(View.INVISIBLE);
        } else if (context instanceof AudioPlayerActivity) {
            ((AudioPlayerActivity) context).layout_liveview.setVisibility(View.INVISIBLE);
        }

        animateControlsOut();
        setTribeEntranceVisibility(View.INVISIBLE);
        mayLoveLayer.setVisibility(View.INVISIBLE);
    }

    public void hidePriaseView() {
        showPriseControl.hide();
    }

    /**
     * Hides the bottom area without the animated path that hideAllView uses, and leaves the toggle
     * tag unchanged.
     */
    public void hideButtonView() {
        showPriseControl.hide();
        bottomLiveLayout.setVisibility(View.INVISIBLE);
    }

    public void showButtonView() {
        showPriseControl.show();
        bottomLiveLayout.setVisibility(View.VISIBLE);
    }

    /**
     * True while controls are expanded, that is, while the tag holds the value set by initViews
     * and showAllView.
     */
    public boolean getShowOrHideTag() {
        return openCloseButton.getTag().toString().equals("收起");
    }

    /**
     * Used when the chat input closes; unlike showAllView, it leaves the toggle tag, the danmu
     * list and the gift panel alone.
     */
    public void showTopView() {
        mLiveFollowView.show();
        liveVipView.show(true);
        broadcastLayout.setVisibility(View.VISIBLE);
        animateControlsIn();
    }

    /**
     * Counterpart to showTopView, used by showInputView while the user types.
     */
    public void hintTopView() {
        mLiveFollowView.hide();
        liveVipView.hide(true);
        broadcastLayout.setVisibility(View.INVISIBLE);
        animateControlsOut();
    }

    /**
     * Expands the overlay: restores the toggle tag and every area hideAllView hid, closes the gift
     * panel directly, resets any PK bar offset set by showGiftView, then closes the input. Audio
     * rooms skip the praise control. hideInputView already runs animateControlsIn through
     * showTopView, and the call below starts the slide-in again.
     */
    public void showAllView() {

        openCloseButton.setImageResource(R.drawable.live_close_selector);
        openCloseButton.setTag("收起");
        mLiveFollowView.show();
        liveVipView.show(false);
        if (!(this.getContext() instanceof AudioPlayerActivity)) {
            showPriseControl.show();
        }
        broadcastLayout.setVisibility(View.VISIBLE);
        danmuWidget.setVisibility(View.VISIBLE);
        planeRocketLayout.setVisibility(View.VISIBLE);
        presentWidget.setVisibility(GONE);
        mLinkPkBar.setTranslationY(0);
        view_bottom_control.setVisibility(View.VISIBLE);

        hideInputView();
        if (context instanceof MobilePlayerActivity) {
            ((MobilePlayerActivity) context).layout_liveview.setVisibility(View.VISIBLE);
        } else if (context instanceof AudioPlayerActivity) {
            ((AudioPlayerActivity) context).layout_liveview.setVisibility(View.VISIBLE);
        }
        animateControlsIn();
        setTribeEntranceVisibility(View.VISIBLE);
        mayLoveLayer.setVisibility(View.VISIBLE);
    }

    /**
     * Undoes what onAttachedToWindow and initViews set up. It unregisters from EventBus, releases
     * the helper views and the red-package dialog, stops the rank timer, resets the question entry
     * and releases the one-hour manager. It also removes every pending mHandler message and
     * runnable, so none of them runs against a detached view.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mLiveFollowView != null) {
            mLiveFollowView.unregisterEventBus();
        }
        if (showPriseControl != null) {
            showPriseControl.release();
        }
        if (liveVipView != null) {
            liveVipView.release();
        }
        if (redPackageDialog != null) {
            redPackageDialog.release();
        }
        EventBus.getDefault().unregister(this);
        cancelRankTimer();

        if (fansQuestionEntraView != null) {
            fansQuestionEntraView.reset();
        }
        OneHourAnchorManager.getInstance().release();
        mHandler.removeCallbacksAndMessages(null);
        lastVisibilityState = 0;
    }

    /**
     * Registering here is what routes events to the onEventMainThread methods, which EventBus runs
     * on the main thread; it is paired with the unregister in onDetachedFromWindow.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventBus.getDefault().register(this);
    }

    /** A user's danmu in the room (DanmuManager.postSpeakEvent) goes into the room's chat list too. */
    public void onEventMainThread(DanmuSpeakEvent event) {
        danmuWidget.showDanmuMsg(event.danmukuBean);
    }

    /**
     * While a tip dialog is up, the face panel, input and keyboard are closed and the overlay
     * collapses; TipDialogCloseEvent expands it again.
     */
    public void onEventMainThread(TipDialogShowEvent tipDialogShowEvent) {
        faceEditWidget.hideFaceLayout();
        faceEditWidget.setVisibility(GONE);
        DYKeyboardUtils.hideKeyboard(context);

        hideAllView();
    }

    /**
     * Toggles only the outer ad container, the same one that showAdView sets when gift boxes come
     * and go.
     */
    public void onEventMainThread(UpdateAdStateEvent event) {
        if (event != null) {
            mAdPLayout.setVisibility(event.isShow() ? View.VISIBLE : View.GONE);
        }
    }

    public void onEventMainThread(ShareWindowCloseEvent shareWindowCloseEvent) {
    }

    public void onEventMainThread(TipDialogCloseEvent tipDialogCloseEvent) {
        showAllView();
    }

    /**
     * Dispatcher for the views wired with setOnClickListener(this) in initViews. Unlike
     * mainClickListener, it drops fast repeat clicks only in the shopping and lyric cases.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.chat_control_widget:
                if (!UserInfoManger.getInstance().hasNickname()) { //未登录不能发言
                    LoginDialogManager.getInstance().showLoginDialog((Activity) getContext(), getContext().getClass
                            ().getName());
                    return;
                }
                PointManager.getInstance().dot("click_pmsg|page_studio_p", DotUtil.getRoomIdFromContext(context), null);
                showInputView();
                break;
            case R.id.btn_private_msg:

                // Without room info the click does nothing. With it, a logged-in user opens a
                // private chat with the room owner, and anyone else gets the login dialog tagged
                // with this dot name.
                RoomInfoBean roomInfoBean = getRoomInfo();
                if (roomInfoBean != null) {
                    PointManager.getInstance().onEvent("click_pprmsg|page_studio_p");
                    if (UserInfoManger.getInstance().hasNickname()) {
                        DYSDKBridgeUtil.openPrivateChat(context, roomInfoBean.getOwnerUid());
                    } else {
                        LoginDialogManager.getInstance().showLoginDialog(((FragmentActivity) context), ((FragmentActivity) context).getClass()
                                .getName(), "click_pprmsg");
                    }
                }
                break;
            case R.id.gift_control_layout:
                // checkValid on the host's room info gates the whole action. The panel opens at
                // once, while the prop list, gift rank data and combo config load in the
                // background; the prop list fills the prop page when its callback arrives.
                if (presentWidget.giftWidget.checkValid(getRoomInfo())) {
                    PointManager.getInstance().dot("click_pgift|page_studio_p|1", DotUtil.getRoomIdFromContext(context), null);

                    PointManager.getInstance().dot("show_pgift|page_studio_p|1", DotUtil.getRoomIdFromContext(context), null);

                    showGiftView(true);
                    APIHelper.getInstance().getPropList(getRoomInfo().getRoomId(), new DefaultCallback<PropBean>() {
                        @Override
                        public void onSuccess(PropBean o) {
                            onPropLoaded(o);
                        }

                        public void onPropLoaded(PropBean data) {
                            presentWidget.propWidget.setPropData(data);
                        }
                    });
                    presentWidget.getGiftRankData();
                    presentWidget.getComboGiftConfig();
                }
                break;
            case R.id.shopping_control_layout:
                if (!DYViewUtils.isFastClick()) {
                    // A non-empty goods URL opens in a web page. Otherwise a goods list dialog,
                    // created once and reused, is shown. In either case a click dot is sent.
                    if (!TextUtils.isEmpty(GoodsManager.getInstance().getGoodsUrl())) {
                        H5WebActivity.start(getContext(), "斗鱼", GoodsManager.getInstance().getGoodsUrl(), true);
                    } else {
                        if (goodsListDialog == null) {
                            goodsListDialog = new GoodsListDialog(context, R.style.setting_birthday_dialog);
                        }
                        goodsListDialog.show();
                    }
                    PointManager.getInstance().dot("click_mdse_buy_tab|page_studio_l", "",
                            DotUtil.toJsonPairs(new String[]{"type", "1"}));
                }
                break;
            case R.id.btn_energy_user:

                // Without a nickname, the login dialog is shown and the return skips the click dot
                // below.
                if (!UserInfoManger.getInstance().hasNickname()) {
                    if (context != null) {
                        LoginDialogManager.getInstance().showLoginDialog(((FragmentActivity) context), ((FragmentActivity) context).getClass()
                                .getName());
                    }
                    return;
                } else {
                    // The first-open flag defaults to true, so the first tap shows the guide
                    // dialog and stores false; every later tap opens the interaction dialog
                    // directly.
                    boolean showGuideDialog = SharePreferenceUtils.getBoolean(getContext(),
                            "sp_live_first_open_energy_us", true);
                    MasterLog.debug("EnergyUsGuide: " + showGuideDialog);
                    if (showGuideDialog) {
                        //引导弹层
                        EnergyUserGuideDialog.newInstance()
                                .show(((FragmentActivity) context).getSupportFragmentManager(),
                                        "energyUserGuideDialog");
                        SharePreferenceUtils.putBoolean(getContext(), "sp_live_first_open_energy_us", false);
                    } else {
                        //正常进入主弹层

                        EnergyUserInteractDialog.newInstance(true)
                                .show(((FragmentActivity) context).getSupportFragmentManager(),
                                        "energy_user_interact_dialog");
                    }
                }

                Map<String, String> map = new HashMap<>();
                map.put("s_type", "1");
                PointManager.getInstance().dot("click_interact_norm|page_studio_l", DotUtil
                        .getRoomIdFromContext(context), DotUtil.mapToJson(map));

                break;
            case R.id.rl_lyric:
                if (!DYViewUtils.isFastClick()) {
                    // Fetches song details for the current room id; the lyric dialog opens only if
                    // the details carry lyric text.
                    loadQQmusicLyric(RoomInfoManager.getInstance().getRoomId());
                }
                break;

            case R.id.linkpk_changeroom:
                if (context instanceof MobilePlayerActivity) {
                    ((MobilePlayerActivity) context).jumpToGuestRoom();
                } else if (context instanceof AudioPlayerActivity) {
                    ((AudioPlayerActivity) context).jumpToGuestRoom();
                }
                break;
            // Logs the guide click, then jumps to the room id stored on the guide by onLeadFlow.
            case R.id.linkpk_guid_container:
                PointManager.getInstance().onEvent("click_pmicchat_pk_radio|page_studio_p");
                jumpToLinkPkRoom(v);
                break;
        }
    }

    /**
     * Calls super.onSuccess before checking the data, then shows the lyric fragment only when the
     * result is non-null and its lyric text is non-empty. A failed request only reaches
     * DefaultCallback's own handling.
     */
    private void loadQQmusicLyric(String rid) {
        APIHelper.getInstance().getQQmusicSongDetail(rid, new DefaultCallback<QQmusicSongDetailBean>() {
            @Override
            public void onSuccess(QQmusicSongDetailBean o) {
                onSongDetailLoaded(o);
            }

            public void onSongDetailLoaded(QQmusicSongDetailBean data) {
                super.onSuccess(data);
                if (data != null && !TextUtils.isEmpty(data.getSongLyric())) {
                    QQmusicLyricFragment.newInstance(data, 26).show(((FragmentActivity) context)
                            .getSupportFragmentManager(), "QQmusicLyric");
                }
            }
        });

    }

    /**
     * Ignored when there is no room info or when its show status is "2". A dm_st of "1" shows the
     * lyric entry and lays it out according to whether dm_um is "2"; any other dm_st hides it. A
     * null event or null open info changes nothing.
     */
    public void onEventMainThread(QQmusicOpenEvent event) {
        if (RoomInfoManager.getInstance().getRoomInfoBean() != null && !TextUtils.equals("2",
                RoomInfoManager.getInstance().getRoomInfoBean()
                        .getShowStatus())) {
            if (event != null && event.getOpenInfo() != null) {
                if (TextUtils.equals("1", event.getOpenInfo().getDm_st())) {
                    lyricLayout.setVisibility(VISIBLE);
                    lyricLayout.setLayoutParams(QQmusicUtil.getLyricLayoutParams(context, TextUtils.equals(event.getOpenInfo().getDm_um
                            (), "2")));
                } else {
                    lyricLayout.setVisibility(GONE);
                }
            }
        }
    }

    /**
     * Runs before the input method sees the key. A BACK press while the keyboard is active
     * therefore hides the input guide before the keyboard handles the key. The key is then passed
     * on unchanged, and any exception is only printed.
     */
    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent event) {
        try {
            if (context != null) {
                InputMethodManager imm = (InputMethodManager) context.getSystemService
                        (Context.INPUT_METHOD_SERVICE);
                if (imm.isActive() && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                    if (faceEditWidget.navigationWidget != null) {
                        faceEditWidget.navigationWidget.hideInputGuide();
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return super.dispatchKeyEventPreIme(event);
    }

    /**
     * Swaps the bottom buttons for the input, raises the keyboard, hides the top views and slides
     * the buttons out. The fans danmu guide is shown 400 ms later through mHandler, so detaching
     * first cancels it.
     */
    public void showInputView() {
        view_bottom_control.setVisibility(GONE);
        faceEditWidget.setVisibility(VISIBLE);
        faceEditWidget.showSoftInput();
        hintTopView();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                faceEditWidget.navigationWidget.showFansDanmuGuide(true);
            }
        }, 400);
    }

    /**
     * Closes the input, face layout, guide and keyboard at once and brings the top views back. It
     * waits 200 ms before showing the bottom bar and the live message layouts; that delay uses the
     * view's own postDelayed, not mHandler.
     */
    public void hideInputView() {
        faceEditWidget.hideFaceLayout();
        faceEditWidget.setVisibility(GONE);
        faceEditWidget.navigationWidget.showFansDanmuGuide(false);
        DYKeyboardUtils.hideKeyboard(context);
        showTopView();
        postDelayed(new Runnable() {
            @Override
            public void run() {
                view_bottom_control.setVisibility(VISIBLE);
                if (welcomeLiveLayout != null)
                    welcomeLiveLayout.setVisibility(VISIBLE);
                if (mainLiveLayout != null)
                    mainLiveLayout.setVisibility(VISIBLE);
            }
        }, 200);
    }

    public boolean checkFaceViewStatus() {
        return faceEditWidget.getVisibility() == VISIBLE;
    }

    /**
     * Opens or closes the gift panel and moves the PK bars, danmu list, bottom bar and PK tip
     * around it. The new state is also posted as GiftPannerShowEvent and passed to startBtnsAnim.
     */
    public void showGiftView(boolean isShow) {
        int[] location = new int[2];
        // The bar's screen position is read before any translation is changed in this call, so it
        // includes any translation already applied; the show branch takes that back out.
        mLinkPkBar.getLocationOnScreen(location);

        giftPanelShowing = isShow;

        if (isShow) {
            if (mLinkPkBar.getVisibility() == VISIBLE) {
                int linkPkTipLocationY = presentWidget.getLinkPkTipLocationY();
                // A tip position of 0 leaves the link-PK bar where it is.
                if (linkPkTipLocationY != 0) {
                    // Moves the bar so its bottom sits 74 dp above the tip position. For example,
                    // at density 3 with tip y 1500, bar top 900 without translation, height 120
                    // and 74 dp = 222 px, the translation is 1500 - 900 - 120 - 222 = 258, so the
                    // bar's bottom lands at 1278. Subtracting the current translation from the
                    // screen y means repeated opens do not add up offsets.
                    mLinkPkBar.setTranslationY(linkPkTipLocationY - (location[1] - mLinkPkBar.getTranslationY()) -
                            mLinkPkBar.getMeasuredHeight() - DYDensityUtils.dip2px(74));
                }
            }

            // The other two PK bars rise a fixed 100 dp instead.
            adjustPkBarTranslation(PANEL_SHOW);

            // Audio rooms keep the danmu list visible under the panel.
            if (!(context instanceof AudioPlayerActivity)) {
                danmuWidget.setVisibility(View.INVISIBLE);
            }

            presentWidget.setVisibility(VISIBLE);
            presentWidget.giftWidget.setSendBtn();
            presentWidget.giftWidget.updateYuWanView();
            presentWidget.nobleGiftWidget.updateYuWanView();
            view_bottom_control.setVisibility(INVISIBLE);
            EventBus.getDefault().post(new GiftPannerShowEvent(true));
            linkpkTipView.setVisibility(INVISIBLE);
        } else {
            // Closing always clears the bar offset. The danmu list is restored only if the panel
            // was actually visible, so closing an already closed panel does not reveal a list that
            // other code hid.
            mLinkPkBar.setTranslationY(0);
            adjustPkBarTranslation(PANEL_HIDE);

            if (presentWidget.getVisibility() == VISIBLE) {
                danmuWidget.setVisibility(VISIBLE);
            }

            presentWidget.setVisibility(GONE);
            view_bottom_control.setVisibility(VISIBLE);
            presentWidget.showRankInfoView(false);
            EventBus.getDefault().post(new GiftPannerShowEvent(false));
            linkpkTipView.setVisibility(VISIBLE);
        }

        presentWidget.startBtnsAnim(isShow);

    }

    /**
     * PANEL_SHOW lifts both optional bars by 100 dp, which is 300 px at density 3, and PANEL_HIDE
     * puts them back at 0; a null bar is skipped.
     */
    private void adjustPkBarTranslation(int state) {
        switch (state) {
            case PANEL_SHOW:
                if (hegemonyPkBar != null) hegemonyPkBar.setTranslationY(-DYDensityUtils.dip2px(100));
                if (dravoNoBar != null) dravoNoBar.setTranslationY(-DYDensityUtils.dip2px(100));
                break;
            case PANEL_HIDE:
                if (hegemonyPkBar != null) hegemonyPkBar.setTranslationY(0);
                if (dravoNoBar != null) dravoNoBar.setTranslationY(0);
                break;
            default:
                break;
        }
    }

    public LPDanmuWidget getDanmu_widget() {
        return danmuWidget;
    }

    public void setGiftData(List<GiftBean> list) {
        presentWidget.setGiftsData(list);
    }

    public void setYuchi(String yuchi) {
        presentWidget.giftWidget.setYuChi();
        presentWidget.nobleGiftWidget.setYuChi();
    }

    public void setYuwan() {
        presentWidget.giftWidget.setYuWan();
        presentWidget.nobleGiftWidget.setYuWan();
    }

    /**
     * The gift and noble widgets get identical listeners. A gift is sent only when checkDanmuState
     * accepts the arguments and the danmu manager's server URL string equals the room id;
     * otherwise a toast asks to reopen the room. onPanelAction closes the panel.
     */
    public void setGiftListener(final String roomId, final LPGiftManager giftManager, final DanmuManager
            danmuManager) {
        presentWidget.giftWidget.setGiftListener(new UIBaseGiftWidget.VerticalGiftListener() {
            @Override
            public void onGiftSent(int giftId, Object[] objects) {
                if (giftManager.checkDanmuState(objects)) {
                    // Compared with TextUtils.equals, so a null URL matches only a null room id;
                    // getRoomId returns "" for hosts other than the two player activities.
                    if (danmuManager != null && context != null && TextUtils.equals(danmuManager.getServerUrl(),
                            getRoomId())) {
                        giftManager.sendGift(getRoomId(), giftId, objects, 1);
                    } else {
                        ToastUtils.show((CharSequence) "赠送失败，请重新打开房间");
                    }
                }
            }

            @Override
            public void onPanelAction() {
                showGiftView(false);
            }

        });

        presentWidget.nobleGiftWidget.setGiftListener(new UIBaseGiftWidget.VerticalGiftListener() {
            @Override
            public void onGiftSent(int giftId, Object[] objects) {
                if (giftManager.checkDanmuState(objects)) {
                    if (danmuManager != null && context != null && TextUtils.equals(danmuManager.getServerUrl(),
                            getRoomId())) {
                        giftManager.sendGift(getRoomId(), giftId, objects, 1);
                    } else {
                        ToastUtils.show((CharSequence) "赠送失败，请重新打开房间");
                    }
                }
            }

            @Override
            public void onPanelAction() {
                showGiftView(false);
            }
        });
    }

    /**
     * Slides the rank and ad row out to the left and hides it at the end. The bottom buttons share
     * one animation whose single end callback hides them together. Optional buttons are touched
     * only when present: the more button when not GONE, shopping when its goods flag is set, and
     * energy when its flag is set.
     */
    private void animateControlsOut() {
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.anim_rank_ad_left);
        rankAdLayout.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                rankAdLayout.setVisibility(View.INVISIBLE);
            }
        });

        Animation anim = AnimationUtils.loadAnimation(context, R.anim.anim_live_nospeak_out);
        chat_control_widget.startAnimation(anim);
        privateMsgButton.startAnimation(anim);
        gift_control_layout.startAnimation(anim);
        shareButton.startAnimation(anim);
        if (moreButton.getVisibility() != GONE) {
            moreButton.startAnimation(anim);
        }
        if (goodsListEnabled) {
            shoppingControlLayout.startAnimation(anim);
        }
        linkMicContainer.startAnimation(anim);
        if (energyUserEnabled) {
            energyUserButton.startAnimation(anim);
        }

        // The wave effect is hidden and stopped at once rather than at the end; animateControlsIn
        // restarts it only from this INVISIBLE state.
        mWaveView.setVisibility(INVISIBLE);
        mWaveView.end();

        // The listener is attached after startAnimation. This still works because a view's
        // animation begins on its next draw, not inside startAnimation.
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                chat_control_widget.setVisibility(INVISIBLE);
                privateMsgButton.setVisibility(INVISIBLE);
                gift_control_layout.setVisibility(INVISIBLE);
                shareButton.setVisibility(INVISIBLE);
                linkMicContainer.setVisibility(INVISIBLE);
                if (isNeedShow()) {
                    mIvFirst6Rmb.setVisibility(View.INVISIBLE);
                }
                if (moreButton.getVisibility() != GONE) {
                    moreButton.setVisibility(INVISIBLE);
                }
                if (goodsListEnabled) {
                    shoppingControlLayout.setVisibility(INVISIBLE);
                }
                // Only a link-mic button currently shown on screen is hidden; animateControlsIn
                // restores it unless it is GONE.
                if (mImgbLinkMic.isShown()) {
                    mImgbLinkMic.setVisibility(INVISIBLE);
                }
                if (energyUserEnabled) {
                    energyUserButton.setVisibility(INVISIBLE);
                }
                rightTipView.setVisibility(INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

        });
    }

    /**
     * Mirror of animateControlsOut: slides the rank and ad row in from the left and animates the
     * bottom buttons in, making them visible when the shared animation ends.
     */
    private void animateControlsIn() {
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.anim_enter_left);
        rankAdLayout.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                rankAdLayout.setVisibility(View.VISIBLE);
            }
        });

        Animation anim = AnimationUtils.loadAnimation(context, R.anim.anim_live_nospeak_in);
        chat_control_widget.startAnimation(anim);
        privateMsgButton.startAnimation(anim);
        gift_control_layout.startAnimation(anim);
        shareButton.startAnimation(anim);
        // The record item comes back into the more menu while momentPrevShown is set.
        if (momentPrevShown) {
            moreButton.addItem(recordItem);
        }
        if (moreButton.getVisibility() != GONE) {
            moreButton.startAnimation(anim);
        }
        // Shopping and energy are made visible before they animate, so their slide-in can be seen;
        // the other buttons become visible only at the end.
        if (goodsListEnabled) {
            shoppingControlLayout.setVisibility(VISIBLE);
            shoppingControlLayout.startAnimation(anim);
        }
        linkMicContainer.startAnimation(anim);
        if (energyUserEnabled) {
            energyUserButton.setVisibility(VISIBLE);
            energyUserButton.startAnimation(anim);
        }

        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                chat_control_widget.setVisibility(VISIBLE);
                privateMsgButton.setVisibility(VISIBLE);
                gift_control_layout.setVisibility(VISIBLE);
                shareButton.setVisibility(VISIBLE);
                linkMicContainer.setVisibility(VISIBLE);
                if (isNeedShow()) {
                    mIvFirst6Rmb.setVisibility(View.VISIBLE);
                }
                if (moreButton.getVisibility() != GONE) {
                    moreButton.setVisibility(VISIBLE);
                }
                if (goodsListEnabled) {
                    shoppingControlLayout.setVisibility(VISIBLE);
                }
                if (mImgbLinkMic.getVisibility() != GONE) {
                    mImgbLinkMic.setVisibility(VISIBLE);
                }
                // Restores the wave only if animateControlsOut hid it, and restarts the pulse only
                // while the link-mic button is selected.
                if (mWaveView.getVisibility() == INVISIBLE) {
                    mWaveView.setVisibility(VISIBLE);
                    if (mImgbLinkMic.isSelected()) {
                        mWaveView.start();
                    }
                }

                // The right-hand tips stay hidden during an anchor link mic, which
                // onStartAnchorLinkMic marks.
                if (anchorLinkMicActive == false) {
                    rightTipView.setVisibility(VISIBLE);
                }

                if (energyUserEnabled) {
                    energyUserButton.setVisibility(VISIBLE);
                }

                // Once the controls are back, the horn manager registered for this context, if
                // any, is told.
                HornBusinessMgr hornBusinessMgr = LPManagerPolymer.getManager(getContext(), HornBusinessMgr.class);
                if (hornBusinessMgr != null)
                    hornBusinessMgr.onControlsShown();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /**
     * The ad container returns when the box is cleared; addGiftBoxView hides it.
     */
    public void removeGiftBoxView() {
        showAdView(true);
        giftBoxLayout.removeAllViews();
    }

    /**
     * Holds at most one box: any previous children are removed before the new view is added, and
     * the ad container stays hidden while a box shows.
     */
    public void addGiftBoxView(View view) {
        if (giftBoxLayout != null) {
            showAdView(false);
            giftBoxLayout.removeAllViews();
            giftBoxLayout.addView(view);
        }
    }

    public void showAdView(boolean b) {
        mAdPLayout.setVisibility(b ? View.VISIBLE : View.GONE);
    }

    /**
     * True while a gift box view is attached; false when the container is missing.
     */
    public boolean isRunningBox() {
        if (giftBoxLayout == null) {
            return false;
        } else {
            return giftBoxLayout.getChildCount() > 0;
        }
    }

    /**
     * Reads the goods switch and chooses between shopping and energy. Expanded with goods shows
     * shopping and turns energy off. Without goods, expanded or collapsed, energy is turned on and
     * shopping is GONE. Collapsed with goods changes only the goods flag, keeps energyUserEnabled
     * as it was, and lets animateControlsIn show shopping on the next expand. Setting the energy
     * flag does not show its button; only the control animations do.
     */
    public void showGoodsListEntry() {
        goodsListEnabled = GoodsManager.getInstance().isShowGoods();
        if (getShowOrHideTag()) {
            if (goodsListEnabled) {
                shoppingControlLayout.setVisibility(VISIBLE);
                energyUserEnabled = false;
            } else {
                if (!goodsListEnabled) {
                    energyUserEnabled = true;
                }
                shoppingControlLayout.setVisibility(GONE);
            }
        } else {
            if (!goodsListEnabled) {
                energyUserEnabled = true;
                shoppingControlLayout.setVisibility(GONE);
            }
        }

    }

    public void setRoomQQData(RoomExtraInfoBean data) {
        mLiveFollowView.setExtraInfo(data);
    }

    public AliRedPackageDialog getRedPackageDialog() {
        return redPackageDialog;
    }

    /**
     * Posted to mHandler, so the entry is shown on that handler's thread. The entry tip plays only
     * when show accepts the bean, and a null bean or missing view does nothing.
     */
    public void showFansDayQuestionEntra(final ShowQuestionBean bean) {
        if (fansQuestionEntraView != null && bean != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (fansQuestionEntraView.show(bean)) {
                        fansQuestionEntraView.tipEnter();
                    }
                }
            });
        }
    }

    public void resetFansDayQuestionEntra() {
        if (fansQuestionEntraView != null) {
            fansQuestionEntraView.reset();
        }
    }

    /**
     * Checks the avatar URL by loading its bitmap first. Only a successful, non-null load sets the
     * image URI and asks OneHourAnchorManager to show the layout. A failed load or an empty URL
     * only logs, so the entry stays hidden.
     */
    public void loadAnchorAvatar(final OneHourAnchorRankInfo rankInfo) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (rankInfo != null) {
                    final String avatarUrl = AvatarUrlManager.getInstance().getAvatarUrl(rankInfo.getCpic(), "");
                    if (!TextUtils.isEmpty(avatarUrl)) {
                        MasterLog.debug("one_hour", "download avatar");
                        ImageLoader.getInstance().loadBitmap(avatarUrl, new ImageLoader.ResultBitmap() {
                            @Override
                            public void onSuccess(Bitmap bitmap) {
                                if (bitmap != null) {
                                    // The view updates are posted back to mHandler rather than run
                                    // inside the loader's callback.
                                    mHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            MasterLog.debug("one_hour", "get avatar succ");
                                            oneHourAnchorImage.setImageURI(avatarUrl);
                                            OneHourAnchorManager.getInstance().show(rankInfo, oneHourLayout);
                                        }
                                    });
                                }
                            }

                            @Override
                            public void onFailure(DataSource dataSource) {
                                MasterLog.debug("one_hour", "get avatar fail");
                            }

                            @Override
                            public void onComplete() {

                            }
                        });
                    } else {
                        MasterLog.debug("one_hour", "头像地址为空...");
                    }
                }
            }
        });
    }

    /**
     * Counts of 100 or more are capped: "120" becomes "99+" and the label reads 99+贵族, while "42"
     * reads 42贵族.
     */
    public void setNobleNum(String nobleNum) {
        if (DYNumberUtils.parseInt(nobleNum) >= 100) {
            nobleNum = "99+";
        }
        nobleNumText.setText(nobleNum + "贵族");
    }

    public void setNobleData(NobleListBean bean) {
        mNobleListBean = bean;
    }

    public ShowPriseControl getShowPriseControl() {
        return showPriseControl;
    }

    /**
     * Dismisses any share, follow-info or rank dialog that this widget opened.
     */
    public void resetDialog() {
        if (shareDialog != null) {
            shareDialog.dismissShare();
        }
        if (mLiveFollowView != null) {
            mLiveFollowView.dismissInfoDialog();
        }

        if (rankDialog != null) {
            rankDialog.dismiss();
        }

    }

    /**
     * Stores the rank info, refreshes the week rank view, then applies getRankState. State 2 stops
     * the timer and hides the view and its dialog, while state 3 starts the once-a-second timer.
     * For 1 or 3 the view is shown only if the top-left container is visible, so it stays hidden
     * during an anchor link mic.
     */
    public void onEventMainThread(UpdateMemberRankInfoEvent event) {

        memberRankInfo = event.rankInfo;
        weekRankView.setRoomId(getRoomId());
        weekRankView.updateRankView(event.rankInfo);

        int state = getRankState();
        if (state == 2) {
            cancelRankTimer();
            weekRankView.hideRankDialog();
            weekRankView.setVisibility(GONE);
        } else {
            if (state == 3) {
                startRankTimer();
            }
            if (topLeftContainer.getVisibility() == VISIBLE) {
                weekRankView.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * Keeps the last non-null fans rank, which the contribution-rank dialog uses the next time it
     * opens.
     */
    public void onEventMainThread(FansRankBeanEvent event) {
        if (event != null && event.getFansRankBean() != null) {
            fansRankBean = event.getFansRankBean();
        }
    }

    /**
     * Same loading as the gift button but without the click dots; the panel opens after the
     * requests are started.
     */
    public void onEventMainThread(ToggleToGiftViewEvent event) {
        if (presentWidget.giftWidget.checkValid(getRoomInfo())) {
            APIHelper.getInstance().getPropList(getRoomInfo().getRoomId(), new DefaultCallback<PropBean>() {
                @Override
                public void onSuccess(PropBean o) {
                    onPropLoaded(o);
                }

                public void onPropLoaded(PropBean data) {
                    presentWidget.propWidget.setPropData(data);
                }
            });
            presentWidget.getGiftRankData();
            presentWidget.getComboGiftConfig();
            showGiftView(true);
        }
    }

    /**
     * Fetches the user profile and saves it through UserInfoManger; onSuccess casts the result to
     * UserBean and routes it through onLoginSuccess.
     */
    public void updateUserInfo() {
        APIHelper.getInstance().getUserInfo(getContext(), new LoginCallback() {
            @Override
            public void onSuccess(Object o) {
                onLoginSuccess((UserBean) o);
            }

            @Override
            public void onLoginSuccess(UserBean userBean) {
                super.onLoginSuccess(userBean);
                UserInfoManger.getInstance().saveUser(userBean);
            }

            @Override
            public void onFailure(String code, String error) {
                super.onFailure(code, error);
            }
        });
    }

    /**
     * A null bean or an empty image list clears the switcher if it was ever inflated. Otherwise
     * the stub is inflated on first use, since a ViewStub can be inflated only once, and the
     * images are loaded.
     */
    public void showRankingListReward(FansAwardBean awardBean) {


        if (awardBean == null) {
            if (imageSwitchView != null) {
                imageSwitchView.clean();
            }
        } else {
            List<String> imgs = awardBean.getM3x();
            if (imgs == null || imgs.size() == 0) {
                if (imageSwitchView != null) {
                    imageSwitchView.clean();
                }
            } else {

                if (imageSwitchView == null) {
                    imageSwitchView = (ImageSwitchView) switchImageViewStub.inflate();
                }
                imageSwitchView.loadImg(imgs);
            }
        }
    }

    public void setFansRankBean(FansRankBean bean) {
        this.fansRankBean = bean;
    }

    public void hideRankWeekDialog() {
        weekRankView.hideRankDialog();
    }

    /**
     * The upward offset equals the gift panel's measured height at the first call and is never
     * recomputed. The toast then stays for 3 s until a CountDownTimer hides it. Calls made while
     * it is already visible neither reset that timer nor add another.
     */
    public void showFaceEffectToast() {
        if (!faceEffectToastShown) {
            faceEffectToast.setTranslationY(-1 * presentWidget.getMeasuredHeight());
            faceEffectToastShown = true;
        }

        if (faceEffectToast.getVisibility() != VISIBLE) {
            faceEffectToast.setVisibility(View.VISIBLE);
            presentWidget.showRankInfoView(false);
            new CountDownTimer(3000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    if (faceEffectToast != null) {
                        faceEffectToast.setVisibility(GONE);
                    }
                }
            }.start();
        }
    }

    public void stopForbid() {
        if (faceEditWidget != null) {
            faceEditWidget.stopForbid();
        }
    }

    /**
     * Returns 1 to show the rank with no end time, 3 to show it and keep rechecking, or 2 to hide
     * it; times are in seconds. With start 1000 and end 2000, now 1500 gives 3 and now 2500 gives
     * 2. An end time of 0 gives 1 whatever the start, and no switch info for the room's cid1 gives
     * 2.
     */
    private int getRankState() {
        int state = 2;  // 不显示排行榜

        RankCateSwitchInfoManager manager = RankCateSwitchInfoManager.getInstance();
        if (manager != null && context != null) {
            RankCateSwitchInfoBean infoBean = manager.getSwitchInfo(getRoomInfo().getCid1());
            if (infoBean != null) {
                long nowTime = System.currentTimeMillis() / 1000;

                if (infoBean.getEndTime() == 0 || (nowTime <= infoBean.getEndTime() && nowTime >= infoBean.getStartTime())) {
                    state = infoBean.getEndTime() == 0 ? 1 : 3; // 1 显示排行  2 不显示排行  3 显示排行并定时检查状态改变
                }
            }
        }

        return state;
    }

    /**
     * Any older timer is cancelled first. The task runs at once and then every second on the
     * timer's own thread, so view changes go through runOnUiThread. When the state becomes 2, the
     * rank view is cleared and the task cancels itself.
     */
    private void startRankTimer() {
        cancelRankTimer();
        rankTimer = new Timer();
        rankTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (getRankState() == 2) {
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            clearRankViewState();
                            // A Runnable has no cancel method, so this call resolves to the
                            // enclosing TimerTask and stops further runs of this task;
                            // clearRankViewState has already cancelled the timer as well.
                            cancel();
                        }
                    });
                }

            }
        }, 0, 1 * 1000);
    }

    private void cancelRankTimer() {
        if (rankTimer != null) {
            rankTimer.cancel();
            rankTimer = null;
        }
    }

    public void clearRankViewState() {
        hideRankWeekDialog();
        weekRankView.setVisibility(GONE);
        cancelRankTimer();
    }

    public void checkGiftRankAction(String gid, String num) {
        if (presentWidget != null)
            presentWidget.checkGiftRankAction(gid, num);
    }

    private ComboGiftDialog comboGiftDialog;

    /**
     * Only results that grant a gift are shown. An open dialog is updated in place with the new
     * count; otherwise a new dialog is created.
     */
    public void showComboGiftResDlg(String num, ComboGiftResBean resBean) {
        if (resBean != null && resBean.gainGift()) {
            if (comboGiftDialog != null && comboGiftDialog.isShowing()) {
                comboGiftDialog.update(num, resBean);
            } else {
                comboGiftDialog = new ComboGiftDialog(getContext(), num, resBean, 3);
                comboGiftDialog.show();
            }
        }
    }

    /**
     * 更新录屏显示状态
     */
    public void updateMomentPrevShowState(boolean prevShown) {
        // Adds or removes the record item to match the flag. The screen-cast item is added
        // whenever the switch is on and is never removed here. The stored flag is also read by the
        // share dialog and by animateControlsIn.
        if (prevShown) {
            moreButton.addItem(recordItem);
        } else {
            moreButton.removeItem(recordItem);
        }
        if (AppConfig.getInstance().isScreenCastSwitchOn()) {
            moreButton.addItem(screenCastItem);
        }
        this.momentPrevShown = prevShown;
    }

    /**
     * Returns the screen y of the placeholder's bottom edge, so a top of 200 with height 40 gives
     * 240; returns -1 if the view is missing.
     */
    public int getWaterMarkLocationY() {
        if (fakeWaterMark != null) {
            int[] location = new int[2];
            fakeWaterMark.getLocationOnScreen(location);
            return location[1] + fakeWaterMark.getMeasuredHeight();
        }
        return -1;
    }

    /**
     * Marks the link mic active, tells OffcialRoomPresenter, and hides the top-left, week rank and
     * right-hand tips. Only on the first call before a stop does it shrink the danmu list and size
     * the leave images.
     */
    public void onStartAnchorLinkMic(int startY, boolean isVertical) {
        anchorLinkMicActive = true;

        sendMsgEvent(OffcialRoomPresenter.class, new AnchorLinkMicStartEvent(true));

        topLeftContainer.setVisibility(View.GONE);
        weekRankView.setVisibility(View.INVISIBLE);
        rightTipView.setVisibility(View.GONE);

        if (!linkMicHeightAdjusted) {
            int[] location = new int[2];
            danmuWidget.getLocationOnScreen(location);

            ViewGroup.LayoutParams lp = danmuWidget.getLayoutParams();
            int exRoomHeight = lp.height;
            // Captured only when still 0, so repeated start and stop cycles keep the very first
            // height.
            if (originalDanmuHeight == 0) {
                originalDanmuHeight = exRoomHeight;
            }

            // New height = old height - (startY - list top) - 24 dp. With height 800, top 1000,
            // startY 1100 and 24 dp = 72 px, that is 800 - 100 - 72 = 628. If startY lies above
            // the list top, the result can exceed the old height and is capped back to it.
            int newHeight = startY - location[1];
            newHeight = exRoomHeight - newHeight - ResUtil.dp2px(context, 24);
            if (exRoomHeight != 0 && newHeight > exRoomHeight) {
                newHeight = exRoomHeight;
            }

            lp.height = newHeight;
            danmuWidget.requestLayout();
            linkMicHeightAdjusted = true;

            linkpkTipView.setText("");
            linkpkLeaveContainer.setVisibility(View.VISIBLE);

            int desiredHeight = 0;
            // The leave images take the screen width divided by a ratio, 720/414 (about 1.739)
            // when vertical and 460/400 (1.15) otherwise, so a 1080 px screen gives 621 px or 939
            // px.
            float ratio = isVertical ? (float) (720 / 414.0) : (float) (460 / 400.0);

            desiredHeight = (int) (DYWindowUtils.getScreenWidth() / ratio);

            linkpkHomeLeave.getLayoutParams().height = desiredHeight;
            linkpkGuestLeave.getLayoutParams().height = desiredHeight;

            linkpkHomeLeave.requestLayout();
            linkpkGuestLeave.requestLayout();
        }

    }

    /**
     * Reverses onStartAnchorLinkMic: clears the flag, tells the presenter, shows the tips again,
     * restores the danmu height if it was changed, and hides the PK tip, the home and guest labels
     * and the leave images. The bar itself is dismissed only when stopPkBar is true.
     */
    public void onStopAnchorLinkMic(boolean stopPkBar) {
        anchorLinkMicActive = false;

        sendMsgEvent(OffcialRoomPresenter.class, new AnchorLinkMicStartEvent(false));

        topLeftContainer.setVisibility(View.VISIBLE);
        weekRankView.setVisibility(View.VISIBLE);
        rightTipView.setVisibility(View.VISIBLE);

        if (linkMicHeightAdjusted) {

            // If no original height was captured, the current height is used, so the restore
            // changes nothing.
            if (originalDanmuHeight <= 0) {
                originalDanmuHeight = danmuWidget.getLayoutParams().height;
            }

            danmuWidget.getLayoutParams().height = originalDanmuHeight;
            danmuWidget.requestLayout();
            linkMicHeightAdjusted = false;
        }

        linkpkTipContainer.setVisibility(GONE);
        linkpkHomeField.setVisibility(GONE);
        linkpkGuestField.setVisibility(GONE);

        if (stopPkBar) {
            mLinkPkBar.onDismiss();
        }
        linkpkLeaveContainer.setVisibility(GONE);
    }

    /**
     * Shows both labels. When the current room is the caller, the home label loses
     * ALIGN_PARENT_RIGHT and the guest label gets it, since passing 0 to addRule removes a
     * RelativeLayout rule; otherwise the two swap sides.
     */
    public void showHomeGuestLabel(String caller) {
        linkpkHomeField.setVisibility(VISIBLE);
        linkpkGuestField.setVisibility(VISIBLE);
        RelativeLayout.LayoutParams homeLP = (RelativeLayout.LayoutParams) linkpkHomeField.getLayoutParams();
        RelativeLayout.LayoutParams guestLP = (RelativeLayout.LayoutParams) linkpkGuestField.getLayoutParams();

        if (TextUtils.equals(RoomInfoManager.getInstance().getRoomId(), caller)) {
            homeLP.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
            guestLP.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        } else {
            homeLP.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            guestLP.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
        }
    }

    /**
     * Shows the tip row with the start text and turns on the matching tip in the gift panel.
     */
    @Override
    public void pkBarOnStartPk() {
        if (linkpkTipContainer.getVisibility() != View.VISIBLE) {
            linkpkTipContainer.setVisibility(View.VISIBLE);
        }
        linkpkTipView.setText(context.getString(R.string.linkpk_start_home_tip));

        presentWidget.showLinkMicPkTip(true);
    }

    @Override
    public void pkBarOnAboutToStart() {
        if (linkpkTipContainer.getVisibility() != View.VISIBLE) {
            linkpkTipContainer.setVisibility(View.VISIBLE);
        }
        linkpkTipView.setText(context.getString(R.string.linkpk_about_to_start));
    }

    @Override
    public void pkBarOnAboutToEnd() {
        linkpkTipView.setText(context.getString(R.string.linkpk_about_to_end));
    }

    @Override
    public void pkBarOnPkCountDownFinish() {
    }

    /**
     * A draw shows the draw text. Otherwise a non-empty endTip is HTML-escaped and wrapped in a
     * font tag whose color is the resource color without its alpha byte, so 0xFF336699 becomes
     * #336699. The result is inserted into the result string and parsed with Html.fromHtml; an
     * empty endTip gives the plain end text.
     */
    @Override
    public void pkBarOnEnd(String endTip, String aid, String bid, boolean isDraw) {
        linkpkTipContainer.setVisibility(View.VISIBLE);
        presentWidget.showLinkMicPkTip(false);

        if (isDraw) {
            linkpkTipView.setText(context.getString(R.string.linkpk_end_result_draw));
        } else {
            String text;
            if (!TextUtils.isEmpty(endTip)) {
                int color = context.getResources().getColor(R.color.fc_09);
                text = context.getString(R.string.linkpk_end_result_anchor, String.format("<font color=\"#%06X\">%s</font>", 0xFFFFFF & color, TextUtils.htmlEncode(endTip)));
            } else {
                text = context.getString(R.string.linkpk_end);
            }
            linkpkTipView.setText(Html.fromHtml(text));
        }
    }

    /**
     * Hides the tip row and the gift panel's PK tip.
     */
    @Override
    public void pkBarOnFinish() {
        linkpkTipContainer.setVisibility(GONE);
        presentWidget.showLinkMicPkTip(false);
    }

    /**
     * Shows the guide for 6 s, and removing the pending hide first restarts that window for each
     * new broadcast. The jump target is the side with the larger count, and a tie picks side A;
     * counts "120" and "80" store arid.
     */
    public void onLeadFlow(LinkPkBroadcastBean bean) {
        if (bean != null) {
            mHandler.removeMessages(MSG_HIDE_LINKPK_GUIDE);
            mHandler.sendEmptyMessageDelayed(MSG_HIDE_LINKPK_GUIDE, 6000);

            String guidTip = String.format(getResources().getString(R.string.link_pk_lead_flow), bean.getAi()
                    .getNn(), bean.getBi().getNn());
            linkpkGuidText.setText(guidTip);
            linkpkGuidText.setSelected(true);
            linkpkGuidContainer.setVisibility(View.VISIBLE);
            String roomId = "";
            if (DYNumberUtils.parseLong(bean.getAc()) >= DYNumberUtils.parseLong(bean.getBc())) {
                roomId = bean.getArid();
            } else {
                roomId = bean.getBrid();
            }
            linkpkGuidContainer.setTag(R.id.linkpk_guid_container, roomId);
        }
    }

    /**
     * Field initializers run before the constructor body, but the listener reads context only when
     * clicked, after the constructor has set it.
     */
    private AlterableItemView.AlterableItem recordItem = new AlterableItemView.AlterableItem("录屏", R.drawable
            .record_selector_mobile, new OnClickListener() {
        @Override
        public void onClick(View v) {
            PointManager.getInstance().onEvent("click_precord|page_studio_p");
            if (context instanceof MobilePlayerActivity) {
                ((MobilePlayerActivity) context).startRecordVideo();
            }
        }
    });

    /**
     * Added to the more menu by updateMomentPrevShowState while the screen-cast switch is on.
     */
    private AlterableItemView.AlterableItem screenCastItem = new AlterableItemView.AlterableItem("投屏",
            R.drawable.sc_screen_cast_mobile_bg, new OnClickListener() {
        @Override
        public void onClick(View v) {
            PointManager.getInstance().onEventExt("click_castscn|page_studio_l", DotUtil.toJsonPairs(new String[]{"s_type", "1"}));
            if (context instanceof MobilePlayerActivity) {
                ((MobilePlayerActivity) context).handleScreenCastEntryClick();
            }
        }
    });

    /**
     * A new bottom sheet is built for each tap. Its record and screen-cast actions do what
     * recordItem and screenCastItem do, and only a mobile player host acts on them.
     */
    private void showMoreDialog() {
        MobileBottomMoreFragment mobileBottomMoreFragment = new MobileBottomMoreFragment();
        mobileBottomMoreFragment.setMoreItemClickListener(new MobileBottomMoreFragment.MoreItemClickListener() {
            @Override
            public void onRecordClick() {
                PointManager.getInstance().onEvent("click_precord|page_studio_p");

                if (context instanceof MobilePlayerActivity) {
                    ((MobilePlayerActivity) context).startRecordVideo();
                }
            }

            @Override
            public void onScreenCastClick() {
                PointManager.getInstance().onEventExt("click_castscn|page_studio_l", DotUtil.toJsonPairs(new String[]{"s_type", "1"}));
                if (context instanceof MobilePlayerActivity) {
                    ((MobilePlayerActivity) context).handleScreenCastEntryClick();
                }
            }
        });

        mobileBottomMoreFragment.show(((FragmentActivity) context).getSupportFragmentManager(), "更多");

    }

    private GoodsListDialog goodsListDialog;

    /**
     * arid equal to trid means the leaving anchor is on the home side, so the home image toggles;
     * otherwise the guest image does. cancel set to true hides it with INVISIBLE, keeping its
     * space.
     */
    public void onLinkPkHomeAnchorLeave(LinkPkBroadcastBean inerjumpBean, boolean cancel) {
        if (TextUtils.equals(inerjumpBean.getArid(), inerjumpBean.getTrid())) {
            linkpkHomeLeave.setVisibility(cancel ? View.INVISIBLE : View.VISIBLE);
        } else {
            linkpkGuestLeave.setVisibility(cancel ? View.INVISIBLE : View.VISIBLE);
        }
    }

    /**
     * Uses GONE rather than INVISIBLE, so the container gives up its space while hidden.
     */
    public void showPkBarOnClearScreen(boolean show) {
        linkpkBarContainer.setVisibility(show ? VISIBLE : GONE);
    }


    public boolean isNeedShow() {
        return needShow;
    }

    public void setNeedShow(boolean needShow) {
        this.needShow = needShow;
    }

    /**
     * Keeps needShow equal to the icon's state, so the control animations hide and restore the
     * icon only while it should be shown.
     */
    public void setFirst6RmbVisible(boolean isSour) {
        if (isSour) {
            mIvFirst6Rmb.setVisibility(View.VISIBLE);
            setNeedShow(true);
        } else {
            mIvFirst6Rmb.setVisibility(View.GONE);
            setNeedShow(false);
        }
    }

    /**
     * A music state of "1" shows the lyric entry, laid out by whether the music mode is "2"; any
     * other state hides it, and a null bean changes nothing.
     */
    public void onGetRoomInfo(RoomInfoBean roomInfoBean) {
        if (roomInfoBean != null) {
            if ("1".equals(roomInfoBean.getMusicOpenStatus().getMusicState())) {
                lyricLayout.setVisibility(VISIBLE);
                lyricLayout.setLayoutParams(QQmusicUtil.getLyricLayoutParams(context, TextUtils.equals("2", roomInfoBean.getMusicOpenStatus()
                        .getMusicMode())));
            } else {
                lyricLayout.setVisibility(GONE);
            }
        }
    }

    public VelvaDexWidget getHegemonyPkView() {
        return hegemonyPkBar;
    }

    /**
     * Dismisses the dialog only while it is showing, then drops the reference.
     */
    public void hideFansAttackRankDlg() {
        if (fansAttackRankDialog != null && fansAttackRankDialog.isShowing()) {
            fansAttackRankDialog.dismiss();
            fansAttackRankDialog = null;
        }
    }

    public ViewStub getVsMobileGameSubpackage() {
        return mobileGameSubpackageStub;
    }

    public void updateLinkMicPositionBtnState() {

    }

    /**
     * A NobleNumInfoEvent updates the noble count. A ShowGiftPannelEvent closes the panel when its
     * visible flag is false and opens it only if checkValid passes. That path opens the panel
     * without loading props or rank data as the gift button does.
     */
    @Override
    public void onEvent(DYAbsLayerEvent event) {
        if (event instanceof NobleNumInfoEvent) {
            onNobleNumInfo((NobleNumInfoEvent) event);
        } else if (event instanceof ShowGiftPannelEvent) {
            if (!((ShowGiftPannelEvent) event).getVisible()) {
                showGiftView(false);
            } else {
                if (presentWidget.giftWidget.checkValid(getRoomInfo())) showGiftView(true);
            }
        }
    }

    @Override
    public void onGlobalEvent(DYGlobalMsgEvent event) {

    }

    /**
     * Updates the label and keeps the bean, which the noble dialog receives as its list argument;
     * a null event or null info is ignored.
     */
    private void onNobleNumInfo(NobleNumInfoEvent event) {
        if (event != null && event.getNumInfo() != null) {
            NobleNumInfoBean nobleNumInfoBean = event.getNumInfo();
            setNobleNum(nobleNumInfoBean.getSum());
            nobleNumInfo = nobleNumInfoBean;
        }
    }

    private NobleNumInfoBean nobleNumInfo;

    /**
     * The view is looked up on first use and cached; in a layout without it this method does
     * nothing.
     */
    private void setTribeEntranceVisibility(int visibility) {
        if (tribeEntranceIcon == null) {
            tribeEntranceIcon = findViewById(R.id.tribe_entrance_icon);
        }

        if (tribeEntranceIcon != null) {
            tribeEntranceIcon.setVisibility(visibility);
        }
    }

    /**
     * An empty id or "0" skips setup; otherwise the presenter is created for the pendant when the
     * layout has one.
     */
    public void initOffcialRoom(String id) {
        if (TextUtils.isEmpty(id) || "0".equals(id)) {
            return;
        }
        OffcialRoomPendant offcialRoomPendant = (OffcialRoomPendant) findViewById(R.id.offcial_room_pendant);
        if (offcialRoomPendant != null)
            OffcialRoomPresenter.create(context, offcialRoomPendant, id);
    }

    /**
     * 发送消息
     *
     * @param clz   接收类
     */
    private void sendMsgEvent(Class<? extends LAEventDelegate> clz, DYAbsMsgEvent event) {
        // The event is sent only when a dispatcher can be obtained; otherwise it is dropped
        // without notice.
        if (checkSendMsgDelegate() && liveAgentSendMsgDelegate != null) {
            liveAgentSendMsgDelegate.sendMsgEventOnMain(clz, event);
        }
    }

    /**
     * 检测消息发送类是否能获取
     */
    private boolean checkSendMsgDelegate() {
        // A null dispatcher is looked up again on every call until one is found, then kept.
        if (liveAgentSendMsgDelegate == null)
            liveAgentSendMsgDelegate = LiveAgentHelper.dispatcher(context);
        return liveAgentSendMsgDelegate != null;
    }

    /**
     * Room info comes from the host player activity; any other host gives null.
     */
    private RoomInfoBean getRoomInfo() {
        if (context instanceof MobilePlayerActivity) {
            return ((MobilePlayerActivity) context).mRoomInfo;
        } else if (context instanceof AudioPlayerActivity) {
            return ((AudioPlayerActivity) context).mRoomInfo;
        } else {
            return null;
        }
    }

    /**
     * Any other host gives "", which never equals a non-empty server URL in the gift listeners.
     */
    private String getRoomId() {
        if (context instanceof MobilePlayerActivity) {
            return ((MobilePlayerActivity) context).getRoomId();
        } else if (context instanceof AudioPlayerActivity) {
            return ((AudioPlayerActivity) context).getRoomId();
        } else {
            return "";
        }
    }
}
