/*
 * Base screen for the live-broadcast recorder activities. It sets up the live-room message
 * dispatcher and business modules before the superclass setup, then forwards lifecycle events to
 * that dispatcher. It watches the free-flow proxy on mobile networks, shows remaining-traffic
 * toasts and stop/continue dialogs, and reposts danmu task messages to EventBus. Ending a
 * broadcast runs gotoSummaryActivity, which fills the shared mSummaryIntent through a chain of
 * requests before opening the summary screen and finishing. Subclasses supply the share window,
 * the music helper, verification submit and the other abstract hooks.
 */
package com.dy.live.activity;

import air.tv.douyu.comics.R;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.evmeto.dot.PointManager;
import com.evmeto.lib.utils.DYKeyboardUtils;
import com.evmeto.lib.utils.DYNumberUtils;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.lib.xdanmuku.bean.InteractAnchorAcceptBean;
import com.evmeto.lib.xdanmuku.bean.InteractTaskStatusBean;
import com.evmeto.lib.xdanmuku.bean.IntimateTaskBean;
import com.evmeto.lib.xdanmuku.bean.IntimateTaskListBean;
import com.evmeto.lib.xdanmuku.bean.IntimateTaskStatusBean;
import com.evmeto.lib.xdanmuku.bean.NovdayBean;
import com.evmeto.live.liveagent.core.LPManagerPolymer;
import com.evmeto.live.liveagent.core.LiveAgentHelper;
import com.evmeto.live.liveagent.interfaces.LiveAgentDispatchDelegate;
import com.evmeto.live.liveuser.manager.RoomInfoManager;
import com.evmeto.module.lottery.bean.OpenStatus;
import com.evmeto.sdk.freeflow.FreeFlowHandler;
import com.evmeto.sdk.freeflow.bean.FreeFlowBean;
import com.evmeto.sdk.freeflow.bean.FreeFlowContentBean;
import com.evmeto.sdk.freeflow.impl.OnFreeFlowListenerWrapper;
import com.dy.live.api.DYApiManager;
import com.dy.live.api.HttpCallback;
import com.dy.live.bean.LiveFeedbackBean;
import com.dy.live.room.liveremind.ILiveRemind;
import com.dy.live.room.liveremind.LiveRemindTool;
import com.dy.live.room.music.IQQMusic;
import com.dy.live.room.share.ILiveShare;
import com.dy.live.utils.DUtils;
import com.dy.live.widgets.dialog.IDismissListener;
import com.dy.live.widgets.dialog.ITwoButtonListener;
import tv.douyu.lib.ui.dialog2.InputFragmentDialog;
import com.orhanobut.logger.MasterLog;

import de.greenrobot.event.EventBus;

import java.text.DecimalFormat;

import tv.douyu.base.SoraApplication;
import tv.douyu.business.businessframework.LiveAgentRelationCenter;
import tv.douyu.business.yearaward.hegemony.HegemonyMgr;
import tv.douyu.business.yearaward.hegemony.event.abslayer.EventNovday;
import tv.douyu.business.yearaward.hegemony.view.dialog.HegemonyPkResultDialog;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.control.api.UnicomeFlowCallback;
import tv.douyu.control.manager.PlayerDialogManager;
import tv.douyu.enjoyplay.energytask.model.event.InteractAnchorStatusDmEvent;
import tv.douyu.enjoyplay.energytask.model.event.InteractTaskDmEvent;
import tv.douyu.enjoyplay.energytask.model.event.IntimateListDmEvent;
import tv.douyu.enjoyplay.energytask.model.event.IntimateStatusDmEvent;
import tv.douyu.enjoyplay.energytask.model.event.IntimateTaskDmEvent;
import tv.douyu.enjoyplay.energytask.util.EnergyDataManager;
import tv.douyu.lib.ui.dialog.LoadingDialog;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.model.bean.AutoUploadStatusBean;
import tv.douyu.model.bean.EnergyOpenStatusBean;
import tv.douyu.player.floatplayer.LPVideoFloatManager;

public abstract class AbstractRecorderActivity extends DanmuActivity {

    /**
     * sp的key
     */
    protected static final String SP_LIVE_LOT_TIPS = "sp_lot_box_active";

    /**
     * Created in onCreate, so it is null before that call.
     */
    public LoadingDialog mLoadingDialog;

    /**
     * PlayerDialogManager 网络状态弹窗UI管理类
     */
    private PlayerDialogManager playerDialogManager;

    /**
     * 开始直播的时间
     */
    protected long mStartLiveTime;

    /**
     * 跳转直播总结页的Intent
     */
    protected final Intent mSummaryIntent = new Intent();

    /**
     * 是否开麦克风
     */
    public boolean isMicOn = true;

    /**
     * 当前的流量状态信息内容
     */
    private FreeFlowContentBean flowContent;

    /**
     * 直播间消息分发
     */
    protected LiveAgentDispatchDelegate mLPMsgDispatcher;

    /**
     * Built in onPostCreate by the subclass's initQQMusic, so it is null until then; the music
     * wrappers below and onDestroy dereference it without a check.
     */
    private IQQMusic qqMusic;

    /**
     * Created at the end of onCreate; the remind methods below depend on that having run.
     */
    private ILiveRemind liveRemind;

    /**
     * 直播分享
     */
    private ILiveShare shareWindow;

    /**
     * 业务域
     */
    protected LiveAgentRelationCenter mLiveAgentCenter;

    /**
     * The dispatcher and business center are assigned before super.onCreate, so they are already
     * non-null during the superclass setup. The free-flow listener registered here is removed in
     * onDestroy.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LPManagerPolymer.init(this);
        mLPMsgDispatcher = LiveAgentHelper.dispatcher(this);

        mLiveAgentCenter = new LiveAgentRelationCenter(this);

        super.onCreate(savedInstanceState);
        LPVideoFloatManager.getInstance().release();

        mLoadingDialog = new LoadingDialog(this);
        playerDialogManager = new PlayerDialogManager(this);
        setKeepScreenOn(true);// 设置app在此页面保持常亮状态

        // 流量监听
        FreeFlowHandler.registerListener(new OnFreeFlowListenerWrapper() {
            @Override
            public void onFreeFlowEnough(long remainingSize) {
                String tips = getResources().getString(R.string.proxy_remain_flows);
                showFlowEnoughToast(tips, remainingSize);
            }

            @Override
            public void onFreeFlowWarn(long remainingSize) {
                String tips = getResources().getString(R.string.proxy_remain_flows);
                showFlowWarnToast(tips, remainingSize);
            }

            @Override
            public void onFreeFlowExceeded() {
                handleFreeFlowExceeded();
            }

            @Override
            public void onFreeFlowStatusChanged() {
                super.onFreeFlowStatusChanged();
                showWSFlowDialog();
            }
        });

        // Fetches free-flow traffic details once at startup so showWSInfoToast has flowContent to
        // work with.
        reportPageResume();  // 页面初始化时，拿取免流流量信息
        if (mLiveAgentCenter != null) {
            mLiveAgentCenter.initBroadcastModule(this);
        }
        liveRemind = new LiveRemindTool(this);
    }

    /**
     * Danmu messages sent from this screen go out through the live-room dispatcher obtained for
     * this activity.
     */
    @Override
    protected void initData() {
        super.initData();
        if (mDanmakuManager != null) {
            mDanmakuManager.setSendMsgDelegate(LiveAgentHelper.dispatcher(this));
        }
    }


    /**
     * The music helper is created here rather than in onCreate, so subclass views set up during
     * onCreate are already available to initQQMusic.
     */
    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        qqMusic = initQQMusic();
        qqMusic.init();
    }

    /**
     * The dispatcher is notified first and then nulled, so the null-guarded forwards in onResume,
     * onStop, onConfigurationChanged and finish do nothing afterwards. LPManagerPolymer.release
     * pairs with the init call in onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        qqMusic.release();
        SoraApplication.getInstance().getGlobalVaries().setInLiveRoom(false);
        FreeFlowHandler.unregisterListener();
        setKeepScreenOn(false); // 恢复系统默认状态
        SoraApplication.getInstance().getGlobalVaries().setInLiveRoom(false);
        if (mLPMsgDispatcher != null) {
            mLPMsgDispatcher.onActivityDestroy();
            mLPMsgDispatcher = null;
        }

        mLiveAgentCenter = null;
        LPManagerPolymer.release(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mLPMsgDispatcher != null) {
            mLPMsgDispatcher.onActivityResume();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mLPMsgDispatcher != null) {
            mLPMsgDispatcher.onActivityStop();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (mLPMsgDispatcher != null) {
            mLPMsgDispatcher.onConfigurationChanged(newConfig);
        }
    }

    /**
     * Many callbacks in this class end the screen through finish, so the dispatcher is told here
     * before super.finish, whichever path led to it.
     */
    @Override
    public void finish() {
        if (mLPMsgDispatcher != null) {
            mLPMsgDispatcher.onActivityFinish();
        }
        super.finish();
    }

    /**
     * Receives only non-empty text typed into the verification dialog.
     */
    protected abstract void onLiveVerifySubmit(String phone);

    /**
     * Asks for a phone number for the remote-start check. Cancel goes to the summary screen with a
     * non-empty stop reason, so the screen finishes at once without requesting statistics.
     */
    protected void liveVerification_new() {
        final InputFragmentDialog dialog = InputFragmentDialog.newInstance(getResources().getString(R.string.dialog_live_verify_content));
        dialog.setButtonListener(new ITwoButtonListener() {
            @Override
            public void onCancel() {
                DYKeyboardUtils.hideKeyboard(dialog.getActivity());
                gotoSummaryActivity("直播失败：未进行异地开播验证");
            }

            @Override
            public void onConfirm() {
                DYKeyboardUtils.hideKeyboard(dialog.getActivity());
                String text = dialog.getInputText();
                // Null or empty input shows a toast and does not call onLiveVerifySubmit.
                if (text == null || text.length() <= 0) {
                    showToast(getResources().getString(R.string.toast_phone_is_null));
                } else {
                    onLiveVerifySubmit(text);
                }
            }
        });
        dialog.show(getFragmentManager(), "InputFragmentDialog");
    }


    /**
     * 移动网络下免流可用时，查询免流流量信息
     */
    private void reportPageResume() {
        if (isMobileNetwork() && FreeFlowHandler.isWspxReady()) {
            if (!FreeFlowHandler.isProxyHealth()) {
                showWSFlowDialog();
            } else {
                String clientInfo = FreeFlowHandler.getWspxClientInfo();
                if (!TextUtils.isEmpty(clientInfo)) {
                    APIHelper.getInstance().queryUnicomFlow(clientInfo, new UnicomeFlowCallback() {
                        @Override
                        public void onSuccess(Object data) {
                            // Both success paths end in deliverSuccess, which does the parsing.
                            deliverSuccess((String) data);
                        }

                        @Override
                        public void onFailure(String code, String msg) {
                            super.onFailure(code, msg);
                        }

                        @Override
                        public void deliverSuccess(String data) {
                            super.deliverSuccess(data);
                            // The outdated flag is cleared before parsing, so it stays cleared
                            // even if parsing throws. On any exception flowContent keeps its
                            // previous value.
                            try {
                                SoraApplication.getInstance().getGlobalVaries().setFreeFlowInfoOutdated(false);
                                FreeFlowBean flowBean = JSON.parseObject(data, FreeFlowBean.class);
                                flowContent = flowBean.getContent();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * 移动网络免流时，提示当前流量状态
     */
    protected void showWSInfoToast() {
        if (FreeFlowHandler.isWspxReady() && isMobileNetwork()) {
            String tips = getResources().getString(R.string.proxy_remain_flows);
            if (flowContent != null && flowContent.getTotalSize() != -1) {
                if (TextUtils.equals(flowContent.getFlowStatus(), "0")) {
                    showFlowEnoughToast(tips, flowContent.getTotalSize() - flowContent.getFlowSize());
                } else if (TextUtils.equals(flowContent.getFlowStatus(), "1")) {
                    showFlowWarnToast(tips, flowContent.getTotalSize() - flowContent.getFlowSize());
                } else if (TextUtils.equals(flowContent.getFlowStatus(), "2")) {
                    handleFreeFlowExceeded();
                }

            } else if (flowContent != null) {
                ToastUtils.show((CharSequence) getResources().getString(R.string.proxy_using_flows));

            }
        }
    }

    /**
     * 告诉用户免流停止，有哪些操作
     */
    private void reportPagePause() {
        playerDialogManager.showFreeFlowDialog(1, true,
                new PlayerDialogManager.WifiDialogClickCallback() {
                    @Override
                    public void coContinuePlay() {
                        onWSFlowConfirmStart();
                    }

                    @Override
                    public void coStopPlay() {
                        finish();
                    }

                    @Override
                    public void coActivateFreeFlow() {
                        finish();
                    }

                    @Override
                    public void onReopenFreeFLow() {
                        finish();
                    }
                });

    }

    /**
     * Subscribes by EventBus's onEventMainThread naming, so it runs on the main thread. pkres "1",
     * "2" or "3" is passed straight through as the dialog type. Only type 1 also gets the anchor
     * nickname for the current room id. Any other value, null or empty, shows nothing.
     */
    public void onEventMainThread(EventNovday novday) {
        if (novday != null) {
            NovdayBean novdayBean = novday.getNovdayBean();
            if (novdayBean != null) {
                String pkres = novdayBean.getPkres();
                if (!TextUtils.isEmpty(pkres)) {
                    if ("1".equals(pkres)) {
                        HegemonyPkResultDialog hegemonyPkResultDialog = new HegemonyPkResultDialog(this, 1);
                        hegemonyPkResultDialog.setAnchorNickname(HegemonyMgr.getAuthorNickname(RoomInfoManager.getInstance().getRoomId()));
                        hegemonyPkResultDialog.show();
                    } else if ("2".equals(pkres)) {
                        HegemonyPkResultDialog hegemonyPkResultDialog = new HegemonyPkResultDialog(this, 2);
                        hegemonyPkResultDialog.show();
                    } else if ("3".equals(pkres)) {
                        HegemonyPkResultDialog hegemonyPkResultDialog = new HegemonyPkResultDialog(this, 3);
                        hegemonyPkResultDialog.show();
                    }
                }
            }
        }

    }

    /**
     * The link-mic and PK flags come from whichever concrete recorder subclass this is: portrait
     * asks its link-mic controller and landscape its link-PK controller. Any other subclass leaves
     * both false. PK is checked before link-mic when choosing the dialog texts.
     */
    protected void confirmToStopLive() {
        boolean isLinkMic = false;
        if (this instanceof RecorderCameraPortraitActivity) {
            isLinkMic = ((RecorderCameraPortraitActivity) this).getAnchorLinkMicController().isLinkMicOn();
        } else if (this instanceof RecorderCameraLandActivity) {
            isLinkMic = ((RecorderCameraLandActivity) this).getAnchorLinkPkController().isLinking();
        }

        boolean isPk = false;
        if (this instanceof RecorderCameraPortraitActivity) {
            isPk = ((RecorderCameraPortraitActivity) this).getAnchorLinkPkController().isLinkPking();
        } else if (this instanceof RecorderCameraLandActivity) {
            isPk = ((RecorderCameraLandActivity) this).getAnchorLinkPkController().isPkInProgress();
        }
        String message;
        String rightBtn;
        String leftBtn;
        if (isPk) {
            message = "";
            rightBtn = "";
            leftBtn = "";
        } else if (isLinkMic) {
            message = "";
            rightBtn = "";
            leftBtn = "";
        } else {
            message = "";
            rightBtn = "";
            leftBtn = "";
        }
        showDialog(this, null, message, rightBtn, leftBtn, new ITwoButtonListener() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onConfirm() {
                confirmStop();
            }
        });
    }

    /**
     * Same stop confirmation as confirmToStopLive, but the caller supplies the message.
     */
    protected void confirmToStopLiveMutex(String msg) {
        showDialog(this, null, msg, "", "", new ITwoButtonListener() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onConfirm() {
                confirmStop();
            }
        });
    }

    /**
     * In this class stopping only syncs the music state; it is protected and not final, so
     * subclasses can extend it.
     */
    protected void confirmStop() {
        deleteQQMusicFile();
    }

    /**
     * 直播结束数据统计页面
     */
    protected void gotoSummaryActivity(final String errorMsg) {
        disconnectDanmuServer();
        mSummaryIntent.setClass(this, LiveSummaryActivity3.class);
        mSummaryIntent.putExtra("startLiveTime", mStartLiveTime);

        // 传入最大热度
        mSummaryIntent.putExtra("maxAudienceCount", DYNumberUtils.toInt(String.valueOf(getMaxHotValue())));

        // 传入停止直播的错误信息
        mSummaryIntent.putExtra("liveStopReason", errorMsg);

        // 有停播原因时，直接跳转总结页面
        if (!TextUtils.isEmpty(errorMsg)) {
            startActivity(mSummaryIntent);
            finish();
        } else { // 直播时长过短时，直接跳转总结页面
            if (DUtils.isLiveTooShort(mStartLiveTime)) {
                mSummaryIntent.putExtra("getSummaryDataError", true);
                startActivity(mSummaryIntent);
                finish();
            } else {
                // 显示正在统计数据弹窗
                requestSummaryData(mSummaryIntent);
            }
        }
    }

    /**
     * 请求直播统计数据接口
     */
    private void requestSummaryData(final Intent intent) {
        showProgressDialog(this, "正在统计数据...", true, new IDismissListener() {
            @Override
            public void onDismiss() {
                intent.putExtra("getSummaryDataError", true);
                startActivity(intent);
                finish();
            }
        });

        DYApiManager.getInstance().getLiveCoverInfo(new HttpCallback<LiveFeedbackBean>() {
            @Override
            public void onSuccess(LiveFeedbackBean result, String msg) {
                checkAutoUpload(result);
            }

            @Override
            public void onFailure(int httpCode, String errCode) {
                checkAutoUpload(null);
            }
        });
    }

    /**
     * 拿到统计接口，则查询是否能自动上传成功
     */
    private void checkAutoUpload(final LiveFeedbackBean feedbackBean) {
        APIHelper.getInstance().getAutoUploadStatus(new DefaultCallback<AutoUploadStatusBean>() {
            @Override
            public void onSuccess(AutoUploadStatusBean data) {
                super.onSuccess(data);
                dismissDialog();

                mSummaryIntent.putExtra("anchor_can_auto_replay", data != null && data.canAutoUpload() &&
                       data.isAutoUploadOpen());

                mSummaryIntent.putExtra("feedbackBean", feedbackBean);
                startActivity(mSummaryIntent);
                finish();
            }

            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);
                dismissDialog();

                mSummaryIntent.putExtra("anchor_can_auto_replay", false);

                mSummaryIntent.putExtra("getSummaryDataError", true);

                startActivity(mSummaryIntent);
                finish();
            }

        });
    }

    /**
     * Type 2 dialog with the same four choices as reportPagePause; nothing is shown off a mobile
     * network. The display dot records first or repeated remind depending on whether the handler
     * reports its dialog as showing.
     */
    protected void showWSFlowDialog() {
        if (isMobileNetwork()) {
            playerDialogManager.showFreeFlowDialog(2, true,
                    new PlayerDialogManager.WifiDialogClickCallback() {
                        @Override
                        public void coContinuePlay() {
                            onWSFlowConfirmStart();
                        }

                        @Override
                        public void coStopPlay() {
                            finish();
                        }

                        @Override
                        public void coActivateFreeFlow() {
                            finish();
                        }

                        @Override
                        public void onReopenFreeFLow() {
                            finish();
                        }
                    });
            reportNowifiRemind(FreeFlowHandler.isDialogShowing());
        }
    }


    /**
     * 显示分享
     */
    protected void showSharePopWindow() {
        if (shareWindow == null) {
            shareWindow = initShareWindow();
        }
        shareWindow.show();
    }

    @NonNull
    protected abstract ILiveShare initShareWindow();

    /**
     * 埋点显示无wifi弹窗
     */
    private void reportNowifiRemind(boolean isFirstRemind) {
        PointManager.getInstance().addDot("show_nowifi_remind|page_studio_l",
                DotUtil.getRetryJson(isFirstRemind ? 1 : 2, true));
    }

    /**
     * 点击无wifi续播
     */
    private void giftListCallback() {
        PointManager.getInstance().addDot("click_nowifi_continue|page_studio_l", DotUtil.getTypeFlagJson(true));
    }

    /**
     * 点击无wifi停止直播
     */
    private void stationEffectCallback() {
        PointManager.getInstance().addDot("click_nowifi_stop|page_studio_l", DotUtil.getTypeFlagJson(true));
    }

    /**
     * 无WiFi埋点
     */
    private void reportNowifiContinueRemind(int showType) {
        PointManager.getInstance().addDot("show_nowifi_continue_remind|page_studio_l",
                DotUtil.getMsgTypeJson(showType, true));
    }

    protected abstract void showPrivilegeRemind();

    protected abstract void onWSFlowConfirmStart();

    /**
     * 请求能量任务的开启状态
     */
    public void requestEnergyTaskOpenStatus() {
        APIHelper.getInstance().getEnergyTaskOpenStatus(new DefaultCallback<EnergyOpenStatusBean>() {
            @Override
            public void onSuccess(EnergyOpenStatusBean data) {
                super.onSuccess(data);

                if (data != null) {

                    EnergyDataManager.getInstance().putData("ENERGY_ANCHER_ACTIVITY_OPNE_STATUS", data);
                    onShowEnergyTaskViewExit(TextUtils.equals("1", data.getIs_open()));
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);
            }
        });
    }

    protected abstract void onShowEnergyTaskViewExit(final boolean visiable);

    /**
     * 请求抽奖开启的状态
     */
    public void requestLotteryOpenStatus() {
        APIHelper.getInstance().getLotteryOpenStatus(new DefaultCallback<OpenStatus>() {
            @Override
            public void onSuccess(OpenStatus data) {
                super.onSuccess(data);
                if (data != null) {
                    lotteryOpenStatusResult(data);
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);
            }
        });
    }

    protected abstract void lotteryOpenStatusResult(OpenStatus openStatu);

    /**
     * Posted sticky so subscribers that register later still receive the latest task list. The
     * other task messages below use a plain post and reach only current subscribers.
     */
    @Override
    protected void onReceiveIntimateTaskList(final IntimateTaskListBean intimateTaskListBean) {
        EventBus.getDefault().postSticky(new IntimateListDmEvent(intimateTaskListBean));
    }

    @Override
    protected void onReceiveIntimateTask(IntimateTaskBean intimateTaskBean) {
        EventBus.getDefault().post(new IntimateTaskDmEvent(intimateTaskBean));
    }

    @Override
    protected void onReceiveIntimateTaskStatus(IntimateTaskStatusBean intimateTaskStatusBean) {
        EventBus.getDefault().post(new IntimateStatusDmEvent(intimateTaskStatusBean));
    }

    @Override
    protected void onReceiveInteractMessage(InteractTaskStatusBean interactTaskStatusBean) {
        MasterLog.debug("DanmuManager", "interact message push" + interactTaskStatusBean);
        EventBus.getDefault().post(new InteractTaskDmEvent(interactTaskStatusBean));
    }

    @Override
    protected void onReceiveAnchorTaskStatus(InteractAnchorAcceptBean interactTaskStatusBean) {
        MasterLog.debug("", "interact message push" + interactTaskStatusBean);
        EventBus.getDefault().post(new InteractAnchorStatusDmEvent(interactTaskStatusBean));
    }

    /**
     * Does nothing when isRoomIllegal reports true; otherwise it asks the remind tool to refresh
     * its state.
     */
    protected final void requestForBroadcastStatus() {
        if (isRoomIllegal()) {
            return;
        }

        liveRemind.refreshRemindState(true);
    }

    /**
     * showPrivilegeRemind runs only if the remind tool reports the remind as available.
     */
    protected final void getRemindBroadcastData() {
        liveRemind.checkRemindStatus(new LiveRemindTool.Result() {
            @Override
            public void onRemindAvailable() {
                showPrivilegeRemind();
            }
        });
    }

    protected final void showConfirmBroadDialog() {
        liveRemind.onRemindClick();
    }

    /**
     * These music wrappers call the helper without a null check, so they rely on onPostCreate
     * having run.
     */
    protected final void stopQQMusic() {
        qqMusic.closeMusic();
    }

    protected final void showQQMusicPanel() {
        qqMusic.openMusicDialog();
    }

    /**
     * Calls syncMusicState on the music helper; confirmStop reaches it through here.
     */
    protected final void deleteQQMusicFile() {
        qqMusic.syncMusicState();
    }

    protected final void qqMusicConnectService() {
        qqMusic.attachRecorder();
    }

    protected final void qqMusicDisconnectService() {
        qqMusic.detachRecorder();
    }

    @NonNull
    protected abstract IQQMusic initQQMusic();

    /**
     * 显示流量剩余***M的Toast
     */
    private void showFlowEnoughToast(String msg, long remainingFlow) {
        DecimalFormat df = new DecimalFormat("###0.0");
        double remain = DYNumberUtils.toDouble("" + (remainingFlow / 1024.0 / 1024));
        StringBuilder temp = new StringBuilder();
        temp.append(msg);
        temp.append(df.format(remain));
        temp.append("");
        ToastUtils.show((CharSequence) temp.toString());

        reportNowifiContinueRemind(1);
    }

    /**
     * 流量即将耗尽***M的Toast
     */
    private void showFlowWarnToast(String msg, long remainingFlow) {
        DecimalFormat df = new DecimalFormat("###0.0");
        double remain = DYNumberUtils.toDouble("" + (remainingFlow / 1024.0 / 1024));
        StringBuilder temp = new StringBuilder();
        temp.append(msg);
        temp.append(df.format(remain));
        temp.append("");
        ToastUtils.show((CharSequence) temp.toString());
        reportNowifiContinueRemind(2);
    }

    /**
     * 流量耗尽的处理
     */
    private void handleFreeFlowExceeded() {
        reportPagePause();
    }

}
