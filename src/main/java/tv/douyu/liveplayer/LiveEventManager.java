/*
 * Routes player-layer events that arrive at dispatchEvent to a matching handler. The handler
 * either talks to the danmu connection, starts another activity, opens a dialog, or sends a
 * derived event back to the player view's layers through Runnables posted on that view. Per-room
 * state lives in the fields: room info, member info, the follow flag and fan count, the last
 * online task and whether the entrance is showing. changeRoom resets that state, and the follow,
 * share, VIP and points-center handlers read it. Follow state enters from member-info updates,
 * follow and unfollow requests, sendLocalMessage and the relation center listener, and each of
 * these paths ends by broadcasting a DYRtmpFollowStateEvent.
 */
package tv.douyu.liveplayer;

import air.tv.douyu.comics.R;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.evmeto.dot.PointManager;
import com.evmeto.lib.dyrouter.api.DYRouter;
import com.evmeto.lib.utils.DYDensityUtils;
import com.evmeto.lib.utils.DYNumberUtils;
import com.evmeto.lib.utils.DYWindowUtils;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.lib.xdanmuku.bean.GiftBroadcastBean;
import com.evmeto.lib.xdanmuku.bean.GiftGlobalBean;
import com.evmeto.lib.xdanmuku.bean.MemberInfoResBean;
import com.evmeto.lib.xdanmuku.bean.OnlineGiftBean;
import com.evmeto.lib.xdanmuku.bean.OnlineTaskNotifyBean;
import com.evmeto.lib.xdanmuku.bean.RbceSerialBean;
import com.evmeto.lib.xdanmuku.bean.SynexpUpdateBean;
import com.evmeto.live.common.beans.GiftBean;
import com.evmeto.live.common.beans.RoomInfoBean;
import com.evmeto.live.common.beans.UserInfoBean;
import com.evmeto.live.common.events.GiftGlobalEvent;
import com.evmeto.live.common.events.LPJumpRoomEvent;
import com.evmeto.live.common.events.LPJumpWebRoomEvent;
import com.evmeto.live.common.events.RbceSerialEvent;
import com.evmeto.live.common.events.base.DYAbsLayerEvent;
import com.evmeto.live.common.inferfaces.IBroadcastModuleApi;
import com.evmeto.live.liveagent.core.LPManagerPolymer;
import com.evmeto.live.liveuser.manager.RoomInfoManager;
import com.evmeto.module.base.model.LiveRemindBean;
import com.evmeto.module.base.model.ShieldEffectBean;
import com.evmeto.module.base.provider.IModuleUserProvider;
import com.evmeto.module.base.utils.Constants;
import com.evmeto.module.enjoyplay.quiz.util.QuizUtils;
import com.evmeto.sdk.net.DYNetTime;
import com.orhanobut.logger.MasterLog;
import com.zhy.http.okhttp.request.RequestCall;

import tv.danmaku.ijk.media.player.PlayerQoS;
import tv.douyu.base.SoraApplication;
import tv.douyu.business.businessframework.LiveAgentRelationCenter;
import tv.douyu.business.livemodel.ILiveRoomFollowStatusChangeListener;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.Config;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.control.api.DefaultStringCallback;
import tv.douyu.control.manager.DYPushManager;
import tv.douyu.control.manager.GiftEffectManager;
import tv.douyu.control.manager.LoginDialogManager;
import tv.douyu.control.manager.RemindManager;
import tv.douyu.control.manager.ShareEventManager;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.control.manager.danmuku.LiveDanmuManager;
import tv.douyu.control.manager.linkingdanmu.LinkingDanmuPresenter;
import tv.douyu.enjoyplay.girl.bean.AnchorDataItem;
import tv.douyu.enjoyplay.girl.utils.GirlApi;
import tv.douyu.lib.ui.dialog.MyAlertDialog;
import tv.douyu.liveplayer.danmu.LPDanmuLogic;
import tv.douyu.liveplayer.dialog.LPFansDegreeFirDialog;
import tv.douyu.liveplayer.dialog.LPOpenNobleDialogHelper;
import tv.douyu.liveplayer.dialog.LPShare;
import tv.douyu.liveplayer.dialog.LPVipInfoDialog;
import tv.douyu.liveplayer.event.AdornFansBadgeEvent;
import tv.douyu.liveplayer.event.DYRtmpBaseEvent;
import tv.douyu.liveplayer.event.DYRtmpChangeRoomEvent;
import tv.douyu.liveplayer.event.DYRtmpFollowStateEvent;
import tv.douyu.liveplayer.event.DYRtmpLoginEvent;
import tv.douyu.liveplayer.event.DYRtmpNobleEvent;
import tv.douyu.liveplayer.event.GotoVerticalRoomEvent;
import tv.douyu.liveplayer.event.GotoVideoEvent;
import tv.douyu.liveplayer.event.LPAdornBadgeRetEvent;
import tv.douyu.liveplayer.event.LPCapturePlayerCacheEvent;
import tv.douyu.liveplayer.event.LPCodeLayerEvent;
import tv.douyu.liveplayer.event.LPFansDayAQEvent;
import tv.douyu.liveplayer.event.LPFansDayStateEvent;
import tv.douyu.liveplayer.event.LPFansIntimateDegreeEvent;
import tv.douyu.liveplayer.event.LPGiftBroadcastEvent;
import tv.douyu.liveplayer.event.LPGotoAudioRoomEvent;
import tv.douyu.liveplayer.event.LPJumpFansBadgeEvent;
import tv.douyu.liveplayer.event.LPMemberInfoUpdateEvent;
import tv.douyu.liveplayer.event.LPMomentPrevShowPop;
import tv.douyu.liveplayer.event.LPNoSpeakEvent;
import tv.douyu.liveplayer.event.LPOnlineTaskNotifyEvent;
import tv.douyu.liveplayer.event.LPRcvOnLineGiftEvent;
import tv.douyu.liveplayer.event.LPRcvShowGiftEvent;
import tv.douyu.liveplayer.event.LPReportDanmuEvent;
import tv.douyu.liveplayer.event.LPSealedUserEvent;
import tv.douyu.liveplayer.event.LPSendDanmuResultEvent;
import tv.douyu.liveplayer.event.LPSetAdminEvent;
import tv.douyu.liveplayer.event.LPShoppingDialogEvent;
import tv.douyu.liveplayer.event.LPShowShareTipEvent;
import tv.douyu.liveplayer.event.LPThirdNoSpeakEvent;
import tv.douyu.liveplayer.event.LPVipDialogEvent;
import tv.douyu.liveplayer.event.LiveSendDanmuEvent;
import tv.douyu.liveplayer.event.LpRecordEntraShowState;
import tv.douyu.liveplayer.event.LpSyncExpUpdateEvent;
import tv.douyu.liveplayer.event.SendVideoPublishEvent;
import tv.douyu.liveplayer.event.SendYuWanEvent;
import tv.douyu.liveplayer.event.UserIdentityUpdateEvent;
import tv.douyu.liveplayer.innerlayer.landscape.layer.LPLandscapeControlLayer;
import tv.douyu.liveplayer.innerlayer.landscape.layer.LPWatchTaskFullScreenLayer;
import tv.douyu.liveplayer.innerlayer.portrait.layer.LPPortraitControlLayer;
import tv.douyu.liveplayer.manager.DYJumpRoomManager;
import tv.douyu.liveplayer.outlayer.LPPortDanmuLayer;
import tv.douyu.misc.util.DYSDKBridgeUtil;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.model.bean.GiftCombBean;
import tv.douyu.model.bean.HomeFansDayEntra;
import tv.douyu.model.bean.RemindSwitchBean;
import tv.douyu.model.bean.UserIdentity;
import tv.douyu.player.core.layer.DYAbsLayer;
import tv.douyu.player.core.layer.DYAbsLayerGlobalEvent;
import tv.douyu.player.rtmp.DYRtmpPlayerView;
import tv.douyu.scoreconversion.widget.PointsCenterHeaderView;
import tv.douyu.scoreconversion.widget.PointsExchangeCenterView;
import tv.douyu.view.activity.AudioPlayerActivity;
import tv.douyu.view.activity.MobileBindActivity;
import tv.douyu.view.activity.MobilePlayerActivity;
import tv.douyu.view.activity.PlayerActivity;
import tv.douyu.view.activity.VideoAuthorCenterActivity;
import tv.douyu.view.dialog.GoodsListDialog;
import tv.douyu.view.view.RoomHideToast;
import tv.douyu.vod.DYVodActivity;

/**
 * Bound to one player view and the activity taken from it for its whole life, so every dialog it
 * opens and every activity it starts or finishes uses that one activity.
 */
public class LiveEventManager {
    private static final String TAG = "LiveEventManager";

    private DYRtmpPlayerView playerView;
    private Activity activity;
    private LiveDanmuManager danmuManager;
    /**
     * Source of gift and combo-gift metadata; the broadcast handlers use it to fill incoming beans
     * before forwarding them.
     */
    private GiftEffectManager giftEffectManager;
    /**
     * Latest online task notice, taken from a server notify event or from an award received inside
     * the points center. It is passed to each new points center view and cleared on room change.
     */
    private OnlineTaskNotifyBean lastOnlineTask;
    private DYJumpRoomManager jumpRoomManager;
    /**
     * Looked up through DYRouter the first time a video publish is sent, then reused. While it is
     * null an empty user id is sent.
     */
    private IModuleUserProvider userProvider;

    /**
     * Created on the first show and reused afterwards with new data bound each time. It is closed
     * by the room change branch of dispatchEvent.
     */
    private LPVipInfoDialog vipInfoDialog;
    /**
     * A new panel replaces this on every share request after the old one is closed. release and
     * changeRoom close it too.
     */
    public LPShare sharePanel;

    /**
     * A new dialog is built only when none exists or the previous one is no longer showing, so
     * repeated requests do not stack dialogs.
     */
    private MyAlertDialog bindMobileDialog;
    private GoodsListDialog goodsListDialog;
    private LPOpenNobleDialogHelper nobleDialogHelper;
    /**
     * Singleton shared with other code; set up in the constructor and released in release.
     */
    private ShareEventManager shareEventManager;
    /**
     * Holds the newest points center view; online task notices update it in place while it is
     * showing.
     */
    private PointsExchangeCenterView pointsCenterView;
    /**
     * Created lazily on the first hide toast and reused for later rooms.
     */
    private RoomHideToast hideToast;
    /**
     * Handle of the latest fans activity config request. onRoomConnected cancels it before
     * starting another.
     */
    private RequestCall fansDayRequest;
    /**
     * Null until setRoomInfo is called and again after every changeRoom. Share, follow, author
     * pages, VIP card and points center all return early while it is null.
     */
    @Nullable
    private RoomInfoBean roomInfo;
    /**
     * Set by the last member info update. Follow clicks are ignored until one has arrived.
     */
    private MemberInfoResBean memberInfo;
    /**
     * Room id captured when a follow or unfollow request starts. The callbacks compare it with the
     * current room, so a response that comes back after the user switched rooms changes nothing.
     */
    private String requestRoomId;
    /**
     * Mirrors the last LpRecordEntraShowState event and is handed to each new share panel; reset
     * on room change.
     */
    private boolean entraShowing;
    /**
     * Keeps the hide toast to at most one showing per room; changeRoom clears it.
     */
    private boolean hideToastShown = false;
    /**
     * Zero until setContentHeight is called, and showPointsCenter does nothing while it is zero.
     */
    private int pointsCenterOffset;
    /**
     * Latest identity from UserIdentityUpdateEvent; the VIP card is skipped while it is null.
     */
    private UserIdentity userIdentity;
    /**
     * Stored from LpSyncExpUpdateEvent or the setter. handleMemberInfoUpdate builds its own bean
     * and posts it to layers without assigning this field.
     */
    private SynexpUpdateBean synexpUpdate;
    private LPDanmuLogic danmuLogic;

    /**
     * Local fan count sent with the follow flag. Success of follow adds one, success of unfollow
     * takes one off, server values replace it, and changeRoom sets it to 0.
     */
    private int fansCount;
    /**
     * True while a follow or unfollow request is in flight; another click then only shows a wait
     * toast. Each request clears it in onComplete.
     */
    private boolean followRequesting;
    /**
     * Whether the user follows the current room; handleFollowClick uses it to choose between
     * follow and unfollow.
     */
    private boolean following;

    /**
     * Used after a successful follow turns the remind switch on. The launch remind value is stored
     * only when the server returns "1", so any other value or a null bean leaves RemindManager
     * unchanged.
     */
    private DefaultCallback<RemindSwitchBean> remindSwitchCallback = new DefaultCallback<RemindSwitchBean>() {
        @Override
        public void onSuccess(RemindSwitchBean bean) {
            handleRemindSwitch(bean);
        }

        public void handleRemindSwitch(RemindSwitchBean bean) {
            if (null != bean) {
                String state = bean.getLaunchRemind();
                if (null != state && "1".equals(state)) {
                    RemindManager.setLaunchRemind(state);
                }
            }

        }
    };

    /**
     * When the jump manager switches rooms inside this player, the change is fed back through
     * dispatchEvent as DYRtmpChangeRoomEvent. That way the same VIP dismissal and changeRoom reset
     * run as for any other room change.
     */
    private DYJumpRoomManager.OnCallBackListener roomJumpCallback = new DYJumpRoomManager.OnCallBackListener() {

        @Override
        public void onChangeRoom(String roomId) {
            dispatchEvent(new DYRtmpChangeRoomEvent(roomId));
        }

    };
    /**
     * A successful share is announced as a notice on the danmu connection; nothing is sent when
     * there is no danmu manager.
     */
    private ShareEventManager.OnShareSuccessListener shareSuccessListener = new ShareEventManager.OnShareSuccessListener() {

        @Override
        public void onShareSuccess(String msg) {
            if (danmuManager != null) {
                danmuManager.sendNotice(msg);
            }
        }
    };

    /**
     * Package-private. Looked up for the activity in the constructor. It carries follow changes in
     * both directions: into updateFollowState through the listener and out through
     * notifyRelationCenter.
     */
    LiveAgentRelationCenter relationCenter;

    /**
     * The activity is taken from the player view. The shared ShareEventManager is registered here
     * and must be released with release. relationCenter may be null, and then no follow sync
     * is done.
     */
    public LiveEventManager(LiveDanmuManager danmuManager,
                            DYRtmpPlayerView playerView,
                            GiftEffectManager giftEffectManager) {
        this.playerView = playerView;
        // Dereferenced here, so the player view passed in must not be null even though later
        // methods check it.
        this.activity = this.playerView.getActivity();
        this.giftEffectManager = giftEffectManager;
        this.danmuManager = danmuManager;

        // The jump manager reports in-player room switches back through roomJumpCallback.
        jumpRoomManager = new DYJumpRoomManager(this.playerView, activity);
        jumpRoomManager.setOnCallBackListener(roomJumpCallback);
        shareEventManager = ShareEventManager.getInstance();
        shareEventManager.loadShareConfig();
        // The success listener is set on the singleton, so shares started by share or by the panel
        // both end in a danmu notice.
        shareEventManager.setOnShareSuccessListener(shareSuccessListener);

        relationCenter = LPManagerPolymer.getManager(activity, LiveAgentRelationCenter.class);
        // Without a relation center no listener is set, and notifyRelationCenter skips its call.
        if (relationCenter != null) {
            relationCenter.setFollowStatusChangeListener(new ILiveRoomFollowStatusChangeListener() {
                @Override
                public void onFollowStatusChanged(boolean isFollow, int fansCount) {
                    updateFollowState(isFollow, fansCount);
                }
            });
        }
    }

    /**
     * Releases the singleton ShareEventManager set up in the constructor and closes an open share
     * panel.
     */
    public void release() {
        shareEventManager.release();
        if (sharePanel != null) {
            sharePanel.dismissShare();
        }
    }

    /**
     * Until this is called, sendDanmu drops every danmu without sending or posting a result.
     */
    public void setDanmuLogic(LPDanmuLogic danmuLogic) {
        this.danmuLogic = danmuLogic;
    }

    public SynexpUpdateBean getSynexpUpdate() {
        return synexpUpdate;
    }

    public void setSynexpUpdate(SynexpUpdateBean synexpUpdate) {
        this.synexpUpdate = synexpUpdate;
    }

    /**
     * Must be called again after each changeRoom, since changeRoom sets the room info to null.
     */
    public void setRoomInfo(RoomInfoBean roomInfo) {
        this.roomInfo = roomInfo;
    }

    /**
     * Shares through the ShareEventManager directly, without building the LPShare panel that
     * showShare uses.
     */
    public void share() {
        shareEventManager.share(activity);
    }

    /**
     * Sends to every layer through the player view's post queue, so delivery happens after the
     * current call returns. playerView is checked both before posting and again when the Runnable
     * runs.
     */
    @Deprecated
    private void postLayerEvent(final DYAbsLayerEvent event) {
        if (playerView == null)
            return;
        playerView.post(new Runnable() {
            @Override
            public void run() {
                if (playerView != null) {
                    playerView.sendAllLayerEvent(event);
                }
            }
        });
    }

    /**
     * Same deferred delivery as postLayerEvent, but through the layers' global event path.
     */
    private void postGlobalLayerEvent(final DYAbsLayerGlobalEvent event) {
        if (playerView == null)
            return;
        playerView.post(new Runnable() {
            @Override
            public void run() {
                if (playerView != null) {
                    playerView.sendAllLayerGlobalEvent(event);
                }
            }
        });
    }

    /**
     * Deferred delivery to the single layer of the given class; for example, handleGiftBroadcast
     * sends the show event only to LPPortDanmuLayer.
     */
    private void postLayerEventTo(final Class<? extends DYAbsLayer> layerClass, final DYAbsLayerEvent event) {
        if (playerView == null)
            return;
        playerView.post(new Runnable() {
            @Override
            public void run() {
                if (playerView != null) {
                    playerView.sendLayerEvent(layerClass, event);
                }
            }
        });
    }

    /**
     * Deferred delivery to the player view itself through onEvent rather than to its layers;
     * notifyFollowState uses this and postLayerEvent together.
     */
    private void postPlayerEvent(final DYAbsLayerEvent event) {
        if (playerView == null)
            return;
        playerView.post(new Runnable() {
            @Override
            public void run() {
                if (playerView != null) {
                    playerView.onEvent(event);
                }
            }
        });
    }
    /**
     * The instanceof chain is checked top to bottom and runs only the first match, so an event
     * that is an instance of two listed classes reaches only the earlier branch. Types not listed
     * are dropped without a log. The handling itself runs on the caller's thread; only events sent
     * back to layers through the post helpers are deferred.
     */
    public void dispatchEvent(DYAbsLayerEvent event) {
        if (event instanceof LPMemberInfoUpdateEvent) {
            handleMemberInfoUpdate((LPMemberInfoUpdateEvent) event);
        } else if (event instanceof DYRtmpBaseEvent) {
            handleBaseEvent(((DYRtmpBaseEvent) event));
        } else if (event instanceof DYRtmpLoginEvent) {
            handleLogin(((DYRtmpLoginEvent) event));
        } else if (event instanceof LPGotoAudioRoomEvent) {
            gotoAudioRoom(((LPGotoAudioRoomEvent) event));
        } else if (event instanceof GotoVerticalRoomEvent) {
            gotoVerticalRoom(((GotoVerticalRoomEvent) event));
        } else if (event instanceof GotoVideoEvent) {
            gotoVideo(((GotoVideoEvent) event));
        } else if (event instanceof DYRtmpChangeRoomEvent) {
            // The VIP card is closed here rather than in changeRoom, so it is closed only when the
            // change arrives as an event.
            if (vipInfoDialog != null && vipInfoDialog.isShowing()) {
                vipInfoDialog.dismiss();
            }
            changeRoom(((DYRtmpChangeRoomEvent) event));
        } else if (event instanceof LPJumpRoomEvent) {
            String roomId = ((LPJumpRoomEvent) event).getRoomId();
            // A jump to the room whose id matches RoomInfoManager's current id only shows a toast;
            // any other id goes to the jump manager.
            if (TextUtils.equals(roomId, RoomInfoManager.getInstance().getRoomId())) {
                ToastUtils.show("您已在该房间");
            } else {
                jumpRoomManager.jumpRoom(roomId);
            }
        } else if (event instanceof LPJumpWebRoomEvent) {
            LPJumpWebRoomEvent Evnet = ((LPJumpWebRoomEvent) event);
            String roomId = Evnet.getRoomId();
            String rid = Evnet.getRoomId();
            jumpRoomManager.jumpWebRoom(roomId, rid);
        } else if (event instanceof RbceSerialEvent) {
            RbceSerialBean serialBean = ((RbceSerialEvent) event).getRbceSerialBean();
            handleRbceSerial(serialBean);
        } else if (event instanceof GiftGlobalEvent) {
            GiftGlobalBean global = ((GiftGlobalEvent) event).getGiftGlobalBean();
            // The icon URL comes from the gift effect manager by getEid before the bean is wrapped
            // in a new event for the broadcast module. Without a player view or a registered
            // broadcast module the bean is dropped.
            global.setGiftUrl(giftEffectManager.getGiftUrl(global.getEid()));
            IBroadcastModuleApi broadcastModuleApi = null;
            if (playerView != null) {
                broadcastModuleApi = LPManagerPolymer.getManager(playerView.getActivity(), IBroadcastModuleApi.class);
                if (broadcastModuleApi != null) {
                    broadcastModuleApi.dispatchEvent(new GiftGlobalEvent(global));
                }
            }
        } else if (event instanceof LPGiftBroadcastEvent) {
            GiftBroadcastBean bc = ((LPGiftBroadcastEvent) event).getBroadcast();
            handleGiftBroadcast(bc);
        } else if (event instanceof LpSyncExpUpdateEvent) {
            SynexpUpdateBean synexpUpdate = ((LpSyncExpUpdateEvent) event).getExpUpdate();
            setSynexpUpdate(synexpUpdate);
        } else if (event instanceof LPFansDayAQEvent) {
            handleFansDayAq((LPFansDayAQEvent) event);
        } else if (event instanceof UserIdentityUpdateEvent) {
            // Only stored here; showVipDialog reads it later.
            userIdentity = ((UserIdentityUpdateEvent) event).getIdentity();
        } else if (event instanceof LPVipDialogEvent) {
            handleVipDialog((LPVipDialogEvent) event);
        } else if (event instanceof SendYuWanEvent) {
            sendYuWan((SendYuWanEvent) event);
        } else if (event instanceof AdornFansBadgeEvent) {
            adornFansBadge((AdornFansBadgeEvent) event);
        } else if (event instanceof LiveSendDanmuEvent) {
            // Passed on uncast; handleSendDanmu does the cast and stamps the player time first.
            handleSendDanmu(event);
        } else if (event instanceof LPRcvOnLineGiftEvent) {
            handleOnlineGift(((LPRcvOnLineGiftEvent) event));
        } else if (event instanceof DYRtmpNobleEvent) {
            showNobleDialog((DYRtmpNobleEvent) event);
        } else if (event instanceof LPShoppingDialogEvent) {
            showShoppingDialog((LPShoppingDialogEvent) event);
        } else if (event instanceof LPReportDanmuEvent) {
            LPReportDanmuEvent event1 = (LPReportDanmuEvent) event;
            // Report uid, cid and type go straight to the danmu connection as int params.
            danmuManager.setParamInt(event1.getUid(), event1.getCid(), event1.getReportType());
        } else if (event instanceof LPSetAdminEvent) {
            LPSetAdminEvent event2 = (LPSetAdminEvent) event;
            danmuManager.setAdmin(event2.getUid(), event2.getStatus());
        } else if (event instanceof LPThirdNoSpeakEvent) {
            danmuManager.sendThirdNoSpeak(((LPThirdNoSpeakEvent) event));
        } else if (event instanceof LPSealedUserEvent) {
            danmuManager.sendSealedUser(((LPSealedUserEvent) event));
        } else if (event instanceof LPNoSpeakEvent) {
            danmuManager.sendNoSpeak((LPNoSpeakEvent) event);
        } else if (event instanceof LPCodeLayerEvent) {
            // Code 7 resends the saved shield switches to the danmu connection, code 8 starts the
            // player's P2P SDK, and any other code is ignored.
            if (((LPCodeLayerEvent) event).getCode() == 7) {
                syncShieldSwitch();
            } else if (((LPCodeLayerEvent) event).getCode() == 8) {
                // 打开p2p
                playerView.getPlayerView().initP2p2Sdk();
            }
        } else if (event instanceof LPFansIntimateDegreeEvent) {
            showFansDegreeDialog((LPFansIntimateDegreeEvent) event);
        } else if (event instanceof LPJumpFansBadgeEvent) {
            String roomId = ((LPJumpFansBadgeEvent) event).getJumpParam();
            // Same current-room check as LPJumpRoomEvent, using the event's jump param as the room
            // id.
            if (TextUtils.equals(roomId, RoomInfoManager.getInstance().getRoomId())) {
                ToastUtils.show("您已在该房间");
            } else {
                jumpRoomManager.jumpRoom(roomId);
            }
        } else if (event instanceof LPOnlineTaskNotifyEvent) {
            handleOnlineTaskNotify((LPOnlineTaskNotifyEvent) event);
        } else if (event instanceof LpRecordEntraShowState) {
            // Only recorded; showShare reads it when it builds a panel.
            entraShowing = ((LpRecordEntraShowState) event).getShowing();
        } else if (event instanceof SendVideoPublishEvent) {
            String vid = ((SendVideoPublishEvent) event).getPublishId();
            sendVideoPublish(vid);
        }
    }

    /**
     * Sends the current room id, the user id and the published id as three params on the danmu
     * connection. Nothing is sent without a danmu manager.
     */
    private void sendVideoPublish(String vid) {
        if (danmuManager != null) {
            if (userProvider == null) {
                userProvider = DYRouter.getInstance().navigation(IModuleUserProvider.class);
            }
            String userId = userProvider != null ?
                    userProvider.getUid() : "";
            danmuManager.sendTripleParams(RoomInfoManager.getInstance().getRoomId(), userId, vid);
        }
    }

    /**
     * Stamps the danmu with the live time from the player's current QoS snapshot before sending. A
     * missing player view or QoS leaves the stamp at 0, and a negative live time is clamped, so a
     * live time of -1 is sent as 0.
     */
    private void handleSendDanmu(DYAbsLayerEvent event) {
        long playerSystemTime = 0L;
        LiveSendDanmuEvent event1 = (LiveSendDanmuEvent) event;
        if (playerView != null) {
            PlayerQoS qos = playerView.getCurrentPlayerQoS();
            if (qos != null) {
                playerSystemTime = qos.getLiveTime();
                if (playerSystemTime < 0) {
                    playerSystemTime = 0L;
                }
            }
        }
        event1.setTimestamp(playerSystemTime);
        sendDanmu(event1);
    }

    /**
     * Builds three ints from the saved shield setting: the first is always 0, the second is 1 when
     * part shield is on, and the third is 1 when full shield is on. For example, part on and full
     * off gives {0, 1, 0}, logged as "010" and sent as an int array.
     */
    private void syncShieldSwitch() {
        if (danmuManager != null) {
            ShieldEffectBean bean = Config.getInstance(activity).getShieldEffect();
            int[] infos = {0, (bean.isShieldPart() ? 1 : 0),
                    (bean.isShieldAll() ? 1 : 0)};
            StringBuffer sb = new StringBuffer();
            for (int i : infos) {
                sb.append("" + i);
            }
            MasterLog.info("xxx", "手动开关值：" + sb.toString());
            danmuManager.sendIntArray(infos);
        }
    }

    /**
     * A non-zero mode uses the four-argument dialog constructor and mode 0 the three-argument one.
     * Each call builds a new dialog into the field, so changeRoom closes only the newest.
     */
    private void showShoppingDialog(LPShoppingDialogEvent event) {

        if (event.getMode() != 0) {
            goodsListDialog = new GoodsListDialog(activity,
                    R.style.setting_birthday_dialog2, true, event.getMode());
        } else {
            goodsListDialog = new GoodsListDialog(activity,
                    R.style.setting_birthday_dialog2, true);
        }
        if (event.getRoomInfo() != null) {
            goodsListDialog.setRoomInfo(event.getRoomInfo());
        }

        goodsListDialog.show();
    }

    /**
     * The helper is created once and reused. A purchase click sends a dot only when the event
     * carries a non-empty dot tag, with the event's dot ext as extra data.
     */
    private void showNobleDialog(final DYRtmpNobleEvent event) {
        if (nobleDialogHelper == null) {
            nobleDialogHelper = new LPOpenNobleDialogHelper();
        }
        nobleDialogHelper.show(activity, event.getNobleType(), event.getRoomId(), new LPOpenNobleDialogHelper.OnPurchaseClickListener() {
            @Override
            public void onPurchaseClick() {
                if (!TextUtils.isEmpty(event.getDotTag())) {
                    PointManager.getInstance().sendDot(event.getDotTag(), event.getDotExt());
                }
            }
        });
    }

    /**
     * The share runs only when the gift's uid is the logged-in user, so gifts for other users and
     * null beans are ignored.
     */
    private void handleOnlineGift(LPRcvOnLineGiftEvent event) {
        OnlineGiftBean rcvBean = event.getOnlineGift();
        if (rcvBean != null) {
            if (UserInfoManger.getInstance().isCurrentUser(rcvBean.getUid())) {
                shareEventManager.shareOnlineGift(activity, event.getOnlineGift().getSil());
            }
        }
    }

    /**
     * Looks up the gift bean by gfid and copies its type, pc, name, mobile gif, gt and ef into the
     * broadcast, stamped with the local time in milliseconds. An unknown gift id logs and returns
     * without sending anything. The filled bean is then posted twice: once to the portrait danmu
     * layer as a show event and once to all layers as a broadcast event.
     */
    public void handleGiftBroadcast(GiftBroadcastBean broadcast) {
        GiftBean giftBean = giftEffectManager.getGiftBean(broadcast.getGfid());
        if (giftBean == null) {
            MasterLog.info(TAG, "giftBean is null");
            return;
        }
        broadcast.setType(giftBean.getType());
        broadcast.setPc(giftBean.getPC());
        broadcast.setTime(System.currentTimeMillis());
        broadcast.setGiftname(giftBean.getName());
        broadcast.setMobGif(giftBean.getMobGif());
        broadcast.setgType(giftBean.getGt());
        broadcast.setEf(giftBean.getEf());
        postLayerEventTo(LPPortDanmuLayer.class, new LPRcvShowGiftEvent(broadcast));
        postLayerEvent(new LPGiftBroadcastEvent(broadcast));
    }

    /**
     * Looks up the combo by ceid. Only when it is found are the name and broadcast icon copied
     * into the bean and a new RbceSerialEvent forwarded to the broadcast module; unknown combos
     * are dropped without a log.
     */
    public void handleRbceSerial(RbceSerialBean bean) {
        GiftCombBean combBean = giftEffectManager.getGiftCombBean(bean.getCeid());
        if (combBean != null) {
            bean.setGn(combBean.getName());
            bean.setGiftUrl(combBean.getM_bc_icon());
            IBroadcastModuleApi broadcastModuleApi = null;
            if (playerView != null) {
                broadcastModuleApi = LPManagerPolymer.getManager(playerView.getActivity(), IBroadcastModuleApi.class);
                if (broadcastModuleApi != null) {
                    broadcastModuleApi.dispatchEvent(new RbceSerialEvent(bean));
                }
            }
        }
    }

    /**
     * Does nothing until setDanmuLogic has been called. Either way the send result is posted to
     * all layers as LPSendDanmuResultEvent.
     */
    private void sendDanmu(final LiveSendDanmuEvent event) {
        MasterLog.info("dp", "准备发送的弹幕消息--->" + event.getUserId());
        if (danmuLogic != null) {
            // With an active linking session the send is deferred to the presenter's callback
            // instead of happening now.
            if (LinkingDanmuPresenter.isLinkActive()) {
                final LinkingDanmuPresenter presenter = LinkingDanmuPresenter.getCurrentPresenter();
                presenter.setOnSendLinkDanmu(new LinkingDanmuPresenter.OnSendLinkDanmu() {

                    @Override
                    public void onSend() {
                        // Replaces the message text with the presenter's link danmu id at the
                        // moment the callback fires.
                        event.setMessage(presenter.getLinkDanmuId());
                        postLayerEvent(new LPSendDanmuResultEvent(danmuLogic.sendDanmu(event)));
                    }

                });
            } else {
                postLayerEvent(new LPSendDanmuResultEvent(danmuLogic.sendDanmu(event)));
            }
        }
    }

    /**
     * The state returned by the danmu manager is posted to layers unchanged as
     * LPAdornBadgeRetEvent.
     */
    private void adornFansBadge(AdornFansBadgeEvent event) {
        int state = danmuManager.adornFansBadge(event.getRoomId(), event.getAdornType());
        postLayerEvent(new LPAdornBadgeRetEvent(state));
    }

    /**
     * A null or empty gift id sends nothing; otherwise the id goes to the danmu connection as a
     * command.
     */
    private void sendYuWan(SendYuWanEvent event) {
        if (!TextUtils.isEmpty(event.getGiftId())) {
            MasterLog.debug("yuwan-", "PlayerActivity SendYuWanEvent");
            danmuManager.sendCommand(event.getGiftId());
        }
    }

    /**
     * When the anchor level parses above 0, the card opens at once as not received. Otherwise the
     * privilege status is requested first. is_receive equal to "1" shows the card as received,
     * while a null bean or a failed request shows it as not received. Every path ends in
     * showVipDialog, which can still decide not to show it.
     */
    public void handleVipDialog(final LPVipDialogEvent event) {
        final UserInfoBean userInfoBean = event.userInfo;
        if (DYNumberUtils.parseInt(userInfoBean.getAnchorLevel()) > 0) {
            showVipDialog(event, false);
        } else {
            GirlApi.requestPrivilegeStatus(userInfoBean.getUid(), new DefaultCallback<AnchorDataItem>() {

                @Override
                public void onSuccess(AnchorDataItem bean) {
                    handleAnchorData(bean);
                }

                @Override
                public void onFailure(String code, String msg) {
                    super.onFailure(code, msg);
                    showVipDialog(event, false);
                }

                public void handleAnchorData(AnchorDataItem bean) {
                    super.onSuccess(bean);
                    if (null != bean) {
                        showVipDialog(event, TextUtils.equals(bean.getIs_receive(), "1"));
                    } else {
                        showVipDialog(event, false);
                    }
                }
            });
        }
    }

    /**
     * Returns silently without user info, without an identity, when either the owner id or the
     * admin id is null, or without room info. Owner and admin ids are stored on the user bean
     * through setMyRoomPg and setMyRoomRg together with the room id.
     */
    public void showVipDialog(LPVipDialogEvent event, boolean isReceived) {
        UserInfoBean userInfoBean = event.userInfo;
        if (userInfoBean == null || userIdentity == null) {
            return;
        }

        String owerId = userIdentity.getOwnerId();
        String adminId = userIdentity.getAdminId();
        if (owerId == null || adminId == null)
            return;
        if (roomInfo != null) {
            userInfoBean.setMyRoomPg(owerId);
            userInfoBean.setMyRoomRg(adminId);
            userInfoBean.setRoomId(roomInfo.getRoomId());
            if (vipInfoDialog == null) {
                vipInfoDialog = new LPVipInfoDialog(activity, R.style.MyDialogVipInfoStyle, playerView);
            }

            vipInfoDialog.bindUserInfo(userInfoBean, event.rank, isReceived);
            // The card is bound every time but shown only from a FragmentActivity and only while
            // no quiz is on screen.
            if (activity instanceof FragmentActivity && !QuizUtils.isQuizShowing(activity)) {
                vipInfoDialog.show();
            }
        }
    }

    /**
     * Null events or events without badge info are ignored; showIfNeeded decides whether the
     * dialog actually appears.
     */
    public void showFansDegreeDialog(LPFansIntimateDegreeEvent event) {
        if (event != null && event.memberBadgeInfo != null) {
            LPFansDegreeFirDialog.showIfNeeded(activity, event.memberBadgeInfo.getBadgeList(), playerView);
        }
    }
    /**
     * Question, title and answer go to the danmu connection as one parameter set.
     */
    private void handleFansDayAq(LPFansDayAQEvent event) {
        danmuManager.setParamPair(event.getQuestion(), event.getTitle(), event.getAnswer());
    }

    /**
     * Resets per-room state. The hide toast flag, follow flag, fan count, entrance flag and room
     * info are cleared before the player switches, so handlers running before the next setRoomInfo
     * see no room. Open login, share, noble, goods and points dialogs are closed, pending share
     * tasks are cancelled and the last online task is dropped. memberInfo and userIdentity keep
     * their old values until new events replace them.
     */
    public void changeRoom(DYRtmpChangeRoomEvent changeRoomEvent) {
        hideToastShown = false;
        following = false;
        fansCount = 0;
        entraShowing = false;
        roomInfo = null;
        LoginDialogManager.getInstance().dismiss(activity);
        if (sharePanel != null) {
            sharePanel.dismissShare();
        }
        playerView.changeRoom(changeRoomEvent.getRoomId());
        shareEventManager.cancelPendingTasks();
        if (nobleDialogHelper != null) {
            nobleDialogHelper.dismissDialog();
        }
        if (goodsListDialog != null) {
            goodsListDialog.dismiss();
        }
        if (pointsCenterView != null && pointsCenterView.isShowing()) {
            pointsCenterView.dismiss();
        }
        lastOnlineTask = null;
    }

    /**
     * Each goto method starts its target activity and then finishes the current one, so the player
     * screen does not stay underneath.
     */
    private void gotoVideo(GotoVideoEvent videoEvent) {
        DYVodActivity.show(activity, videoEvent.getVideoId(),
                Constants.DYVodActivitySource.SOURCE_LAND_END_PAGE.getSource());
        activity.finish();
    }

    private void gotoAudioRoom(LPGotoAudioRoomEvent event) {
        AudioPlayerActivity.show(activity, event.getRoomId());
        activity.finish();
    }

    private void gotoVerticalRoom(GotoVerticalRoomEvent event) {
        MobilePlayerActivity.show(activity, event.getRoomId(), event.getCoverUrl());
        activity.finish();
    }

    /**
     * A null or empty token becomes an empty action. The login dialog is tagged with the
     * activity's class name.
     */
    private void handleLogin(DYRtmpLoginEvent event) {
        String action = event.getToken();
        if (TextUtils.isEmpty(action)) {
            action = "";
        }
        LoginDialogManager.getInstance().showLoginDialog(activity, activity.getClass().getName(),
                action);
    }

    /**
     * The event must carry non-null member info. The oLev, oExp, oUpexp and oMinexp values are
     * posted to layers as an experience update. The follow flag becomes true when fl equals "1"
     * and the fan count is parsed from fans_count, and both are broadcast. When ih is "1" the hide
     * toast is shown and a dot is sent with nl as level, or "0" when nl is empty.
     */
    private void handleMemberInfoUpdate(LPMemberInfoUpdateEvent event) {
        MemberInfoResBean memberInfoResBean = event.getMemberInfo();
        memberInfo = memberInfoResBean;

        SynexpUpdateBean synexpUpdate = new SynexpUpdateBean();
        synexpUpdate.setLev(memberInfoResBean.getoLev());
        synexpUpdate.setExp(memberInfoResBean.getoExp());
        synexpUpdate.setUpexp(memberInfoResBean.getoUpexp());
        synexpUpdate.setMinexp(memberInfoResBean.getoMinexp());
        postLayerEvent(new LpSyncExpUpdateEvent(synexpUpdate));

        following = TextUtils.equals("1", memberInfoResBean.getFl());
        fansCount = DYNumberUtils.parseInt(memberInfoResBean.getFans_count());
        notifyFollowState();
        if (TextUtils.equals(memberInfo.getIh(), "1")) {
            showHideToast();
            PointManager.getInstance().sendDot("show_instealth_remind|page_studio_l",
                    DotUtil.toJsonPairs(new String[]{"level",
                            TextUtils.isEmpty(memberInfo.getNl()) ? "0"
                                    : memberInfo.getNl()}));
        }
    }

    /**
     * Types not listed, such as 3, 4 or 6, fall to default and do nothing.
     */
    private void handleBaseEvent(DYRtmpBaseEvent event) {
        switch (event.getType()) {
            case 0: // 关注
                handleFollowClick();
                break;
            case 1: // 主页
                gotoAuthorHome();
                break;
            case 2: // 分享
                showShare();
                break;
            case 5: // 绑定手机
                bindMobile();
                break;
            case 7: // 我的视频
                gotoAuthorCenter();
                break;
            case 8: // 兑换
                showPointsCenter();
                break;
            case 9: // 退出
                exitApp();
                break;
            default:
                break;
        }
    }

    /**
     * Shows a progress dialog that cannot be cancelled, then logs out, closes the dialog and
     * finishes the activity.
     */
    private void exitApp() {
        final SweetAlertDialog dialog = new SweetAlertDialog(activity, 5);
        dialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
        dialog.setTitleText("正在退出...");
        dialog.setCancelable(false);
        dialog.show();
        // The 500 ms delay is posted on the window's decor view, so the dialog is visible before
        // logout runs.
        activity.getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                UserInfoManger.getInstance().logout();
                dialog.dismiss();
                activity.finish();
            }
        }, 500);
    }

    /**
     * A request while the dialog is already visible does nothing. The positive button opens
     * MobileBindActivity with PlayerActivity's class name as the source extra. The dialog is shown
     * only while the activity exists and is not finishing.
     */
    private void bindMobile() {
        if ((bindMobileDialog == null) || (!bindMobileDialog.isShowing())) {
            bindMobileDialog = new MyAlertDialog(activity);
            bindMobileDialog.setMessage(activity.getString(R.string.bind_mobile));
            bindMobileDialog.showPositiveButton(activity.getString(R.string.goto_bind_mobile));
            bindMobileDialog
                    .setEventCallBack(new MyAlertDialog.EventCallBack() {

                        @Override
                        public void positiveEvent() {
                            Intent intent = new Intent(activity, MobileBindActivity.class);
                            intent.putExtra("fromActivityName", PlayerActivity.class.getName());
                            activity.startActivity(intent);

                            bindMobileDialog.dismiss();
                        }

                        @Override
                        public void negativeEvent() {
                            bindMobileDialog.dismiss();
                        }
                    });
            bindMobileDialog.setCancelable(true);

            if (activity != null && !activity.isFinishing()) {
                bindMobileDialog.show();
            }

        }
    }

    // 截屏分享
    public interface OnClickRoomScreenShareListener {
        void onRoomScreenShare();
    }
    /**
     * Called when the share panel reports a screen share; while it is null that action does
     * nothing.
     */
    public OnClickRoomScreenShareListener roomScreenShareListener;
    public void setOnClickRoomScreenShareListener(OnClickRoomScreenShareListener listener){
        this.roomScreenShareListener = listener;
    }

    public interface OnClickScreenShareLEMListener {
        void onScreenShare();
    }
    public OnClickScreenShareLEMListener screenShareLemListener;
    public void setOnClickScreenShareLEMListener(OnClickScreenShareLEMListener listener){
        this.screenShareLemListener = listener;
    }

    /**
     * new Handler() binds to the looper of the calling thread, so this must run on a thread that
     * has one. The flag makes the toast appear once per room even if later member info updates
     * repeat ih "1".
     */
    public void showHideToast(){
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                if (!hideToastShown) {
                    if (hideToast == null) {
                        hideToast = new RoomHideToast(activity);
                    }
                    hideToastShown = true;
                    hideToast.show();
                }
            }
        });
    }
    /**
     * Needs room info. Any open panel is closed first. Portrait builds a half-height vertical
     * panel, and landscape builds the full landscape panel and sends a dot.
     */
    private void showShare() {
        if (roomInfo != null) {
            if (sharePanel != null) {
                sharePanel.dismissShare();// 关闭之前的分享
            }
            if (DYWindowUtils.isPortrait()) {
                //竖屏半屏
                sharePanel = new LPShare(activity, LPShare.Mode.VERTICAL_HALF,
                        roomInfo, entraShowing);
            } else {
                //横屏全屏
                PointManager.getInstance().sendSimpleDot("show_fshare|page_studio_l");

                sharePanel = new LPShare(activity,
                        LPShare.Mode.LANDSCAPE_FULL_NEW,
                        roomInfo, entraShowing);
            }

            // The screen share callbacks are attached only on Lollipop and newer, so older devices
            // get a panel without them.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                sharePanel.setScreenShareListener(new LPShare
                        .ShareScreenListener() {

                    @Override
                    public void onShared(int platform) {
                        if (playerView != null
                                && !SoraApplication
                                .getInstance().getGlobalVaries().isMomentPrevShown()) {
                            // The moment preview tip goes to the control layer that matches the
                            // current orientation, and only while the global flag says the preview
                            // has not been shown yet.
                            if (DYWindowUtils.isLandscape()) {
                                playerView.sendLayerEvent(
                                        LPLandscapeControlLayer.class,
                                        new LPMomentPrevShowPop(
                                                "type_moment_prev_share_tip"));
                            } else {
                                //竖屏
                                playerView.sendLayerEvent(
                                        LPPortraitControlLayer.class,
                                        new LPMomentPrevShowPop(
                                                "type_moment_prev_share_tip"));
                            }
                        }
                    }

                    @Override
                    public void onCapture() {
                        // Capture is requested as a player event, not a layer event.
                        if (playerView != null) {
                            playerView
                                    .sendPlayerEvent(new LPCapturePlayerCacheEvent());
                        }
                    }

                    @Override
                    public void onScreenShare() {
                        if (roomScreenShareListener != null) {
                            roomScreenShareListener.onRoomScreenShare();
                        }
                    }
                });
            }

            sharePanel.showShare();
        }
    }

    /**
     * The same flag and count are sent twice, once to all layers and once to the player view, both
     * through post.
     */
    private void notifyFollowState() {
        postLayerEvent(new DYRtmpFollowStateEvent(following, fansCount));
        postPlayerEvent(new DYRtmpFollowStateEvent(following, fansCount));
    }

    /**
     * An empty upid shows a room-info error toast instead of opening the author center.
     */
    private void gotoAuthorCenter() {
        if (roomInfo == null) {
            MasterLog.info(TAG, "gotoVideoAuthorCenterPage but roomInfo is null");
            return;
        }
        String upid = roomInfo.getUpid();

        if (TextUtils.isEmpty(upid))
            ToastUtils.showRes(R.string.wrong_room_info);
        else
            VideoAuthorCenterActivity.show(activity, upid, roomInfo.getNickname());
    }

    /**
     * An empty owner uid shows the same room-info error toast instead of opening the space page.
     */
    private void gotoAuthorHome() {
        if (roomInfo == null) {
            MasterLog.info(TAG, "gotoAuthorHomePage but roomInfo is null");
            return;
        }

        String ownerUid = roomInfo.getOwnerUid();
        if (TextUtils.isEmpty(ownerUid))
            ToastUtils.showRes(R.string.wrong_room_info);
        else
            DYSDKBridgeUtil.openSpace(roomInfo.getOwnerUid());
    }

    /**
     * Ignored until both room info and member info are known; the follow flag then picks unfollow
     * or follow.
     */
    private void handleFollowClick() {
        if (roomInfo == null || memberInfo == null) {
            return;
        }

        if (following) {
            unfollow();
        } else {
            follow();
        }
    }

    /**
     * Checks run in order: own room, then login, then a request already in flight. The first
     * failing check shows its toast and nothing is sent. Otherwise the in-flight flag is set and
     * the room id is captured for the callbacks.
     */
    private void follow() {
        if (roomInfo.isOwnerRoom(UserInfoManger.getInstance().getUserString("uid"))) {
            ToastUtils.show(activity.getString(R.string.follow_self_room));
        } else if (!UserInfoManger.getInstance().isLogin()) {
            ToastUtils.show(activity.getString(R.string.follow_no_login));
        } else if (followRequesting) {
            ToastUtils.show(activity.getString(R.string.please_wait));
        } else {
            followRequesting = true;
            requestRoomId = roomInfo.getRoomId();
            APIHelper.getInstance().followAddRemind(activity, roomInfo.getRoomId(),
                    new DefaultCallback<LiveRemindBean>() {
                        @Override
                        public void onSuccess(LiveRemindBean bean) {
                            handleFollowRemind(bean);
                        }

                        // Clears the in-flight flag without checking the room, so a click in a new
                        // room can send again.
                        @Override
                        public void onComplete() {
                            super.onComplete();
                            followRequesting = false;
                        }

                        // Applies only when the bean is non-null and the current room is still the
                        // one requested. Success sets following, turns the remind switch on,
                        // updates push tags from the bean's remind and vod tags and notifies the
                        // relation center.
                        public void handleFollowRemind(LiveRemindBean bean) {
                            super.onSuccess(bean);
                            if (bean != null && roomInfo != null &&
                                    TextUtils.equals(roomInfo.getRoomId(), requestRoomId)) {
                                following = true;
                                // Adds one locally instead of refetching, so 120 fans becomes 121
                                // right away.
                                fansCount++;
                                // The share tip goes to the player view before the follow state is
                                // broadcast.
                                postPlayerEvent(new LPShowShareTipEvent());
                                notifyFollowState();
                                setRemindState(roomInfo.getRoomId(), roomInfo.getOwnerUid(), true);
                                DYPushManager.getInstance().updatePushTag(
                                        activity,
                                        bean.getRemindTag(),
                                        bean.getVodTag(),
                                        true
                                );
                                notifyRelationCenter();
                            }
                        }

                        // The server message is shown only while the requested room is still
                        // current and the message is not empty.
                        @Override
                        public void onFailure(String code, String msg) {
                            super.onFailure(code, msg);
                            if (roomInfo != null &&
                                    TextUtils.equals(roomInfo.getRoomId(), requestRoomId) &&
                                    !TextUtils.isEmpty(msg)) {
                                ToastUtils.show(msg);
                            }
                        }
                    }
            );
        }
    }

    /**
     * Following turns the remind switch on with "1". Unfollowing instead updates push tags with
     * the room id and owner uid and false. roomId and uid are used only in the unfollow branch.
     */
    private void setRemindState(String roomId, String uid, boolean followState) {
        if (followState) {
            APIHelper.getInstance().updateRemindSwitch(activity, "1", remindSwitchCallback);
        } else {
            DYPushManager.getInstance().updatePushTag(activity, roomId, uid, false);
        }
    }

    /**
     * Same login and in-flight guards as follow, without the own-room check, and the same room id
     * capture for the callbacks.
     */
    private void unfollow() {
        if (!UserInfoManger.getInstance().isLogin()) {
            ToastUtils.show(activity.getString(R.string.follow_no_login));
        } else if (followRequesting) {
            ToastUtils.show(activity.getString(R.string.please_wait));
        } else {
            followRequesting = true;
            requestRoomId = roomInfo.getRoomId();
            APIHelper.getInstance().cancelFollowMany(activity, roomInfo.getRoomId(),
                    new DefaultStringCallback() {
                        @Override
                        public void onSuccess(String bean) {
                            handleResult(bean);
                        }

                        @Override
                        public void onComplete() {
                            super.onComplete();
                            followRequesting = false;
                        }

                        // The returned string is not inspected. Any success for the still-current
                        // room shows a toast, clears the flag, updates push tags and notifies the
                        // relation center.
                        public void handleResult(String roomId) {
                            super.onSuccess(roomId);
                            if (roomInfo != null &&
                                    TextUtils.equals(roomInfo.getRoomId(), requestRoomId)) {
                                ToastUtils.show("取消关注");
                                following = false;
                                // Takes one off locally, so 120 fans becomes 119.
                                fansCount--;
                                notifyFollowState();
                                setRemindState(roomInfo.getRoomId(), roomInfo.getOwnerUid(), false);
                                notifyRelationCenter();
                            }
                        }

                        @Override
                        public void onFailure(String code, String msg) {
                            super.onFailure(code, msg);
                            if (roomInfo != null &&
                                    TextUtils.equals(roomInfo.getRoomId(), requestRoomId) &&
                                    !TextUtils.isEmpty(msg)) {
                                ToastUtils.show(msg);
                            }
                        }
                    }
            );
        }
    }

    /**
     * Cancels any earlier fans activity config request and starts a new one. The response is
     * sorted into phases by comparing the current server time in seconds with the warm, start and
     * end times.
     */
    public void onRoomConnected() {
        if (fansDayRequest != null) {
            fansDayRequest.cancel();
        }
        fansDayRequest = APIHelper.getInstance().getFansActivityConfig(
                new DefaultCallback<HomeFansDayEntra>() {
                    @Override
                    public void onSuccess(HomeFansDayEntra bean) {
                        handleFansDayEntra(bean);
                    }

                    public void handleFansDayEntra(HomeFansDayEntra bean) {
                        super.onSuccess(bean);
                        boolean fansDayWarm;
                        boolean inFansDay;
                        boolean openRevDanmu;
                        // A null bean or a null process leaves all three flags false.
                        if (bean != null && bean.getProcess() != null) {
                            long warmTime = DYNumberUtils.parseLong(bean.getWarmTime());
                            long endTime = DYNetTime.getServerTimeSeconds();
                            long startTime = DYNumberUtils.parseLong(bean.getStartTime());
                            long closeTime =DYNumberUtils.parseLong(bean.getEndTime());
                            // The local endTime holds the current server time and closeTime the
                            // configured end. Warm means warm <= now < start, in fans day means
                            // start <= now < end, and reverse danmu also needs the bean's flag.
                            // For example, warm 100, start 200, end 300 and now 250 gives warm
                            // false and in fans day true.
                            fansDayWarm = endTime >= warmTime && endTime < startTime;
                            inFansDay = endTime >= startTime && endTime < closeTime;
                            openRevDanmu = bean.openReverseDanmu()
                                    && endTime >= startTime
                                    && endTime < closeTime;
                        } else {
                            fansDayWarm = false;
                            inFansDay = false;
                            openRevDanmu = false;
                        }
                        // Results are written into room info and sent to all layers directly, not
                        // through post. Without room info they are dropped.
                        if (roomInfo != null) {
                            roomInfo.setRevDanmuEnable(openRevDanmu);
                            roomInfo.setInFansDay(inFansDay);
                            roomInfo.setInFansDayWarm(fansDayWarm);
                            if (playerView != null) {
                                playerView.sendAllLayerGlobalEvent(new LPFansDayStateEvent(roomInfo));
                            }
                        }
                    }
                }
        );
    }

    /**
     * The offset is dip2px of 58 plus the given offset. Calling this is what lets showPointsCenter
     * open at all.
     */
    public void setContentHeight(int offset) {
        pointsCenterOffset = DYDensityUtils.dip2px(58.0F) + offset;
    }

    /**
     * Needs room info and a non-zero offset. Each call builds a new view from the current room,
     * the offset, the last online task and the follow flag.
     */
    private void showPointsCenter() {
        if (roomInfo == null || pointsCenterOffset == 0) {
            return;
        }
        pointsCenterView = new PointsExchangeCenterView(
                activity,
                roomInfo.getRoomId(),
                pointsCenterOffset,
                lastOnlineTask
        );
        pointsCenterView.setFollow(following);
        pointsCenterView.setOnAwardReceivedListener(
                new PointsCenterHeaderView
                        .OnAwardReceivedListener() {
                    @Override
                    public void onAwardReceived(OnlineTaskNotifyBean bean, String coinOrFish) {
                        if (playerView != null) {
                            // An award received inside the view becomes the last task and is sent
                            // directly to the watch-task full-screen layer.
                            lastOnlineTask = bean;
                            playerView.sendLayerEvent(
                                    LPWatchTaskFullScreenLayer.class,
                                    new LPOnlineTaskNotifyEvent(bean));
                        }
                    }
                }
        );
        pointsCenterView.show();
    }

    /**
     * The task is remembered even while the points center is closed, so the next view starts from
     * it; an open view is updated in place.
     */
    private void handleOnlineTaskNotify(LPOnlineTaskNotifyEvent event) {
        lastOnlineTask = event.getOnlineTaskNotify();
        if (pointsCenterView != null && pointsCenterView.isShowing()) {
            pointsCenterView.updateTask(lastOnlineTask);
        }
    }

    /**
     * Marks the room as followed without sending a request. The parsed count replaces the local
     * one only when it is above 0, so "35" sets 35 and "0" keeps the old count. The follow state
     * is broadcast either way.
     */
    public void sendLocalMessage(String fansCount) {
        following = true;
        int fansCountInt = DYNumberUtils.parseInt(fansCount);
        if (fansCountInt > 0) {
            this.fansCount = fansCountInt;
        }
        notifyFollowState();
    }

    /**
     * Same rule as sendLocalMessage: non-positive counts are ignored.
     */
    private void updateFollowState(boolean isFollow, int fansCount) {
        // Unlike the follow and unfollow paths, this does not call notifyRelationCenter, so a
        // change reported by the relation center is not sent back to it.
        following = isFollow;
        if (fansCount > 0) {
            this.fansCount = fansCount;
        }
        notifyFollowState();
    }

    /**
     * Pushes the local flag and count out after a follow or unfollow succeeds; skipped when the
     * activity has no relation center.
     */
    private void notifyRelationCenter() {
        if (relationCenter != null) {
            relationCenter.notifyFollowStatusChanged(following, fansCount);
        }
    }
}
