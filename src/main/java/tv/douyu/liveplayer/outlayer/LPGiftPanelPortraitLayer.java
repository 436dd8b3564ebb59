/*
 * Runs the portrait gift panel of the live player: it takes layer events, sends each to a handler,
 * and slides the present widget up and down. Events that come in before the layout is inflated are
 * either dropped or stored in the inherited queue. handleGiftClick inflates the layout, opens the
 * panel and then drains that queue back through onEvent, so stored events are replayed once views
 * exist. setGiftPanelVisiable records isGiftShow, refreshes balances and runs a translation
 * animation whose listener sends LPGiftPannerShowEvent to the other layers. handleRcvYuWanEvent
 * reacts to fish-ball send results by result code.
 */
package tv.douyu.liveplayer.outlayer;

import air.tv.douyu.comics.R;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.evmeto.dot.PointManager;
import com.evmeto.lib.utils.DYDensityUtils;
import com.evmeto.lib.utils.DYWindowUtils;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.lib.xdanmuku.bean.YuwanBean;
import com.evmeto.live.common.events.base.DYAbsLayerEvent;
import com.evmeto.live.liveagent.core.LPManagerPolymer;
import com.evmeto.live.liveuser.manager.RoomInfoManager;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.orhanobut.logger.MasterLog;

import tv.douyu.business.businessframework.BaseBusinessMgr;
import tv.douyu.business.businessframework.FFAllMsgEventController;
import tv.douyu.business.yearaward.RcvNpwarnEvent;
import tv.douyu.business.yearaward.YearEndAwardMgr;
import tv.douyu.business.yearaward.hegemony.HegemonyMgr;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.lib.ui.dialog.MyAlertDialog;
import tv.douyu.liveplayer.event.DYRtmpLoginEvent;
import tv.douyu.liveplayer.event.GiftClickEvent;
import tv.douyu.liveplayer.event.LPCfgOrientationEvent;
import tv.douyu.liveplayer.event.LPComboGiftResEvent;
import tv.douyu.liveplayer.event.LPDanmuOnConnectEvent;
import tv.douyu.liveplayer.event.LPFansDayStateEvent;
import tv.douyu.liveplayer.event.LPFirstRechargeSuc_Single_Event;
import tv.douyu.liveplayer.event.LPGiftDataChangedEvent;
import tv.douyu.liveplayer.event.LPGiftPannerShowEvent;
import tv.douyu.liveplayer.event.LPMemberInfoUpdateEvent;
import tv.douyu.liveplayer.event.LPOnRoomConnectEvent;
import tv.douyu.liveplayer.event.LPPortiaitClick;
import tv.douyu.liveplayer.event.LPRcvDanmuStateEvent;
import tv.douyu.liveplayer.event.LPRcvYuWanEvent;
import tv.douyu.liveplayer.event.LPRecFansGiftEvent;
import tv.douyu.liveplayer.event.LPUpdateYuChiEvent;
import tv.douyu.liveplayer.event.LPUpdateYuWanEvent;
import tv.douyu.liveplayer.event.LPUserInfoUpdatedEvent;
import tv.douyu.liveplayer.event.RcvFullPropBagAttentionEvent;
import tv.douyu.liveplayer.event.RcvGiftComboTimeEvent;
import tv.douyu.liveplayer.event.SendYuWanEvent;
import tv.douyu.liveplayer.event.ShowGiftPannelEvent;
import tv.douyu.liveplayer.event.linkpk.LPLinkPkUpdateGiftPanelTipEvent;
import tv.douyu.liveplayer.giftpanel.mananger.LPConsumeVerificationManager;
import tv.douyu.liveplayer.giftpanel.mananger.LPGiftManager;
import tv.douyu.liveplayer.giftpanel.view.LPUIPresentWidget;
import tv.douyu.liveplayer.innerlayer.landscape.layer.LPGiftPanelBaseLayer;
import tv.douyu.liveplayer.manager.LPFansAttactTipManager;
import tv.douyu.misc.helper.SpHelper;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.misc.util.PlayerConfig;
import tv.douyu.misc.util.SwitchUtil;
import tv.douyu.model.event.CustomGetPropEvent;
import tv.douyu.model.event.RefreshPropEvent;
import tv.douyu.player.core.event.DYPlayerStatusEvent;
import tv.douyu.view.activity.TaskActivity;
import tv.douyu.view.eventbus.GiftPannerShowEvent;

public class LPGiftPanelPortraitLayer extends LPGiftPanelBaseLayer {
    /**
     * Kept so that showYuWanDialog does not build a second dialog while the first one is still
     * showing.
     */
    private MyAlertDialog yuWanDialog;
    private SpHelper spHelper;

    /**
     * Length of each panel slide in milliseconds, passed to setDuration at the end of
     * setGiftPanelVisiable.
     */
    private static final int animDuration = 400;
    /**
     * A fresh AnimatorSet is created for every show and hide call, after the previous one is cancelled.
     */
    private AnimatorSet giftPanelAnimator = new AnimatorSet();

    public LPGiftPanelPortraitLayer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initView() {
        // Both fields are set before super.initView(), so any inherited setup that reads
        // presentWidget finds the widget from the vertical layout.
        spHelper = new SpHelper();
        presentWidget = (LPUIPresentWidget) findViewById(R.id.gift_present_widget_vertical);
        super.initView();
    }

    @Override
    public void onActivityFinish() {
        super.onActivityFinish();
    }

    @Override
    protected int getLayoutResId() {
        // This layout must contain gift_present_widget_vertical; otherwise findViewById in
        // initView returns null and presentWidget stays null.
        return R.layout.lp_live_gift_panel_vertical;
    }

    /**
     * Opens the panel from a click. It inflates lazily, falls back to RoomInfoManager for room
     * info, and records a click dot when a room id exists. It shows the panel only if room info
     * exists, the gift map is not empty and giftWidget.checkValid accepts the room. Finally it
     * replays queued events.
     */
    private void handleGiftClick(GiftClickEvent event) {
        MasterLog.debug("micro_dot", "111111111111111111");

        if (event != null) {
            MasterLog.debug("micro_dot", "22222222222222222222");
            if (!this.mLayoutInflated) {
                // Inflation must come first, because presentWidget and the replayed handlers below
                // need the inflated views.
                inflate();
            }

            //点击礼物
            if (roomInfoBean == null) {
                roomInfoBean = RoomInfoManager.getInstance().getRoomInfoBean();
            }


            // The click dot is skipped when the room id is null, but the open attempt below still
            // goes ahead.
            if (roomInfoBean != null && roomInfoBean.getRoomId() != null) {
                MasterLog.debug("micro_dot", "DOT CLICK_HGIFT");
                PointManager.getInstance().dot("click_hgift|page_studio_l|1", roomInfoBean.getRoomId(), "");
            }

            if (roomInfoBean == null) {
                MasterLog.debug(TAG, "roomInfoBean = null");
            } else if (roomInfoBean.getGiftDataId() == null) {
                MasterLog.debug(TAG, "roomInfoBean.getGiftDataId() = null");
            }
            // All three gates must pass; an empty gift map, for example before gift data has
            // loaded, only logs a failure and leaves the panel closed.
            if (roomInfoBean != null && LPGiftManager.getInstance(getContext()).getGiftMap().size() > 0 && presentWidget.giftWidget.checkValid(roomInfoBean)) {
                // A user with no nickname gets a DYRtmpLoginEvent tagged with the click source
                // instead. The return also skips the queue drain below, so queued events wait for
                // a later click.
                if (!UserInfoManger.getInstance().hasNickname()) {
                    sendPlayerEvent(new DYRtmpLoginEvent("click_hgift"));
                    MasterLog.debug(TAG, "没有登录~~~");
                    return;
                }
                PointManager.getInstance().dot("show_hgift|page_studio_l|1", roomInfoBean.getRoomId(), "");
                MasterLog.debug("micro_dot", "DOT SHOW_HGIFT");

                setGiftPanelVisiable(true);
            } else {
                MasterLog.debug(TAG, "房间信息获取失败~~~");
            }
            // Replays each event stored while the layout was not inflated, through the same
            // dispatch. The loop stops when the queue is empty or its head is null.
            while (queue.size() > 0 && queue.peek() != null) {
                onEvent(queue.poll());
            }
        } else {
            MasterLog.debug(TAG, "giftClickEvent=null");
        }
    }

    /**
     * Sorts events into three groups. Balance, fans gift, player status, first recharge, combo
     * result and orientation events are handled only when inflated and are dropped otherwise.
     * Member info, danmu, room connect, gift data, combo time, full bag, fans day, user info and
     * link-pk tip events are queued until inflation. Prop red dot, show-panel and refresh-prop
     * events are handled in either state.
     */
    @Override
    public void onEvent(DYAbsLayerEvent event) {

        if (event != null) {

            // GiftClickEvent is tested in a separate if, so after handleGiftClick the event still
            // goes through the else-if chain below.
            if (event instanceof GiftClickEvent) {
                MasterLog.debug("micro_dot", "GiftClickEvent===========");
                GiftClickEvent giftClickEvent = (GiftClickEvent) event;
                handleGiftClick(giftClickEvent);
            }

            // Balance updates are dropped rather than queued before inflation; when the panel
            // opens, setGiftPanelVisiable pulls fresh values through updatePanelYuChiInfo and
            // updatePanelYuWanInfo.
            if (event instanceof LPUpdateYuChiEvent) {
                if (mLayoutInflated) {
                    LPUpdateYuChiEvent updateYuChiEvent = (LPUpdateYuChiEvent) event;
                    handleUpdateYuChiEvent(updateYuChiEvent);
                }

            } else if (event instanceof LPUpdateYuWanEvent) {
                if (mLayoutInflated) {
                    LPUpdateYuWanEvent updateYuWanEvent = (LPUpdateYuWanEvent) event;
                    handleUpdateYuWanEvent(updateYuWanEvent);
                }

            } else if (event instanceof LPRcvYuWanEvent) {
                if (mLayoutInflated) {
                    LPRcvYuWanEvent rcvYuWanEvent = (LPRcvYuWanEvent) event;
                    handleRcvYuWanEvent(rcvYuWanEvent);
                }

            } else if (event instanceof LPMemberInfoUpdateEvent) {
                if (!mLayoutInflated) {
                    MasterLog.debug(TAG, "add event to queue and Event=" + event.getClass().getSimpleName());
                    // Queued so the member data reaches the panel once handleGiftClick has
                    // inflated it and drained the queue.
                    queue.offer(event);
                } else {
                    LPMemberInfoUpdateEvent memberInfoUpdateEvent = (LPMemberInfoUpdateEvent) event;
                    handleMemberInfoUpdate(memberInfoUpdateEvent);
                }

            } else if (event instanceof LPRcvDanmuStateEvent) {
                if (!mLayoutInflated) {
                    MasterLog.debug(TAG, "add event to queue and Event=" + event.getClass().getSimpleName());
                    queue.offer(event);
                } else {
                    LPRcvDanmuStateEvent rcvDanmuStateEvent = (LPRcvDanmuStateEvent) event;
                    handleRcvDanmuStateEvent(rcvDanmuStateEvent);
                }

            } else if (event instanceof LPDanmuOnConnectEvent) {
                if (!mLayoutInflated) {
                    MasterLog.debug(TAG, "add event to queue and Event=" + event.getClass().getSimpleName());
                    queue.offer(event);
                } else {
                    LPDanmuOnConnectEvent danmuOnConnectEvent = (LPDanmuOnConnectEvent) event;
                    handleDanmuOnConnectEvent(danmuOnConnectEvent);
                }
            } else if (event instanceof LPRecFansGiftEvent) {
                if (mLayoutInflated) {
                    LPRecFansGiftEvent fansGiftEvent = (LPRecFansGiftEvent) event;
                    handleUpdateFansGiftEvent(fansGiftEvent);
                }

            } else if (event instanceof DYPlayerStatusEvent) {
                if (mLayoutInflated) {
                    DYPlayerStatusEvent orientationChangeEvent = (DYPlayerStatusEvent) event;
                    handleScreenOrientationChange(orientationChangeEvent);
                }

            } else if (event instanceof LPOnRoomConnectEvent) {
                if (!mLayoutInflated) {
                    MasterLog.debug(TAG, "add event to queue and Event=" + event.getClass().getSimpleName());
                    queue.offer(event);
                } else {
                    LPOnRoomConnectEvent dMOnRoomConnectEvent = (LPOnRoomConnectEvent) event;
                    onRoomConnectedHandler(dMOnRoomConnectEvent.getRoomInfo());
                }

            } else if (event instanceof LPGiftDataChangedEvent) {
                if (!mLayoutInflated) {
                    MasterLog.debug(TAG, "add event to queue and Event=" + event.getClass().getSimpleName());
                    queue.offer(event);
                } else {
                    LPGiftDataChangedEvent giftDataChangedEvent = (LPGiftDataChangedEvent) event;
                    // The new map is kept on the layer and also handed to propWidget, so gift and
                    // prop views read the same data.
                    mGiftBeanMap = giftDataChangedEvent.getGiftDataMap();

                    presentWidget.propWidget.setmGiftBeanMap(mGiftBeanMap);
                }
            } else if (event instanceof RcvGiftComboTimeEvent) {
                if (!mLayoutInflated) {
                    MasterLog.debug(TAG, "add event to queue and Event=" + event.getClass().getSimpleName());
                    queue.offer(event);
                } else {
                    RcvGiftComboTimeEvent rcvGiftComboTimeEvent = (RcvGiftComboTimeEvent) event;
                    handleGiftComboTimeEvent(rcvGiftComboTimeEvent);
                }

            } else if (event instanceof LPPortiaitClick) {
                // A tap in the portrait area only closes a panel that is inflated and open;
                // otherwise it does nothing.
                if (mLayoutInflated && isGiftShow) {
                    setGiftPanelVisiable(false);
                }

            } else if (event instanceof RcvFullPropBagAttentionEvent) {
                if (!mLayoutInflated) {
                    MasterLog.debug(TAG, "add event to queue and Event=" + event.getClass().getSimpleName());
                    queue.offer(event);
                } else {
                    // Before inflation this event is queued, so the toast appears when the panel
                    // is first opened.
                    ToastUtils.showRes(R.string.fansAttack_full_bag_attention);
                }

            } else if (event instanceof LPFansDayStateEvent) {
                if (!mLayoutInflated) {
                    MasterLog.debug(TAG, "add event to queue and Event=" + event.getClass().getSimpleName());
                    queue.offer(event);
                } else {
                    LPFansDayStateEvent fansDayStateEvent = (LPFansDayStateEvent) event;
                    handleFansDayStateEvent(fansDayStateEvent);
                }
            } else if (event instanceof LPFirstRechargeSuc_Single_Event) {
                if (mLayoutInflated) {
                    LPFirstRechargeSuc_Single_Event firstPayEvent = (LPFirstRechargeSuc_Single_Event) event;
                    handleAdornFirstRecharge6(firstPayEvent);
                }

            } else if (event instanceof LPUserInfoUpdatedEvent) {
                if (!mLayoutInflated) {
                    MasterLog.debug(TAG, "add event to queue and Event=" + event.getClass().getSimpleName());
                    queue.offer(event);
                } else {
                    LPUserInfoUpdatedEvent userInfoUpdatedEvent = (LPUserInfoUpdatedEvent) event;
                    handleLPUserInfoUpdatedEvent(userInfoUpdatedEvent);
                }

            } else if (event instanceof LPComboGiftResEvent) {
                if (mLayoutInflated) {
                    MasterLog.debug("gift_combo", "LPGiftPanelPortraitLayer handlerLPComboGiftResEvent");
                    LPComboGiftResEvent comboGiftResEvent = (LPComboGiftResEvent) event;
                    handlerLPComboGiftResEvent(comboGiftResEvent);
                }
            } else if (event instanceof LPLinkPkUpdateGiftPanelTipEvent) {
                if (!mLayoutInflated) {
                    MasterLog.debug(TAG, "add event to queue and Event=" + event.getClass().getSimpleName());
                    queue.offer(event);
                } else {
                    LPLinkPkUpdateGiftPanelTipEvent e = (LPLinkPkUpdateGiftPanelTipEvent) event;
                    handleLinkpkUpdateTipEvent(e);
                }

            } else if (event instanceof LPCfgOrientationEvent) {
                if (mLayoutInflated) {
                    LPCfgOrientationEvent e = (LPCfgOrientationEvent) event;
                    // Only the switch to portrait is handled. It tells the year-end and hegemony
                    // managers that the view is not landscape, then passes this layer to
                    // BaseBusinessMgr.setGiftPanelTop2.
                    if (!e.landscape) {
                        //竖屏
                        YearEndAwardMgr yearEndAwardMgr = LPManagerPolymer.getManager(getContext(), YearEndAwardMgr.class);
                        if (yearEndAwardMgr != null) {
                            yearEndAwardMgr.setIsLandScape(false, this, null);
                        }
                        // This is the inherited mHegemonyMgr field; the LPGiftPannerShowEvent
                        // branch below declares a local of the same name that shadows it.
                        if (mHegemonyMgr != null) {
                            mHegemonyMgr.setIsLandScape(false, this);
                        }
                        BaseBusinessMgr.getInstance(getContext()).setGiftPanelTop2(this);
                    }
                }
            } else if (event instanceof LPGiftPannerShowEvent) {
                // Ignored unless the layout is inflated and the player reports portrait
                // orientation.
                if (!mLayoutInflated || getPlayer().getPlayerOrientation() != PlayerConfig.ScreenOrientation.PORTRAIT) {
                    return;
                }
                LPGiftPannerShowEvent e = (LPGiftPannerShowEvent) event;
                // Rewraps the show flag in GiftPannerShowEvent, the type that
                // YearEndAwardMgr.onEventMainThread takes.
                GiftPannerShowEvent showEvent = new GiftPannerShowEvent(e.show);

                YearEndAwardMgr yearEndAwardMgr = LPManagerPolymer.getManager(getContext(), YearEndAwardMgr.class);
                if (yearEndAwardMgr != null) {
                    yearEndAwardMgr.onEventMainThread(showEvent);
                }
                HegemonyMgr mHegemonyMgr = LPManagerPolymer.getManager(getContext(), HegemonyMgr.class);
                if (mHegemonyMgr != null) {
                }
            } else if (event instanceof RcvNpwarnEvent) {
                // The next branches do not check mLayoutInflated, so they guard against a null
                // presentWidget instead.
                if (presentWidget != null) {
                    presentWidget.showPropRedDot(true);
                }
            } else if (event instanceof CustomGetPropEvent) {
                if (presentWidget != null) {
                    presentWidget.showPropRedDot(true);
                }
            } else if (event instanceof ShowGiftPannelEvent) {
                // A false flag closes the panel only if it is open; a false flag on a closed panel
                // does nothing. A true flag goes through handleGiftClick with a synthetic click,
                // so the same inflate, login and validity checks apply.
                boolean isShow = ((ShowGiftPannelEvent) event).getVisible();
                if (isGiftShow && !isShow) {
                    setGiftPanelVisiable(false);
                } else if (isShow) {
                    handleGiftClick(new GiftClickEvent(true));
                }
            } else if (event instanceof RefreshPropEvent) {
                // Also handled in either inflation state; only needs presentWidget to exist.
                if (presentWidget != null) {
                    presentWidget.refreshProp();
                }
            }
        }

    }

    /**
     * Status 6401 hides the whole layer. Status 6402 first collapses the panel and then makes the
     * layer visible again, so it comes back with the panel closed.
     */
    @Override
    protected void handleScreenOrientationChange(DYPlayerStatusEvent orientationChangeEvent) {
        if (orientationChangeEvent != null) {
            if (orientationChangeEvent.status == 6401) {
                setVisibility(View.GONE);
            } else if (orientationChangeEvent.status == 6402) {
                setGiftPanelVisiable(false);
                setVisibility(View.VISIBLE);
            }
        }

    }

    @Override
    protected void handleRcvYuWanEvent(LPRcvYuWanEvent rcvYuWanEvent) {
        // Acts on the result code from getYuwan_r and ignores codes it does not list. Code "0"
        // stores the remaining balance under the "gold1" preference, updates both gift widgets,
        // starts the combo animation and sends the fans-attack and gift events. Code "283" shows
        // the dialog, and code "363" starts verification.
        if (rcvYuWanEvent != null && rcvYuWanEvent.getYuwan() != null) {
            final YuwanBean yuwanBean = rcvYuWanEvent.getYuwan();
            // The gift id is captured as a final local so the combo and event calls for code "0"
            // use the same id.
            final String yuwan_gfid = yuwanBean.getYuwan_gfid();
            if (yuwanBean != null && yuwanBean.getYuwan_r() != null) {
                switch (yuwanBean.getYuwan_r()) {
                    case "0":
                        UserInfoManger.getInstance().putStringPref("gold1", yuwanBean.getYuwan_sb());
                        presentWidget.giftWidget.setYuWan(yuwanBean.getYuwan_sb());
                        presentWidget.nobleGiftWidget.setYuWan(yuwanBean.getYuwan_sb());
                        startComboAnim(yuwan_gfid, true);
                        sendFansAttackEvent(yuwan_gfid);
                        sendGiftEvent(yuwan_gfid, 8);
                        MasterLog.debug(TAG, "剩余的【鱼丸】数量信息 -----> " + yuwanBean.toString());
                        break;

                    case "283":
                        showYuWanDialog();
                        break;
                    case "363": //二次验证
                        // getContext() must be an Activity here; any other context makes the cast
                        // throw ClassCastException.
                        LPConsumeVerificationManager.getInstance(getContext()).checkVerification((Activity) getContext(), yuwanBean.getYuwan_gfid(), new LPConsumeVerificationManager.ConsumeVerificationCallback() {
                            @Override
                            public void onVerifySuccess() {
                                MasterLog.debug(TAG, "异地赠送鱼丸 OnSendYuWan---giftId=" + yuwanBean.getYuwan_gfid());
                                // After a successful check the same gift id is sent again as a
                                // SendYuWanEvent; failure and cancel do nothing.
                                sendPlayerEvent(new SendYuWanEvent(yuwanBean.getYuwan_gfid()));
                            }

                            @Override
                            public void onVerifyFail(String error) {
                            }

                            @Override
                            public void onVerifyCancel() {
                            }
                        });
                        ToastUtils.show((CharSequence) getContext().getString(R.string.phone_verification_error_toast));
                        break;
                    default:
                        break;
                }
            }
        } else {
            MasterLog.debug(TAG, "rcvYuWanEvent=null");
        }

    }

    /**
     * Builds a new dialog only when none exists or the last one is no longer showing, so repeated
     * "283" results do not stack dialogs.
     */
    public void showYuWanDialog() {
        if (yuWanDialog == null || !yuWanDialog.isShowing()) {
            yuWanDialog = new MyAlertDialog(getContext());
            yuWanDialog.setMessage((CharSequence) "您的鱼丸不足，做任务可领取更多鱼丸");
            yuWanDialog.showPositiveButton("免费领鱼丸");
            yuWanDialog.setEventCallBack(new MyAlertDialog.EventCallBack() {
                @Override
                public void positiveEvent() {
                    // Orientation is read when the button is pressed, not when the dialog was
                    // shown, so the dot names follow the current window state.
                    if (DYWindowUtils.isLandscape()) {
                        PointManager.getInstance().dot("click_fgift_send_get|page_studio_l|1", DotUtil.getRoomIdFromContext(getContext()), null);
                        PointManager.getInstance().dot("show_fgift_send_get_task|page_studio_l", DotUtil.getRoomIdFromContext(getContext()), null);
                    } else {
                        PointManager.getInstance().dot("click_hgift_send_get|page_studio_l|1", DotUtil.getRoomIdFromContext(getContext()), null);
                        PointManager.getInstance().dot("show_hgift_send_get_task|page_studio_l", DotUtil.getRoomIdFromContext(getContext()), null);
                    }
                    // Like the verification path, this needs an Activity context to start
                    // TaskActivity.
                    SwitchUtil.startActivityWithIntent((Activity) getContext(), new Intent(getContext(), TaskActivity.class));
                }

                @Override
                public void negativeEvent() {

                }
            });
            // The dialog is made not cancelable.
            yuWanDialog.setCancelable(false);
            yuWanDialog.show();
            // The show dot is sent after show(), again chosen by the current window orientation
            // and not by this layer's fixed isLandscape.
            if (DYWindowUtils.isLandscape()) {
                MasterLog.debug("micro_dot", "DOT SHOW_FGIFT_SEND_GET");
                PointManager.getInstance().dot("show_fgift_send_get|page_studio_l|1", DotUtil.getRoomIdFromContext(getContext()), null);
            } else {
                MasterLog.debug("micro_dot", "DOT SHOW_HGIFT_SEND_GET");
                PointManager.getInstance().dot("show_hgift_send_get|page_studio_l|1", DotUtil.getRoomIdFromContext(getContext()), null);
            }
        }
    }

    @Override
    protected void setGiftPanelVisiable(final boolean visible) {

        if (giftPanelAnimator != null) {

            isGiftShow = visible;
            LPFansAttactTipManager.getInstance().setGiftPanelShow(visible);

            // Balances are refreshed and the widget is made visible before the slide, so the panel
            // never slides in with stale numbers.
            if (visible) {
                updatePanelYuChiInfo();
                updatePanelYuWanInfo();
                presentWidget.setVisibility(View.VISIBLE);
            }

            presentWidget.onShowGiftPannel(visible);

            giftPanelAnimator.removeAllListeners();
            giftPanelAnimator.cancel();
            giftPanelAnimator = new AnimatorSet();
            giftPanelAnimator.setInterpolator(new LinearInterpolator());

            int panelHeight;
            // A measured height of 0 means the widget has not been laid out yet, so 275 dp is used
            // instead; at a density of 2.0 that is about 550 px.
            if (presentWidget.getMeasuredHeight() == 0) {
                panelHeight = DYDensityUtils.dip2px(275.0F);
            } else {
                panelHeight = presentWidget.getMeasuredHeight();
            }
            if (visible) {
                // Showing slides from panelHeight down to 0, and hiding does the reverse. With a
                // 600 px panel, the widget starts 600 px below its place and reaches it linearly
                // in 400 ms.
                giftPanelAnimator.playTogether(ObjectAnimator.ofFloat(presentWidget, "translationY", panelHeight, 0.0F));
                presentWidget.giftWidget.setSendBtn();
            } else {
                giftPanelAnimator.playTogether(ObjectAnimator.ofFloat(presentWidget, "translationY", 0.0F, panelHeight));
                presentWidget.showRankInfoView(false);
            }

            // Show work runs at the start and hide work runs at the end. Other layers therefore
            // hear "shown" as the slide begins and "hidden" only after the widget is GONE. Prop
            // data is loaded only after a show finishes, and startBtnsAnim runs at the end in both
            // directions.
            giftPanelAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    if (visible) {
                        sendAllLayerEvent(new LPGiftPannerShowEvent(true));
                        sendMsgChildrenEvent(FFAllMsgEventController.class, new LPGiftPannerShowEvent(true));
                        presentWidget.setVisibility(View.VISIBLE);
                        presentWidget.setClickable(false);
                    }
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (!visible) {
                        presentWidget.setVisibility(View.GONE);
                        presentWidget.setClickable(true);
                        sendAllLayerEvent(new LPGiftPannerShowEvent(false));
                        sendMsgChildrenEvent(FFAllMsgEventController.class, new LPGiftPannerShowEvent(false));
                    } else {
                        updatePropData();
                    }
                    presentWidget.startBtnsAnim(visible);
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            giftPanelAnimator.setDuration(animDuration).start();
        }
    }

    /**
     * The portrait layer reports gift type 0 to the base class.
     */
    @Override
    protected int getGiftType() {
        return 0;
    }

    @Override
    protected boolean isLandscape() {
        return false;
    }

    private void refreshYuWanInfo() {
        updatePanelYuWanInfo();
    }
}
