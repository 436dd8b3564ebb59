/*
 * Runs the anchor's audio-only live broadcast screen on top of AbstractRecorderActivity. In
 * onPostCreate it binds VoiceRecorderService; once connected, it installs a callback adapter,
 * shows a progress dialog and asks the service to start pushing. A successful start connects the
 * message server, starts the ripple view and may prompt once for overlay permission. Room messages
 * delivered by the base class are routed to banners, broadcast widgets and rank views, and many
 * handlers are left empty. The inputModeActive flag and the show/hide helpers keep the chat input
 * panel and the bottom buttons mutually exclusive.
 */
package com.dy.live.activity;

import air.tv.douyu.comics.R;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evmeto.dot.PointManager;
import com.evmeto.lib.utils.DYDateUtils;
import com.evmeto.lib.utils.DYKeyboardUtils;
import com.evmeto.lib.utils.DYNumberUtils;
import com.evmeto.lib.utils.DYWindowUtils;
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
import com.evmeto.lib.xdanmuku.bean.InteractAnchorAuditBean;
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
import com.evmeto.lib.xdanmuku.bean.NobleListBean;
import com.evmeto.lib.xdanmuku.bean.NobleNumInfoBean;
import com.evmeto.lib.xdanmuku.bean.PromotionAnchorBean;
import com.evmeto.lib.xdanmuku.bean.PromotionEndBean;
import com.evmeto.lib.xdanmuku.bean.PromotionViewerBean;
import com.evmeto.lib.xdanmuku.bean.QuestionResultBean;
import com.evmeto.lib.xdanmuku.bean.RankBean;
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
import com.evmeto.live.broadcast.beans.LPBroadcastInfo;
import com.evmeto.live.broadcast.utils.AllBroadcastStyleUtils;
import com.evmeto.live.broadcast.views.UIBroadcastWidget;
import com.evmeto.live.broadcast.views.UIHornBroadCastWidget;
import com.evmeto.live.common.beans.UserInfoBean;
import com.evmeto.live.common.events.AnbcEvent;
import com.evmeto.live.common.manager.AvatarUrlManager;
import com.evmeto.live.liveanchor.managers.UserRoomInfoManager;
import com.evmeto.module.base.utils.DYStatusBarUtil;
import com.evmeto.module.lottery.bean.OpenStatus;
import com.dy.live.adapter.VipAdapter;
import com.dy.live.bean.LiveGiftsWrapper;
import com.dy.live.common.DYActivityManager;
import com.dy.live.danmu.action.IBanner;
import com.dy.live.danmu.action.IDanmuChatArea;
import com.dy.live.danmu.action.IRoomIllegalView;
import com.dy.live.danmu.action.ITreasureBox;
import com.dy.live.danmu.action.impl.AnchorRoomIllegalView;
import com.dy.live.danmu.action.impl.TreasureBoxManagerForAnchor;
import com.dy.live.fragment.DanmuListViewFragment;
import com.dy.live.room.music.IQQMusic;
import com.dy.live.room.music.QQMusicCodeWrapper;
import com.dy.live.room.share.ILiveShare;
import com.dy.live.room.share.ShareLiveWindow;
import com.dy.live.services.RecorderServiceAdapter;
import com.dy.live.services.VoiceRecorderService;
import com.dy.live.utils.AndroidBug5497Workaround;
import com.dy.live.widgets.FaceEditVerticalWidget;
import com.dy.live.widgets.RankView;
import tv.douyu.view.view.SoftInputEditText;
import com.dy.live.widgets.VoiceLiveMoreFunctionWindow;
import com.dy.live.widgets.dialog.IDismissListener;
import com.dy.live.widgets.dialog.ISingleButtonListener;
import com.dy.live.widgets.dialog.ITwoButtonListener;
import com.dy.live.widgets.gift.GiftBannerView;
import com.dy.live.widgets.gift.GiftEffectView;
import com.orhanobut.logger.MasterLog;

import douyu.domain.extension.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import live.bean.MappingBean;

import tv.douyu.base.SoraApplication;
import tv.douyu.control.manager.NobleManager;
import tv.douyu.liveplayer.event.NobleNumInfoEvent;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.misc.util.SwitchUtil;
import tv.douyu.model.bean.DyChatBuilder;
import tv.douyu.model.bean.NobleOpenEffectBean;
import tv.douyu.view.FakeWaterMarkView;
import tv.douyu.view.dialog.DanmuKeyMaskDialog;
import tv.douyu.view.eventbus.DanmuSpeakEvent;
import tv.douyu.view.eventbus.GrabBoxEvent;
import tv.douyu.view.eventbus.NobleListBeanEvent;
import tv.douyu.view.fragment.NobleListDialogFragment;
import tv.douyu.view.mediaplay.UIDanmuBroadcastWidget;
import tv.douyu.view.view.CircleDiffusionView;
import tv.douyu.view.view.CustomImageView;

/**
 * Supplies the voice layout, its views and the base-class hooks. It forwards lifecycle, music and
 * mute actions to the bound service whenever recorderService is non-null.
 */
public class RecorderVoiceActivity extends AbstractRecorderActivity {
    // 悬浮窗权限设置页的请求码
    private static final int overlayPermissionRequestCode = 0x1002;

    /**
     * Keeps the overlay-permission dialog to at most one showing per activity instance, even if a
     * live starts successfully more than once.
     */
    private boolean overlayPromptShown = false;
    /**
     * Holds the result of bindService. onDestroy unbinds only when this is true and then clears
     * it, so the connection is never unbound twice.
     */
    private boolean serviceBound;

    /**
     * Set in onServiceConnected and cleared in onServiceDisconnected. Most calls below check it
     * for null, because lifecycle, music and UI callbacks can arrive before the service connects
     * or after it disconnects.
     */
    private VoiceRecorderService recorderService; // 已经绑定的语音直播服务
    private View topLayout; // 顶部布局
    private FakeWaterMarkView waterMarkView; //假水印
    private TextView speedText; //网速
    private GiftEffectView giftEffectView; // 礼物效果view
    private UIBroadcastWidget broadcastWidget; //礼物广播
    private RecyclerView avatarRecyclerView; //日榜头像列表
    private VipAdapter vipAdapter; // vip adapter
    /**
     * The adapter starts with this empty list. onReceiveDayRankListChange later replaces the field
     * with the list from the message and hands that list to the adapter through setData.
     */
    private ArrayList<RankBean> rankList; //日榜头像对应的list
    private UIDanmuBroadcastWidget danmuBroadcastWidget;
    private UIHornBroadCastWidget hornWidget; // 喇叭广播
    private Dialog rankDialog;
    private RankView rankView; // 土豪排行榜
    private NobleListDialogFragment nobleListDialog;
    private VoiceLiveMoreFunctionWindow moreFunctionWindow; // 更多窗口

    /**
     * True from showInputPanel until handleFreeFlowExceeded runs. Back presses and touches on the
     * chat list check it to decide whether to collapse the input panel first.
     */
    private boolean inputModeActive; // 输入布局是否激活
    private FaceEditVerticalWidget faceEditWidget; //弹幕聊天输入窗口
    private LinearLayout bottomBtnGroup; //底部按钮group 分享 更多
    private TextView nobleText;

    /**
     * Created the first time it is needed in showDanmuKeyMask, then reused.
     */
    private DanmuKeyMaskDialog danmuKeyMaskDialog;

    //当前贵族人数信息
    private NobleNumInfoBean nobleNumInfoBean;
    //贵族列表
    private NobleListBean nobleListBean;
    /**
     * Its ripple sizes come from the callback set in initViews, which reads the service's current
     * and maximum audio dB. It is started only after a live starts successfully.
     */
    private CircleDiffusionView circleDiffusionView;
    /**
     * Ids of room super messages already shown. Ids are only added, never removed, so a repeated
     * id is dropped for the rest of the activity's life. Messages with a null id are never
     * recorded and are always shown.
     */
    private List<String> receivedMessageIds = new ArrayList<String>(); // 已经收到的房间超级弹幕消息id list

    /**
     * Connection for the bindService call in onPostCreate. Connecting immediately starts a live,
     * and disconnecting drops the service reference and the music connection.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() { //服务接口
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            MasterLog.debug("voice-live-", "[onServiceConnected]");
            // The binder is cast to VoiceRecorderService.MyBinder to reach the service instance.
            // The callback adapter is then set before startLive below, so start success or failure
            // always finds a listener. The service keeps that adapter until onDestroy clears it.
            recorderService = ((VoiceRecorderService.MyBinder) service).getService();
            // 保留回调函数，service会持有并调用
            recorderService.setCallback(reportPageResume());
            // If this progress dialog's dismiss listener runs, it stops the live that is being
            // started and opens the summary page. The success and failure callbacks close the
            // dialog through dismissDialog.
            showProgressDialog(RecorderVoiceActivity.this, "正在开始…", true, new IDismissListener() {
                @Override
                public void onDismiss() {
                    recorderService.stopLive();
                    gotoSummaryActivity(null);
                }
            });
            // A null argument starts with no verification info. onLiveVerifySubmit later calls
            // startLive with the submitted text instead.
            recorderService.startLive(null);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            recorderService = null;
            // The music connection is opened in onRecorderReady, so it is closed here when the
            // service goes away.
            qqMusicDisconnectService();
        }
    };

    private RecorderServiceAdapter reportPageResume() {
        // A new adapter is built on each call. Each override calls super first and then updates
        // this screen. All of them run against the activity's current views.
        return new RecorderServiceAdapter() {
            /** 开播成功 */
            @Override
            public void onStartLiveSuccess(String streamUrl) {
                super.onStartLiveSuccess(streamUrl);
                dismissDialog();
                // Marks the app-wide state as living, in addition to the start time recorded
                // below.
                SoraApplication.getInstance().getGlobalVaries().setLiving(true);
                // 记录开播的时间
                mStartLiveTime = System.currentTimeMillis();
                appendTextView(getResources().getString(R.string.toast_recorder_started));
                showWSInfoToast();
                // Message handling starts only after the push succeeds, so none of the onReceive
                // handlers below fire before the stream is live.
                connectDanmuServer();
                // This is the once-only overlay permission prompt, not a lifecycle pause hook.
                reportPagePause();
                // Starts the ripple only after streaming begins. Before that, the dB getters would
                // return 0 anyway because the service is missing or idle.
                circleDiffusionView.start();
            }

            /** 开播失败 */
            @Override
            public void onStartLiveFailed(String info) {
                super.onStartLiveFailed(info);
                dismissDialog();
                // Start failure finishes the activity directly without going through the summary
                // page, unlike the error paths below.
                showDialog(RecorderVoiceActivity.this, getString(R.string.dialog_live_error), info,
                        new ISingleButtonListener() {
                            @Override
                            public void onButtonClick() {
                                finish();
                            }
                        });
            }

            /**
             * 开直播失败，分类信息有误
             *
             * @param info 返回提示信息
             */
            @Override
            public void onCategoryError(final String info) {
                super.onCategoryError(info);
                dismissDialog();
                showDialog(RecorderVoiceActivity.this, null, info,
                        new ISingleButtonListener() {
                            @Override
                            public void onButtonClick() { //好的
                                // The category error text is passed on to the summary page, which
                                // receives it as errorInfo.
                                gotoSummaryActivity(info);
                            }
                        });
            }

            /**
             * 长期未直播
             */
            @Override
            public void onLongTimeNoLiving(String info) {
                super.onLongTimeNoLiving(info);
                dismissDialog();
                showDialog(RecorderVoiceActivity.this, null, info,
                        new ISingleButtonListener() {
                            @Override
                            public void onButtonClick() {
                                // Opens identity verification and then finishes every tracked
                                // activity, so the user lands on the verification flow instead of
                                // returning here.
                                SwitchUtil.startIdentityVerify(RecorderVoiceActivity.this);
                                DYActivityManager.getInstance().finishAllActivities();
                            }
                        });
            }

            /** 需要进行远程验证 */
            @Override
            public void onRemoteVerification(String info) {
                super.onRemoteVerification(info);
                dismissDialog();
                // After verification, onLiveVerifySubmit below restarts the push with the
                // submitted info.
                liveVerification_new();
            }

            /**
             * 上传速度信息
             */
            @Override
            public void updateLiveSpeed(String data, boolean netSpeedGoodState) {
                super.updateLiveSpeed(data, netSpeedGoodState);
                //根据网速是否流畅来区分颜色提示
                speedText.setTextColor(netSpeedGoodState ? Color.parseColor("#0DBC18") : Color.parseColor
                        ("#FF7700"));
                // The color is set just above from netSpeedGoodState: green for a good connection
                // and orange otherwise. The text itself comes straight from the service.
                speedText.setText(data);

            }

            /**
             * 直播出错
             */
            @Override
            public void onLiveError(final String error) {
                super.onLiveError(error);
                dismissDialog();
                showDialog(RecorderVoiceActivity.this, getString(R.string.dialog_live_error), error, new ISingleButtonListener() {
                    @Override
                    public void onButtonClick() {
                        // The service may have disconnected while the error dialog was open. In
                        // that case only the summary page is opened.
                        if (recorderService != null) {
                            recorderService.stopLive();
                        }
                        gotoSummaryActivity(error);
                    }
                });
            }

            @Override
            public void onRecorderReady() {
                super.onRecorderReady();
                // Music is connected only once the recorder reports ready, so audio the music
                // wrapper pushes through onAudioData has a recorder to go to.
                qqMusicConnectService();
            }
        };
    }

    /**
     * 没有悬浮窗权限时提醒一次去开启
     */
    private void reportPagePause() {
        // All three conditions must hold: API 23 or higher, where Settings.canDrawOverlays exists;
        // no overlay permission yet; and no prompt shown yet.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && // 只有 API23 或更高才去处理申请权限
                !Settings.canDrawOverlays(SoraApplication.getInstance()) && // 没有悬浮窗权限时
                !overlayPromptShown) { // 弹窗没有显示过时
            // The flag is set before the dialog shows, so a second success callback cannot queue a
            // second dialog.
            overlayPromptShown = true;
            showDialog(this, "悬浮窗权限未开启", "后台直播体验更佳", "去设置", "知道了", new ITwoButtonListener() {
                @Override
                public void onCancel() {
                    dismissDialog();
                }

                @Override
                public void onConfirm() {
                    // Repeats the outer API check, because ACTION_MANAGE_OVERLAY_PERMISSION is
                    // only available from API 23.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        try {
                            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                            // Opens the system overlay settings screen with this class's request
                            // code.
                            startActivityForResult(intent, overlayPermissionRequestCode);
                        } catch (ActivityNotFoundException e) {
                            // A device with no activity for the settings intent throws
                            // ActivityNotFoundException. The dialog is then just closed, and the
                            // live carries on without the permission.
                            e.printStackTrace();
                            dismissDialog();
                        }
                    }
                }
            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MasterLog.debug("voice-live-", "[onCreate]");
        // Collapses the input panel when the keyboard hides, unless the emoji face panel is
        // showing, so switching from keyboard to emoji does not close the input. faceEditWidget is
        // assigned in initViews, so this callback relies on initViews having run before the first
        // keyboard toggle.
        AndroidBug5497Workaround.assistActivity(this, new AndroidBug5497Workaround.KeyboardListener() {

            @Override
            public void onKeyboardToggle(boolean isKeyboardShowing) {
                if (!isKeyboardShowing && !faceEditWidget.isShowingChatFace()) {
                    handleFreeFlowExceeded();
                }
            }
        });
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Binds after creation has finished. BIND_AUTO_CREATE creates the service if it is not
        // running, and the connection then starts the live.
        serviceBound = bindService(new Intent(this, VoiceRecorderService.class), serviceConnection, BIND_AUTO_CREATE);

    }

    @Override
    protected int setLayoutResID() {
        // Keeps the screen awake for the whole broadcast. It is set while the layout id is
        // supplied.
        setKeepScreenOn(true);
        return R.layout.activity_voice_recorder;
    }

    @Override
    protected void setToolBarInfo() {

        int statusBarHeight = DYStatusBarUtil.getStatusBarHeight((Context) this);
        int bottomStatusBarHeight = DYWindowUtils.getNavigationBarHeight((Context) this);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

            // From API 19 the container is padded at the top by the status bar height as well as
            // at the bottom by the navigation bar height. Older versions get bottom padding only.
            findViewById(R.id.view_container).setPadding(0, statusBarHeight, 0, bottomStatusBarHeight);
        } else {
            findViewById(R.id.view_container).setPadding(0, 0, 0, bottomStatusBarHeight);
        }


    }

    @Override
    public void initViews() {
        super.initViews();
        topLayout = findViewById(R.id.topLayout);
        waterMarkView = (FakeWaterMarkView) findViewById(R.id.fake_water_mark);
        giftEffectView = (GiftEffectView) findViewById(R.id.gift_effect_view);
        broadcastWidget = (UIBroadcastWidget) findViewById(R.id.broadcast_widget);
        avatarRecyclerView = (RecyclerView) findViewById(R.id.avatar_recyclerView);
        // A vertical LinearLayoutManager is created first and then switched to horizontal, so the
        // day-rank avatars scroll sideways.
        avatarRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        ((LinearLayoutManager) avatarRecyclerView.getLayoutManager()).setOrientation(LinearLayoutManager.HORIZONTAL);
        rankList = new ArrayList<RankBean>();
        vipAdapter = new VipAdapter(this, rankList);
        vipAdapter.setListener(new VipAdapter.vipAdapterListener() {
            @Override
            public void onVipItemClick(RankBean rankBean) {
                // Copies the tapped rank entry into a UserInfoBean field by field. The avatar URL
                // is rebuilt from the avatar and uid, and the result opens the user card.
                if (rankBean != null) {
                    UserInfoBean userInfoBean = new UserInfoBean();
                    userInfoBean.setNl(rankBean.getNl());
                    userInfoBean.setCt(rankBean.getCt());
                    userInfoBean.setUserUrl(AvatarUrlManager.getAvatarUrl(rankBean.getAvatar(), rankBean.getUid()));
                    userInfoBean.setUid(rankBean.getUid());
                    userInfoBean.setName(rankBean.getName());
                    userInfoBean.setPageLevel(rankBean.getPageLevel());
                    userInfoBean.setRankLevel(rankBean.getRankLevel());
                    userInfoBean.setLevel(rankBean.getLevel());
                    userInfoBean.setMedalIcon(rankBean.getMedalIcon());
                    userInfoBean.setShowSuperIcon(rankBean.getShowSuperIcon());
                    userInfoBean.setFromType(2);
                    showClientCard(userInfoBean);
                }

            }
        });
        avatarRecyclerView.setAdapter(vipAdapter);
        danmuBroadcastWidget = (UIDanmuBroadcastWidget) findViewById(R.id.danmu_broadcast_widget);
        hornWidget = (UIHornBroadCastWidget) findViewById(R.id.horn_widget);

        // The dialog is not cancelable, so the system back key does not close it. The key listener
        // below handles back itself.
        rankDialog = new Dialog(this, R.style.MyDialogRankStyle);
        rankView = new RankView(this, rankDialog);
        rankDialog.setCancelable(false);
        rankDialog.setOnKeyListener(new Dialog.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // On back release, rankView gets first chance to consume the key. Only if it
                // returns false, or rankView is null, is the showing dialog dismissed. Returning
                // false leaves the event unconsumed.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    if (null == rankView || false == rankView.onBackPressed()) {
                        if (null != rankDialog && rankDialog.isShowing()) {
                            rankDialog.dismiss();
                        }
                    }
                }
                return false;
            }
        });


        // The rank button and the noble label use this activity as their listener, handled in
        // onClick below.
        findViewById(R.id.btn_tuhao_list).setOnClickListener(this);
        nobleText = (TextView) findViewById(R.id.tv_noble);
        nobleText.setOnClickListener(this);
        speedText = (TextView) findViewById(R.id.txtSpeed);

        findViewById(R.id.btn_exit).setOnClickListener(new View.OnClickListener() { //退出按钮
            @Override
            public void onClick(View v) {
                confirmToStopLive();
            }
        });
        findViewById(R.id.iv_danmu).setOnClickListener(new View.OnClickListener() {  //弹幕聊天按钮
            @Override
            public void onClick(View v) {
                showInputPanel();
            }
        });
        findViewById(com.evmeto.bridge.R.id.iv_share).setOnClickListener(new View.OnClickListener() { //分享按钮
            @Override
            public void onClick(View v) {
                showSharePopWindow();
            }
        });
        findViewById(R.id.iv_more).setOnClickListener(new View.OnClickListener() { //更多按钮
            @Override
            public void onClick(View v) {
                showMoreFunctionWindow();
            }
        });
        // Same fragment that initDanmuChatArea returns. A touch on the chat list collapses the
        // input panel only while it is active.
        DanmuListViewFragment danmuListViewFragment = (DanmuListViewFragment) getSupportFragmentManager().findFragmentById(R.id.danmu_module);
        danmuListViewFragment.setListener(new DanmuListViewFragment.Listener() {
            @Override
            public void onListTouched() {
                if (inputModeActive) {
                    handleFreeFlowExceeded();
                }
            }
        });

        faceEditWidget = (FaceEditVerticalWidget) findViewById(R.id.faceEditWidget);
        faceEditWidget.setOnFaceEditViewListener(new FaceEditVerticalWidget.FaceEditViewListener() {
            @Override
            public void onSend(EditText mDanMuEditText) {
                // Collapses the input only when sendDanmu reports success, so a failed send keeps
                // the text and the keyboard available.
                if (sendDanmu(mDanMuEditText)) {
                    handleFreeFlowExceeded();
                }
            }
        });
        // Hiding the soft keyboard from the edit text also collapses the whole input panel.
        // Showing it needs no extra work.
        faceEditWidget.input.setOnToggleListener(new SoftInputEditText.OnToggleListener() {

            @Override
            public void onHideSoftInput(EditText danmuEditTxt) {
                handleFreeFlowExceeded();
            }

            @Override
            public void onShowSoftInput(EditText danmuEditTxt) {

            }
        });
        bottomBtnGroup = (LinearLayout) findViewById(R.id.bottom_btn_group);
        CustomImageView voiceBg = (CustomImageView) findViewById(R.id.iv_voice_bg);
        // The background image address comes from the launching intent under
        // IntentKey.voiceLivingBgKey. The avatar below comes from the current room owner.
        ImageLoader.getInstance().loadImage(voiceBg, getIntent().getStringExtra(IntentKey.voiceLivingBgKey));
        CustomImageView avatarImageView = (CustomImageView) findViewById(R.id.empty_avatar);
        ImageLoader.getInstance().loadImage(avatarImageView, UserRoomInfoManager.getInstance().getAvatarUrl());
        circleDiffusionView = (CircleDiffusionView) findViewById(R.id.circleDiffusionView); //圆波纹
        // Inner ripple size follows the current dB and outer follows the maximum dB. Both read 0
        // while no service is bound.
        circleDiffusionView.setCallBack(new CircleDiffusionView.CircleDiffusionCallback() {
            @Override
            public int getInnerCount() {
                return getAudioCurrentDB();
            }

            @Override
            public int getOuterCount() {
                return getAudioMaxDB();
            }

        });
    }

    @Override
    protected void initData() {
        super.initData();
        // Fills the watermark after the base initialization.
        initRoomInfo();
    }

    @NonNull
    @Override
    protected IQQMusic initQQMusic() {
        MasterLog.info("voice-live-", "\ninitQQMusic: ");
        // Each IRecorder callback forwards to the service only while it is bound, so music data or
        // volume changes that arrive without a service are dropped.
        return new QQMusicCodeWrapper(this, R.id.user_lyric_view, R.id.anchor_lyric_view, 569, new IQQMusic.IRecorder() {
            @Override
            public void onMusicClosed() {
                if (recorderService != null) {
                    recorderService.releaseMappingImage();
                }
            }

            @Override
            public void onAudioData(byte[] data, int offset, int size) {
                if (recorderService != null) {
                    // Passes the music PCM chunk through with its offset and size unchanged, so
                    // the service mixes it into the stream.
                    recorderService.fillMusicAudioData(data, offset, size);
                }
            }

            @Override
            public void onMappingUpdated(MappingBean mappingBean) {
                if (recorderService != null) {
                    recorderService.setLyricView(mappingBean);
                }
            }

            @Override
            public int getVideoWidth() {
                // Width and height are both reported as 0.
                return 0;
            }

            @Override
            public int getVideoHeight() {
                return 0;
            }

            @Override
            public void setMicVolume(float volume) {
                if (recorderService != null) {
                    // The wrapper's volume is divided by 100 before it reaches the service, so a
                    // slider value of 50 becomes 0.5f. Music volume below is scaled the same way.
                    recorderService.setMicVolume(volume / 100);
                }
            }

            @Override
            public void setMusicVolume(float volume) {
                if (recorderService != null) {
                    recorderService.setMusicVolume(volume / 100);
                }
            }

            @Override
            public void onHeadsetChanged(boolean isInsert) {
                if (recorderService != null) {
                    // Tells the service whether a headset was inserted or removed.
                    recorderService.headsetInsert(isInsert);
                }
            }
        });
    }

    @NonNull
    @Override
    protected IDanmuChatArea initDanmuChatArea() {
        // Returns the same chat fragment that initViews gave a touch listener.
        return (DanmuListViewFragment) getSupportFragmentManager().findFragmentById(R.id.danmu_module);
    }

    @NonNull
    @Override
    protected IRoomIllegalView initRoomIllegalView() {
        return (AnchorRoomIllegalView) findViewById(R.id.room_illegal_view);
    }

    @NonNull
    @Override
    protected IBanner initBannerLayout() {
        return (GiftBannerView) findViewById(R.id.bannerLayout);
    }

    @NonNull
    @Override
    protected IBanner initWelcomeBanner() {
        return (GiftBannerView) findViewById(R.id.sixBannerLayout);
    }

    @NonNull
    @Override
    protected ITreasureBox initTreasureBox() {
        // The treasure box manager is built for the anchor side and attached to the layout_box
        // container.
        return new TreasureBoxManagerForAnchor(this, R.id.layout_box);
    }

    @NonNull
    @Override
    protected ILiveShare initShareWindow() {
        // The share window is created in the voice live-tool mode.
        return ShareLiveWindow.create(this, ILiveShare.Mode.LIVETOOL_VOICE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (recorderService != null) {
            // Resume and pause are forwarded only while a service is bound.
            recorderService.onActivityResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (recorderService != null) {
            // Passing isFinishing lets the service tell a screen that is closing apart from one
            // that is only going to the background.
            recorderService.onActivityPause(isFinishing());
        }
    }

    @Override
    protected void onDestroy() {
        // Clears the service callback before unbinding, so the service no longer calls into this
        // destroyed activity through the adapter. The flag makes a repeated destroy path skip
        // unbinding.
        super.onDestroy();
        if (serviceBound) {
            if (recorderService != null) {
                recorderService.setCallback(null);
            }
            unbindService(serviceConnection);
            serviceBound = false;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_tuhao_list: //土豪榜单item
                // The rank view is set as the dialog's content on each click before showing.
                rankDialog.setContentView(rankView); //展示rankView
                rankDialog.show();
                break;
            case R.id.tv_noble: //贵族榜单item
                // The fragment is created once and reused. Each click gives it fresh arguments
                // built from the latest noble beans, which may still be null if no event has
                // arrived.
                if (nobleListDialog == null) {
                    nobleListDialog = new NobleListDialogFragment();
                }
                Bundle bundle = new Bundle();
                bundle.putInt(NobleListDialogFragment.TYPE_KEY, NobleListDialogFragment.TYPE_ANCHOR);
                bundle.putSerializable(NobleListDialogFragment.DATA_KEY, nobleListBean);
                bundle.putSerializable(NobleListDialogFragment.LIST_KEY, nobleNumInfoBean);
                nobleListDialog.setArguments(bundle);
                nobleListDialog.show(getSupportFragmentManager(), "noble");
                // Records a click event for the noble list with type "1".
                PointManager.getInstance().dot("click_anchorlive_noble|page_live_anchor", DotUtil.getSTypeJson("1"));// 点击贵族打点,type = 1


                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The first back press only closes the input panel. With no panel open, a running live
        // asks for confirmation, and otherwise the summary page opens at once.
        if (inputModeActive) {
            handleFreeFlowExceeded();
        } else {
            if (recorderService != null && recorderService.isLiving()) {
                confirmToStopLive();
            } else {
                gotoSummaryActivity(null);
            }
        }
    }

    @Override
    protected void gotoSummaryActivity(String errorInfo) {
        // Flags the summary intent as an audio live before the base class launches it.
        mSummaryIntent.putExtra("KEY_IS_AUDIO_LIVE", true);
        super.gotoSummaryActivity(errorInfo);
    }

    //==============event handle================//
    public void onEventMainThread(NobleListBeanEvent event) {
        if (event != null) {
            // Stores the latest noble list so the next noble click can pass it to the dialog.
            nobleListBean = event.getNobleListBean();
        }
    }

    public void onEventMainThread(NobleNumInfoEvent event) {
        if (event != null && event.getNumInfo() != null) {
            NobleNumInfoBean nobleNumInfoBean = event.getNumInfo();
            // Updates the label first and then stores the bean for the noble list dialog.
            updateNobleCount(nobleNumInfoBean.getSum());
            this.nobleNumInfoBean = nobleNumInfoBean;
        }
    }

    /**
     * 更新贵族人数
     */
    private void updateNobleCount(String countStr) {
        // Counts of 100 or more show as 99+. For example, "120" gives "99+贵族", while "42" gives
        // "42贵族".
        int count = DYNumberUtils.toInt(countStr);
        String showCount = String.valueOf(count);
        if (count >= 100) {
            showCount = "99+";
        }
        nobleText.setText(String.format("%s贵族", showCount));
    }

    //==============业务逻辑===================//

    @Override
    protected void queryRankList() {
        // Requests the rank list through the danmaku manager from the base class.
        mDanmakuManager.requestRankList();
    }

    @Override
    protected void onReceiveRoomClose(int code, String info) {
        showLongToast(info);
        // A room-close message shows its text and then stops and leaves, just like a confirmed
        // stop.
        stopAndSummary();
    }

    @Override
    protected void onWSFlowConfirmStart() {
        // After the data-usage confirmation, the push is started again with no verification info.
        giftListCallback();
    }

    @Override
    protected void confirmStop() {
        super.confirmStop();
        // Runs the base stop logic first, then stops the service and opens the summary.
        stopAndSummary();
    }

    @Override
    protected void onLiveVerifySubmit(String info) {
        // Restarts the push with the verification info instead of null.
        startLive(info);
    }

    /**
     * Left empty, so this screen ignores the event. The other empty overrides below behave the
     * same way.
     */
    @Override
    protected void onShowEnergyTaskViewExit(boolean isAuditing) {
    }

    @Override
    protected void showPrivilegeRemind() {
    }

    @Override
    protected void lotteryOpenStatusResult(OpenStatus status) {
    }

    @Override
    protected void onReceiveGiftDanmu(GiftBroadcastBean bean, DyChatBuilder dyChatBuilder) {
        // Gifts get both a banner and a full-screen effect. The deserve handler below adds only a
        // banner.
        addGiftBanner(new LiveGiftsWrapper(bean));
        giftEffectView.showGiftEffect(bean);
    }

    @Override
    protected void onReceiveDeserveDanmu(DeserveBean bean, DyChatBuilder dyChatBuilder) {
        addGiftBanner(new LiveGiftsWrapper(bean));
    }

    @Override
    protected void onReceiveMemberInfoRes(MemberInfoResBean bean) {
    }

    @Override
    protected void onReceiveEmperorPushBean(EmperorPushBean bean) {
    }

    @Override
    protected void onReceiveCateHorn(CategoryHornBean bean) {
        // Category horn messages are shown only once the horn widget exists.
        if (hornWidget != null) {
            hornWidget.showCategoryHorn(bean);
        }
    }

    @Override
    protected void onReceiveShowAnbcBean(AnbcBean bean, DyChatBuilder dyChatBuilder) {
        // Every non-null bean is shown in the broadcast widget. The gift effect is shown only when
        // isRnewbcBean is false.
        if (broadcastWidget != null && bean != null) {
            broadcastWidget.setVisibility(View.VISIBLE);
            broadcastWidget.onEventMainThread(new AnbcEvent(bean));
        }
        if (giftEffectView != null && bean != null && !bean.isRnewbcBean()) {
            giftEffectView.ShowAnbcBean(bean);
        }
        // A noble banner is added only for this room's beans with isRnewbcBean false. Its stay
        // time comes from NobleManager for that noble level, or "0" when it has no entry.
        if (bean != null && TextUtils.equals(bean.getDrid(), UserRoomInfoManager.getInstance().getRoomId()) && !bean.isRnewbcBean()) {
            //本房间开通贵族横幅
            NobleOpenEffectBean entity = NobleManager.getInstance().getNobleOpenEffect(DYNumberUtils.toInt(bean.getNl()));
            addNobleBanner(new NobleBannerBean(bean.getUid(), bean.getUnk(), bean.getUic(), bean.getNl(), entity == null ? "0" : entity.getStaySec()));
        }
    }

    @Override
    protected void OnReceiveSuperDanmu(SuperDanmuBean superDanmuBean) {
        // Makes the broadcast widget visible before queuing the super message.
        if (broadcastWidget != null && superDanmuBean != null) {
            broadcastWidget.setVisibility(View.VISIBLE);
            broadcastWidget.addSuperBroadcast(superDanmuBean); //超级弹幕
        }
    }

    @Override
    protected void onReceiveDayRankListChange(DayRankListChangeBean bean) {
        // The field is replaced by the message's list and passed to the adapter only when it is
        // non-null.
        rankList = bean.getRankDayBean();
        if (rankList != null && vipAdapter != null) {
            vipAdapter.setData(rankList);
        }
    }

    @Override
    protected void onReceiveUserGetMedal(GiftTitleBean bean) {
        // A medal message goes both into the chat list and into the broadcast widget. Rank-up
        // below follows the same pattern.
        appendDanmuListItem(mChatMsgHelper.buildGiftTitleMsg(bean));
        LPBroadcastInfo info = AllBroadcastStyleUtils.buildGiftTitle(bean);
        broadcastWidget.addBroadcast(info);
    }

    @Override
    protected void onReceiveWelcomeDanmu(RoomWelcomeMsgBean bean, DyChatBuilder dyChatBuilder) {
        showWelcomeBanner(bean);
    }

    @Override
    protected void onReceiveMsgDanmu(DanmukuBean bean, DyChatBuilder dyChatBuilder) {
        //弹幕聊天消息
        DanmuSpeakEvent speakEvent = new DanmuSpeakEvent();
        speakEvent.danmukuBean = bean;
        // Chat messages are wrapped in a DanmuSpeakEvent and passed straight to the danmu
        // broadcast widget instead of being posted on an event bus.
        danmuBroadcastWidget.onEventMainThread(speakEvent);
    }

    @Override
    protected void onReceiveRankUp(RankUpBean bean) {
        appendDanmuListItem(mChatMsgHelper.buildRankUpMsg(bean)); //添加排行榜消息
        LPBroadcastInfo info = AllBroadcastStyleUtils.buildRankUp(bean);
        broadcastWidget.addBroadcast(info);
    }

    @Override
    protected void onReceiveRankListChange(RankListBean bean) {
        //排行榜
        if (bean != null) {
            // Updates the rank dialog's data even while it is hidden, so it is current when
            // opened.
            rankView.updateData(bean); // 更新土豪榜单的值
        }
    }

    @Override
    protected void onReceiveFansRankBean(FansRankBean bean) {
        if (bean != null) {
            // Fan rank lists go to the same rank view.
            rankView.updateFansList(bean);
        }
    }

    @Override
    protected void OnReceiveRoomDanmuMessage(RoomSuperMessageBean bean) {
        if (broadcastWidget != null) {
            // Example: ids "a", "b", "a" show two messages, because the second "a" is found in
            // receivedMessageIds. A message with a null id is always shown and never stored.
            String messageId = bean.getId();
            if (messageId == null || !receivedMessageIds.contains(messageId)) {
                if (messageId != null) {
                    receivedMessageIds.add(messageId);
                }
                broadcastWidget.addRoomSuperMessage(bean);
            }
        }
    }

    @Override
    protected void onReceiveBlackRes(BlackResBean bean) {
    }

    @Override
    protected void onReceiveSetAdminBean(AdminBean bean) {
    }

    @Override
    protected void onReceiveMuteInfo(MuteInfoBean bean) {
    }

    @Override
    protected void onReceiveGrabBox(GrabBoxEvent event) {
        //宝箱
    }

    @Override
    protected void onReceiveFansLvUp(BlabBean bean, DyChatBuilder dyChatBuilder) {
        if (hornWidget != null) {
            hornWidget.showFansBroadCast(bean);
        }
    }

    @Override
    protected void onReceiveAnchorLevelUp(UpbcBean bean, DyChatBuilder dyChatBuilder) {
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

    @Override
    protected void onReceiveLotteryCheckResult(LotteryCheckBean bean) {
    }

    @Override
    protected void onReceiveLotteryStart(LotteryStartBean bean) {
    }

    @Override
    protected void onReceiveLotteryStart_V2(LotteryStartBean_V2 bean) {
    }

    @Override
    protected void onReceiveLotteryEnd(LotteryEndBean bean) {
    }

    @Override
    protected void onReceiveLotteryEnd_V2(LotteryEndBean_V2 bean) {
    }

    @Override
    protected void onReceiveLotteryAcInfo(LotteryAcInfoBean bean) {
    }

    @Override
    protected void onReceiveEnergyTaskList(EnergyTaskListBean bean) {
    }

    @Override
    protected void onReceiveEnergyTask(EnergyTaskBean bean) {
    }

    @Override
    protected void onReceiveEnergyTaskStatus(EnergyTaskStatusBean bean) {
    }

    @Override
    protected void onReceiveEnergyAnchorTaskAudit(EnergyAnchorTaskAuditBean bean) {
    }

    @Override
    protected void onReceiveEnergyTaskBroadcast(EnergyAnchorTaskBroadcastBean bean) {
    }

    @Override
    protected void onUserIsSuperBanned() {
        // A super ban stops the live, opens the summary and then finishes all tracked activities.
        stopAndSummary();
        DYActivityManager.getInstance().finishAllActivities();
    }

    @Override
    protected void onReceiveScreenShotShare(ScreenShotShareBean bean, DyChatBuilder dyChatBuilder) {
    }

    @Override
    protected void onPromotionAnchorBeanReceived(PromotionAnchorBean bean) {
    }

    @Override
    protected void onPromotionViewerBeanReceived(PromotionViewerBean bean) {
    }

    @Override
    protected void onPromotionEndBeanReceived(PromotionEndBean bean) {
    }

    @Override
    protected void onRcvAnchorMomentPrev(MomentPrevAnchorMsg msg) {
    }

    @Override
    protected void onReceiveRedRainNotify(RedRainNotifyBean bean) {
    }

    @Override
    protected void onReceiveRedRainGrant(RedRainGrantBean bean) {
    }

    @Override
    protected void onReceiveAnchorAuditStatus(InteractAnchorAuditBean bean) {
        //主播互动审核
    }
    //===============help method================//

    /**
     * 开始推流
     */
    private void startLive(String str) {
        // Does nothing without a bound service. The first start comes from onServiceConnected, and
        // later ones from the confirmation and verification hooks.
        if (recorderService != null) {
            recorderService.startLive(str);
        }
    }

    /**
     * 确认WS流量后开始推流
     */
    private void giftListCallback() {
        // 开始推流
        startLive(null);
    }

    /**
     * 停止直播并进入结束页
     */
    private void stopAndSummary() {
        // The float view is removed before stopping, then the summary opens even if no service is
        // bound.
        if (recorderService != null) {
            recorderService.removeFloatView();
            recorderService.stopLive();
        }
        gotoSummaryActivity(null);
    }

    /**
     * 收起输入布局
     */
    private void handleFreeFlowExceeded() {
        // Reverses showInputPanel: it shows the top bar and bottom buttons, hides the face panel
        // and the keyboard, and clears inputModeActive.
        topLayout.setVisibility(View.VISIBLE);
        faceEditWidget.hideFaceLayout();
        faceEditWidget.setVisibility(View.GONE);
        DYKeyboardUtils.hideKeyboard(this);
        bottomBtnGroup.setVisibility(View.VISIBLE);
        inputModeActive = false;
    }

    /**
     * 唤醒输入布局
     */
    private void showInputPanel() {
        // The top layout becomes INVISIBLE and keeps its space, while the bottom buttons become
        // GONE. The edit widget then shows the keyboard and takes focus.
        topLayout.setVisibility(View.INVISIBLE);
        bottomBtnGroup.setVisibility(View.GONE);
        faceEditWidget.setVisibility(View.VISIBLE);
        faceEditWidget.showSoftInput(); //展示键盘
        faceEditWidget.setInputFocus(); //获取焦点
        inputModeActive = true;
    }

    /**
     * 初始化水印的房间信息
     */
    private void initRoomInfo() {
        // Fills the watermark with the room id and today's date as year, month and day separated
        // by dots.
        waterMarkView.setRoomId(UserRoomInfoManager.getInstance().getRoomId());
        waterMarkView.setDate(DYDateUtils.formatNow("yyyy.MM.dd"));
    }

    /**
     * 展示更多窗口
     */
    private void showMoreFunctionWindow() {
        // The window is built once and reused. Its callbacks route to mute, shut-up, key-mask,
        // broadcast-confirm and music actions.
        if (moreFunctionWindow == null) {
            moreFunctionWindow = new VoiceLiveMoreFunctionWindow(this, new VoiceLiveMoreFunctionWindow.Callback() {
                @Override
                public void onMuteClick() {
                    // 静音
                    switchSoundOffSettings();
                }

                @Override
                public void onShutUpClick() {
                    // 禁言
                    showShutUpFragment();
                }

                @Override
                public void onDanmuKeyMaskClick() {
                    showDanmuKeyMask();
                }

                @Override
                public void onBroadcastClick() {
                    showConfirmBroadDialog();
                }

                @Override
                public void onMusicClick() {
                    showQQMusicPanel();
                }
            });
            moreFunctionWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Restores the bottom buttons that are hidden while the window is shown.
                    bottomBtnGroup.setVisibility(View.VISIBLE);
                }
            });
        }
        // Shows the window at the bottom of the decor view and hides the bottom buttons, with
        // INVISIBLE keeping the layout stable until dismissal.
        moreFunctionWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        bottomBtnGroup.setVisibility(View.INVISIBLE);
    }

    private void showDanmuKeyMask() {
        // Created once and only shown when it is not already showing, so repeated clicks do not
        // stack dialogs.
        if (danmuKeyMaskDialog == null) {
            danmuKeyMaskDialog = new DanmuKeyMaskDialog(this);
        }
        if (!danmuKeyMaskDialog.isShowing()) {
            danmuKeyMaskDialog.show();
        }
    }

    /**
     * 静音设置
     */
    protected void switchSoundOffSettings() {
        // Toggles mute only while a service is bound. The window, service, toast and isMicOn are
        // updated together so they stay consistent. The only call here comes from
        // moreFunctionWindow's callback, so the window exists when this runs.
        if (recorderService != null) {
            if (isMicOn) { //打开静音
                recorderService.setMuteValue(true);
                moreFunctionWindow.setMicOn(false);
                showToast("已关闭声音");
                isMicOn = false;
            } else {
                recorderService.setMuteValue(false);
                moreFunctionWindow.setMicOn(true);
                showToast("已开启声音");
                isMicOn = true;
            }
        }
    }

    public int getAudioMaxDB() {
        // Both dB getters return 0 with no service, which the ripple view reads as silence.
        return this.recorderService != null ? this.recorderService.getAudioMaxDB() : 0;
    }

    public int getAudioCurrentDB() {
        return this.recorderService != null ? this.recorderService.getAudioCurrentDB() : 0;
    }

    public interface IntentKey {
        /**
         * Intent extra key for the background image string that initViews loads into the voice
         * background.
         */
        String voiceLivingBgKey = "KEY_VOICE_LIVING_BG";
    }
}
