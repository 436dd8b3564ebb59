/*
 * Portrait-mode chat layer that inflates a danmu widget on first visibility and routes live-room
 * layer events to that widget's display methods. Before inflation, danmuWidget and giftTipsLayer
 * are null, so the display events are dropped; only the shield flag and the gift map are still
 * recorded. Room callbacks reset shielding, clear old messages and post a welcome pair on connect.
 * The widget calls back through the click, noble-purchase, moment-preview and touch methods, which
 * forward events to the player or to sibling layers. A delayed handler message hides the gift tips
 * view five seconds after the latest box-grab event.
 */
package tv.douyu.liveplayer.outlayer;

import air.tv.douyu.comics.R;

import android.content.Context;
import android.graphics.Color;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.evmeto.lib.utils.DYResUtils;
import com.evmeto.lib.utils.DYWindowUtils;
import com.evmeto.lib.xdanmuku.bean.DgbcBean;
import com.evmeto.lib.xdanmuku.bean.RankBean;
import com.evmeto.lib.xdanmuku.bean.RoomWelcomeMsgBean;
import com.evmeto.lib.xdanmuku.bean.UpbcBean;
import com.evmeto.live.broadcast.events.LPLiveCateRankUpEvent;
import com.evmeto.live.common.beans.GiftBean;
import com.evmeto.live.common.beans.RoomInfoBean;
import com.evmeto.live.common.beans.UserInfoBean;
import com.evmeto.live.common.events.AdornFirstRecharge6Event;
import com.evmeto.live.common.events.LPRcvAnbcEvent;
import com.evmeto.live.common.events.LPRcvFansBroadcastEvent;
import com.evmeto.live.common.events.base.DYAbsLayerEvent;
import com.evmeto.live.common.events.base.DYGlobalMsgEvent;
import com.evmeto.live.liveagent.core.LiveAgentHelper;
import com.evmeto.live.liveagent.interfaces.base.LAEventDelegate;
import com.evmeto.live.liveuser.manager.RoomInfoManager;
import com.orhanobut.logger.MasterLog;

import java.util.Map;

import tv.douyu.control.api.Config;
import tv.douyu.liveplayer.event.LPFirstRechargeSuc_Single_Event;
import tv.douyu.liveplayer.event.LPFloatNobleDanmaEvent;
import tv.douyu.liveplayer.event.LPGiftDataChangedEvent;
import tv.douyu.liveplayer.event.LPGiftNewBroadcastEvent;
import tv.douyu.liveplayer.event.LPLoginQueueFinishEvent;
import tv.douyu.liveplayer.event.LPLoginQueueResEvent;
import tv.douyu.liveplayer.event.LPLotteryEndEvent;
import tv.douyu.liveplayer.event.LPLotteryEndV2Event;
import tv.douyu.liveplayer.event.LPLotteryStartEvent;
import tv.douyu.liveplayer.event.LPLotteryStartV2Event;
import tv.douyu.liveplayer.event.LPPortiaitClick;
import tv.douyu.liveplayer.event.LPPromotionGameMsgEvent;
import tv.douyu.liveplayer.event.LPRcvAnchorMomentEvent;
import tv.douyu.liveplayer.event.LPRcvClearMsgEvent;
import tv.douyu.liveplayer.event.LPRcvDanmuMsgEvent;
import tv.douyu.liveplayer.event.LPRcvDanmuStateEvent;
import tv.douyu.liveplayer.event.LPRcvDgbcEvent;
import tv.douyu.liveplayer.event.LPRcvForbidEvent;
import tv.douyu.liveplayer.event.LPRcvGetBoxPropEvent;
import tv.douyu.liveplayer.event.LPRcvGetBoxYuWanGiftEvent;
import tv.douyu.liveplayer.event.LPRcvGotTitleEvent;
import tv.douyu.liveplayer.event.LPRcvLinkMicBroadcastEvent;
import tv.douyu.liveplayer.event.LPRcvMomentPreEvent;
import tv.douyu.liveplayer.event.LPRcvNobleProtectForbid;
import tv.douyu.liveplayer.event.LPRcvOnLineGiftEvent;
import tv.douyu.liveplayer.event.LPRcvRankUpEvent;
import tv.douyu.liveplayer.event.LPRcvRankUpGapEvent;
import tv.douyu.liveplayer.event.LPRcvScreenShotEvent;
import tv.douyu.liveplayer.event.LPRcvShareRoomEvent;
import tv.douyu.liveplayer.event.LPRcvShowGiftEvent;
import tv.douyu.liveplayer.event.LPRcvUpbcResEvent;
import tv.douyu.liveplayer.event.LPRcvUserLvlUpEvent;
import tv.douyu.liveplayer.event.LPRcvUserSupportEvent;
import tv.douyu.liveplayer.event.LPRcvWelcomeEvent;
import tv.douyu.liveplayer.event.LPRcvYwRewardEvent;
import tv.douyu.liveplayer.event.LPShareVideoSuccEvent;
import tv.douyu.liveplayer.event.LPShieldGiftEvent;
import tv.douyu.liveplayer.event.LPStartMomentPrevEvent;
import tv.douyu.liveplayer.event.LPVipDialogEvent;
import tv.douyu.liveplayer.innerlayer.landscape.danma.LPIClickDanmuListener;
import tv.douyu.liveplayer.widget.LPDanmuWidget;
import tv.douyu.player.rtmp.DYRtmpAbsLayer;
import tv.douyu.view.activity.NoblePurchaseActivity;
import tv.douyu.view.dialog.AuthorLevelChangeDialog;
import tv.douyu.view.dialog.LPAuthorLevelChangeDialog;

/**
 * Acts as a player layer, as the touch listener for the widget's message list, as a live-agent
 * delegate and as the widget's danmu click listener, so one instance receives all of these
 * callbacks.
 */
public class LPPortDanmuLayer extends DYRtmpAbsLayer implements View.OnTouchListener ,LAEventDelegate ,LPIClickDanmuListener{

    /**
     * Null until findViews runs after the first inflation; every widget call in onEvent sits
     * behind a null check on this field.
     */
    private LPDanmuWidget danmuWidget;
    /**
     * Guards inflateLayer so the layout is added to this layer only once, even if the
     * first-visible callback repeats.
     */
    private boolean inflated;
    /**
     * Message code for the layer handler: onEvent posts it with a delay and layerHandleMessage
     * reacts to it.
     */
    private static final int HIDE_GIFT_TIPS_MSG = 1;
    /**
     * Refreshed from the shield settings in Config on each LPShieldGiftEvent and reset to false on
     * room change; while true, noble-opening messages are not shown.
     */
    private boolean shieldAll;
    /**
     * Set once the welcome lines are posted and never reset in this class, not even in
     * onRoomChange, so the welcome appears at most once per layer instance.
     */
    private boolean welcomeShown;
    /**
     * Latest gift data from LPGiftDataChangedEvent, passed to the widget with each gift broadcast;
     * it stays null until the first such event arrives.
     */
    private Map<String, GiftBean> giftMap;
    private LPGiftChatBottomLayer giftTipsLayer;
    /**
     * Set only by onCreate; until then, touches on the list are not forwarded to the gift panel.
     */
    private boolean created=false;

    public LPPortDanmuLayer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registering on attach lets live-agent delegate callbacks reach this layer once it is in
        // a window.
        LiveAgentHelper.registerDelegate(getContext(), this);
    }

    @Override
    public void onCreate() {
        created=true;
    }

    @Override
    public void onRoomChange() {
        // Shielding starts off in a new room until the next shield event re-reads Config. clearMsg
        // drops the previous room's chat, but welcomeShown keeps its value.
        shieldAll = false;
        if (danmuWidget != null) {
            danmuWidget.clearMsg();
        }

    }

    @Override
    public void onRoomConnect() {
        super.onRoomConnect();
        RoomInfoBean roomInfoBean = RoomInfoManager.getInstance().getRoomInfoBean();
        if (!welcomeShown && danmuWidget != null) {
            // Posts two lines in order: the welcome text formatted with the anchor's nickname,
            // then the share prompt drawn in the parsed orange colour.
            danmuWidget.showDanmuConnectMsg(new LPRcvDanmuStateEvent(String.format(DYResUtils.getString(R.string.welcome_to_live_room), roomInfoBean.getNickname())));
            danmuWidget.showDanmuConnectMsg(new LPRcvDanmuStateEvent(DYResUtils.getString(R.string.welcome_share), Color.parseColor("#ff5500")));
            // Set only when the widget exists, so a connect that arrives before inflation leaves
            // the welcome to a later connect.
            welcomeShown = true;
        }
    }

    public void onFirstUserVisible(View layerRootView) {
        // Inflation must come first, because danmuWidget is null until findViews has run.
        inflateLayer();
        if(danmuWidget!=null) {
            danmuWidget.setTargetView(layerRootView);
        }
    }

    private void inflateLayer() {
        if (!inflated) {
            // Passing this as the root attaches the layout's children to this layer. findViews can
            // only succeed after this step, because the ids do not exist before it.
            inflate(getContext(), R.layout.layer_port_danmu, this);
            inflated = true;
            findViews();
            MasterLog.debug("danmu-dev-", "PortDanmuLayer inflateView...");
        }
    }

    private void findViews() {
        danmuWidget = (LPDanmuWidget) findViewById(R.id.danmu_widget);
        giftTipsLayer = (LPGiftChatBottomLayer) findViewById(R.id.dy_knock_gift_tips);
        // This layer is the click, portrait and list-touch listener, so widget interactions come
        // back through clickDanmu, jumpToNoblePurchase, showMomentPrev and onTouch.
        danmuWidget.setClickDanmuListener(this);
        danmuWidget.setShowFloatNobleListener(getShowFloatNobleListener());
        danmuWidget.setOnListTouchListener(this);
        danmuWidget.setPortListener(this);
    }

    /**
     * Each call builds a new listener that relays float-noble danmu events to LPNobleFloatLayer
     * through sendLayerEvent.
     */
    private LPDanmuWidget.IShowFloatNoble getShowFloatNobleListener() {
        return new LPDanmuWidget.IShowFloatNoble() {
            @Override
            public void showFloatNoble(LPFloatNobleDanmaEvent event) {
                sendLayerEvent(LPNobleFloatLayer.class, event);
            }
        };
    }

    @Override
    public void onEvent(DYAbsLayerEvent event) {
        super.onEvent(event);
        // These state updates run before the widget null check, so the shield flag and gift map
        // are already current once the widget is inflated.
        if (event instanceof LPShieldGiftEvent) {
            shieldAll = Config.getInstance(getContext()).getShieldEffect().isShieldAll();
        } else if (event instanceof LPGiftDataChangedEvent) {
            giftMap = ((LPGiftDataChangedEvent)event).getGiftDataMap();
        }

        if (danmuWidget != null) {
            // The chain is tested top to bottom and only the first matching branch runs; each
            // event type maps to one widget method.
            if (event instanceof LPRcvUpbcResEvent) {
                handleUpbcEvent((LPRcvUpbcResEvent) event);
            } else if (event instanceof LPRcvDgbcEvent) {
                handleDgbcEvent((LPRcvDgbcEvent) event);
            } else if (event instanceof LPRcvAnbcEvent) {
                RoomInfoBean roomInfoBean = RoomInfoManager.getInstance().getRoomInfoBean();
                // Requires room info, portrait orientation and no shield-all setting; otherwise
                // the event is only logged.
                if (roomInfoBean != null && DYWindowUtils.isPortrait() && !shieldAll) {
                    LPRcvAnbcEvent e = (LPRcvAnbcEvent) event;
                    danmuWidget.showOpenNoblity(e.getAnbcBean(), roomInfoBean);
                } else {
                    MasterLog.debug("danmu-dev-", "showOpenNoblity error : mRoomInfoBean is null");
                }
            } else if (event instanceof LPRcvDanmuStateEvent) {
                danmuWidget.showDanmuConnectMsg((LPRcvDanmuStateEvent) event);
            } else if (event instanceof LPRcvClearMsgEvent) {
                danmuWidget.clearMsg();
            } else if (event instanceof LPRcvFansBroadcastEvent) {
                danmuWidget.showFansLvlUp(((LPRcvFansBroadcastEvent) event).getBlabBean());
            } else if (event instanceof LPRcvGotTitleEvent) {
                danmuWidget.showUserGetTitle(((LPRcvGotTitleEvent) event).getGiftTitle());
            } else if (event instanceof LPRcvUserLvlUpEvent) {
                danmuWidget.showUserLvlUp(((LPRcvUserLvlUpEvent) event).getUpGrade());
            } else if (event instanceof LPRcvRankUpGapEvent) {
                danmuWidget.showRankUpGap(((LPRcvRankUpGapEvent) event).getNotifyGap());
            } else if (event instanceof LPRcvRankUpEvent) {
                danmuWidget.showRankUp(((LPRcvRankUpEvent) event).getRankUp());
            } else if (event instanceof LPRcvOnLineGiftEvent) {
                danmuWidget.showOnLineGift(((LPRcvOnLineGiftEvent) event).getOnlineGift());
            } else if (event instanceof LPRcvShowGiftEvent) {
                danmuWidget.showGiftEvent(((LPRcvShowGiftEvent) event).getGiftBroadcast(), giftMap);
            } else if (event instanceof LPRcvWelcomeEvent) {
                RoomWelcomeMsgBean msgBean = ((LPRcvWelcomeEvent) event).getRoomWelcomeMsg();
                RoomInfoBean roomInfoBean = RoomInfoManager.getInstance().getRoomInfoBean();
                if (roomInfoBean != null) {
                    // Adds the room's nickname to the welcome bean when room info is present.
                    // Without room info, the bean is shown unchanged.
                    msgBean.setNickNameRoom(roomInfoBean.getNickname());
                }
                danmuWidget.showWelcomeMsg(msgBean);
            } else if (event instanceof LPRcvShareRoomEvent) {
                danmuWidget.showShareMsg(((LPRcvShareRoomEvent) event).getShareRoomRes());
            } else if (event instanceof LPRcvGetBoxYuWanGiftEvent) {
                if (DYWindowUtils.isLandscape()) {
                    // This return leaves onEvent entirely, so in landscape the gift tips block
                    // below is skipped for this event as well.
                    return;
                }
                danmuWidget.showGetBoxYuWanGift(((LPRcvGetBoxYuWanGiftEvent) event).getGrabBoxBean());
            } else if (event instanceof LPRcvGetBoxPropEvent) {
                danmuWidget.showGetBoxPorpGift(((LPRcvGetBoxPropEvent) event).getBoxProp());
            } else if (event instanceof LPRcvMomentPreEvent) {
                danmuWidget.showMomentPrev(((LPRcvMomentPreEvent) event).getMomentPrev());
            } else if (event instanceof LPRcvUserSupportEvent) {
                danmuWidget.showSupportMsg(((LPRcvUserSupportEvent) event).getUserInfo());
            } else if (event instanceof LPRcvForbidEvent) {
                danmuWidget.showForbidMsg(((LPRcvForbidEvent) event).getBlackRes());
            } else if (event instanceof LPRcvNobleProtectForbid) {
                danmuWidget.showNobleProtectForbid(((LPRcvNobleProtectForbid) event).getProtectDukeBlack());
            } else if (event instanceof LPRcvLinkMicBroadcastEvent) {
                danmuWidget.showLinkMicResult(((LPRcvLinkMicBroadcastEvent) event).getLinkMicBroadcast());
            } else if (event instanceof LPRcvDanmuMsgEvent) {
                MasterLog.debug("danmu-dev-", "rcv danmuMsg...");
                danmuWidget.showDanmuMsg(((LPRcvDanmuMsgEvent) event).getDanmuMsg());
            } else if (event instanceof LPRcvScreenShotEvent) {
                danmuWidget.showScreenShotMsg(((LPRcvScreenShotEvent) event).getScreenShotShare());
            } else if (event instanceof AdornFirstRecharge6Event) {
                danmuWidget.showAdornFirstRecharge6Msg((AdornFirstRecharge6Event) event);
            } else if (event instanceof LPFirstRechargeSuc_Single_Event) {
                danmuWidget.showAdornFirstRecharge6ObtainDialog(((LPFirstRechargeSuc_Single_Event) event).getRechargeEvent());
            } else if (event instanceof LPRcvAnchorMomentEvent) {
                danmuWidget.showAnchorMomentPrev(((LPRcvAnchorMomentEvent) event).getAnchorMoment());
            } else if (event instanceof LPLotteryEndV2Event) {
                danmuWidget.showLotteryEndMsgV2(((LPLotteryEndV2Event) event).getLotteryEndV2());
            } else if (event instanceof LPLotteryEndEvent) {
                danmuWidget.showLotteryEndMsg(((LPLotteryEndEvent) event).getLotteryEnd());
            } else if (event instanceof LPLotteryStartEvent) {
                danmuWidget.showLotteryStartMsg(((LPLotteryStartEvent) event).getLotteryStart());
            } else if (event instanceof LPLotteryStartV2Event) {
                danmuWidget.showLotteryStartMsgV2(((LPLotteryStartV2Event) event).getLotteryStartV2());
            }else if (event instanceof LPLoginQueueResEvent) {
                danmuWidget.showLoginQueueMsg(((LPLoginQueueResEvent) event));
            }else if (event instanceof LPLoginQueueFinishEvent) {
                danmuWidget.clenLoginQueueMsg(((LPLoginQueueFinishEvent) event));
            }else if (event instanceof LPPromotionGameMsgEvent) {
                danmuWidget.showPromotionGameMsg((LPPromotionGameMsgEvent) event);
            }else if (event instanceof LPLiveCateRankUpEvent) {
                danmuWidget.showPrivilegeMsg(((LPLiveCateRankUpEvent) event).getBean());
            }else if (event instanceof LPShareVideoSuccEvent) {
                danmuWidget.showShareVideoSucc(((LPShareVideoSuccEvent) event).getShareVideoSuccess());
            }else if (event instanceof LPRcvYwRewardEvent) {
                danmuWidget.showYwReward(((LPRcvYwRewardEvent) event).getTribeYw());
            } else if (event instanceof LPGiftNewBroadcastEvent) {
                danmuWidget.showGiftNewBroadcastMsg(((LPGiftNewBroadcastEvent) event).getGiftNewBroadcast());
            }
        }

        // Runs after the dispatch chain and depends only on giftTipsLayer. Removing the pending
        // message first restarts the timer, so with grabs at 0 s and 3 s the tips hide at 8 s
        // rather than 5 s.
        if (giftTipsLayer != null && event instanceof LPRcvGetBoxYuWanGiftEvent) {
            // hide the gift tips again after five seconds
            getLayerHandler().removeMessages(HIDE_GIFT_TIPS_MSG);
            getLayerHandler().sendEmptyMessageDelayed(HIDE_GIFT_TIPS_MSG, 5 * 1000);
            giftTipsLayer.dealGrabBoxEvent(((LPRcvGetBoxYuWanGiftEvent) event).getGrabBoxBean());
        }
    }


    @Override
    public void onGlobalEvent(DYGlobalMsgEvent event) {

    }

    /**
     * Uses the anchor nickname from room info. If isShowWindow is true, the level-down goes to a
     * dialog; if false, it becomes a chat line. Without room info, nothing is shown and only a log
     * entry is written.
     */
    private void handleDgbcEvent(LPRcvDgbcEvent event) {
        DgbcBean dgbc = event.getDgbc();
        RoomInfoBean roomInfoBean = RoomInfoManager.getInstance().getRoomInfoBean();
        if (roomInfoBean != null) {
            if (dgbc.isShowWindow()) {
                new LPAuthorLevelChangeDialog(getContext()).showLevelDown(dgbc, roomInfoBean.getNickname());
            } else {
                danmuWidget.showAnchorLvUpFail(dgbc, roomInfoBean.getNickname());
            }
        } else {
            MasterLog.debug("danmu-dev-", "showAnchorLvUpFail error : mRoomInfoBean is null");
        }
    }

    private void handleUpbcEvent(LPRcvUpbcResEvent event) {
        UpbcBean upbcBean = event.getUpbc();
        // A null upbc bean is ignored silently. Otherwise the flow matches handleDgbcEvent: a
        // level-up dialog when isShowWindow is true, else a chat line, with the anchor nickname
        // taken from room info.
        if (upbcBean != null) {
            RoomInfoBean roomInfoBean = RoomInfoManager.getInstance().getRoomInfoBean();
            if (roomInfoBean != null) {
                if (upbcBean.isShowWindow()) {
                    new AuthorLevelChangeDialog(getContext()).showLevelUp(upbcBean, roomInfoBean.getNickname());
                } else {
                    danmuWidget.showAnchorLvlUp(upbcBean, roomInfoBean.getNickname());
                }
            } else {
                MasterLog.debug("danmu-dev-", "showAnchorLvlUp error : mRoomInfoBean is null");
            }
        }
    }

    @Override
    public void clickDanmu(RankBean rankBean, UserInfoBean userInfoBean) {
        sendPlayerEvent(new LPVipDialogEvent(userInfoBean, rankBean));
    }

    @Override
    public void jumpToNoblePurchase() {
        // Opening the purchase screen needs the room id, so the call does nothing while room info
        // is unavailable.
        RoomInfoBean roomInfoBean = RoomInfoManager.getInstance().getRoomInfoBean();
        if (roomInfoBean != null) {
            NoblePurchaseActivity.show(getContext(), roomInfoBean.getRoomId());
        }
    }

    @Override
    public void showMomentPrev(String uid) {
        // Relays the uid from the widget to the player, which owns the moment preview.
        sendPlayerEvent(new LPStartMomentPrevEvent(uid));
    }

    @Override
    public void layerHandleMessage(Message msg) {
        // The super call runs first so the base layer still handles its own message codes.
        super.layerHandleMessage(msg);

        switch (msg.what) {
            case HIDE_GIFT_TIPS_MSG:{
                if (giftTipsLayer != null) {
                    // Plays the slide-out on the tips view, then sets it to GONE so it takes no
                    // space until the next box-grab event.
                    giftTipsLayer.chatBottomViewOut();
                    giftTipsLayer.setVisibility(GONE);
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // After onCreate, every touch on the message list tells the portrait gift panel layer that
        // a click happened.
        if(created){
            sendLayerEvent(LPGiftPanelPortraitLayer.class,new LPPortiaitClick());
        }
        // Returning false leaves the touch unconsumed, so the list still scrolls and handles its
        // own clicks.
        return false;
    }
}
