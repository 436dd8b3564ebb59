/*
 * Base layer for a live-room gift panel: it builds the panel when inflated, wires its
 * standard-gift, noble-gift and prop widgets to the send, bubble and effect paths, loads room gift
 * data when the room connects, and keeps balances, combo timers and fan-day attack values current
 * through its handle* methods. Subclasses supply the layout, orientation, panel visibility and
 * gift-panel type used when these requests are built. Gift lookups go through mGiftBeanMap, which
 * stays null until gift data has loaded, so lookups before that do nothing. A room connect before
 * inflation is queued instead of handled, and presentWidget must be set before inflate runs.
 */
package tv.douyu.liveplayer.innerlayer.landscape.layer;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.evmeto.lib.utils.DYNumberUtils;
import com.evmeto.lib.xdanmuku.bean.ComboGiftResBean;
import com.evmeto.lib.xdanmuku.bean.GiftComboBean;
import com.evmeto.lib.xdanmuku.bean.GiftComboInfoBean;
import com.evmeto.lib.xdanmuku.bean.MemberInfoResBean;
import com.evmeto.live.common.beans.GiftBean;
import com.evmeto.live.common.beans.RoomInfoBean;
import com.evmeto.live.common.events.base.DYAbsLayerEvent;
import com.evmeto.live.common.events.base.DYGlobalMsgEvent;
import com.evmeto.live.liveagent.core.LPManagerPolymer;
import com.evmeto.live.liveagent.core.LiveAgentHelper;
import com.evmeto.live.liveagent.interfaces.base.LAEventDelegate;
import com.evmeto.live.liveuser.manager.RoomInfoManager;
import com.evmeto.sdk.net.DYNetTime;
import com.orhanobut.logger.MasterLog;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingDeque;

import okhttp3.Call;

import tv.douyu.business.businessframework.BaseBusinessMgr;
import tv.douyu.business.businessframework.gifthandle.GiftHandleManager;
import tv.douyu.business.businessframework.gifthandle.GiftParamBean;
import tv.douyu.business.yearaward.YearEndAwardMgr;
import tv.douyu.business.yearaward.hegemony.HegemonyMgr;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.control.api.DefaultListCallback;
import tv.douyu.control.api.JsonCallbackEx;
import tv.douyu.control.manager.Gift2KEffectController;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.liveplayer.event.LPComboGiftResEvent;
import tv.douyu.liveplayer.event.LPDanmuOnConnectEvent;
import tv.douyu.liveplayer.event.LPFansAttackEvent;
import tv.douyu.liveplayer.event.LPFansDayStateEvent;
import tv.douyu.liveplayer.event.LPFirstRechargeSuc_Single_Event;
import tv.douyu.liveplayer.event.LPMemberInfoUpdateEvent;
import tv.douyu.liveplayer.event.LPOnRoomConnectEvent;
import tv.douyu.liveplayer.event.LPRcvDanmuStateEvent;
import tv.douyu.liveplayer.event.LPRcvYuWanEvent;
import tv.douyu.liveplayer.event.LPRecFansGiftEvent;
import tv.douyu.liveplayer.event.LPUpdateYuChiEvent;
import tv.douyu.liveplayer.event.LPUpdateYuWanEvent;
import tv.douyu.liveplayer.event.LPUserInfoUpdatedEvent;
import tv.douyu.liveplayer.event.LocalGiftEffectEvent;
import tv.douyu.liveplayer.event.RcvGiftComboTimeEvent;
import tv.douyu.liveplayer.event.ShowBunbbleEvent;
import tv.douyu.liveplayer.event.ShowNobleBunbbleEvent;
import tv.douyu.liveplayer.event.ShowPropBunbbleEvent;
import tv.douyu.liveplayer.event.linkpk.LPLinkPkUpdateGiftPanelTipEvent;
import tv.douyu.liveplayer.giftpanel.mananger.LPGiftManager;
import tv.douyu.liveplayer.giftpanel.mananger.LPGiftMessageControl;
import tv.douyu.liveplayer.giftpanel.view.LPUIBaseGiftWidget;
import tv.douyu.liveplayer.giftpanel.view.LPUINobleGiftWidget;
import tv.douyu.liveplayer.giftpanel.view.LPUIPresentWidget;
import tv.douyu.liveplayer.giftpanel.view.LPUIPropWidget;
import tv.douyu.liveplayer.innerlayer.portrait.layer.LPPortraitControlLayer;
import tv.douyu.liveplayer.outlayer.LPBubbleLayoutLayer;
import tv.douyu.liveplayer.outlayer.LPGiftEffectLayer;
import tv.douyu.model.bean.PropBean;
import tv.douyu.player.core.event.DYPlayerStatusEvent;
import tv.douyu.player.rtmp.DYRtmpAbsLayer;
import tv.douyu.view.dialog.ComboGiftDialog;

/**
 * 礼物面板BaseLayer
 */

public abstract class LPGiftPanelBaseLayer extends DYRtmpAbsLayer implements LAEventDelegate {

    /**
     * Set by inflate; until it is true, onRoomConnect queues its event instead of touching views
     * that do not exist yet.
     */
    protected boolean mLayoutInflated = false;
    /**
     * Holds layer events that arrive before the layout is inflated; onRoomConnect offers to it and
     * nothing in this class drains it.
     */
    protected BlockingQueue<DYAbsLayerEvent> queue = new LinkedBlockingDeque<>();

    protected LPGiftManager lpGiftManager;
    /**
     * Kept so onRoomConnectedHandler can remove the listener it added on an earlier connect before
     * adding a new one.
     */
    private LPGiftManager.IGiftListener giftListener;
    /**
     * Gift id to GiftBean map from LPGiftManager's cache; null until the first gift request
     * succeeds, so every lookup here checks it first.
     */
    protected Map<String, GiftBean> mGiftBeanMap;
    protected RoomInfoBean roomInfoBean;
    /**
     * Read by onRoomChange and onBackPressed to decide whether to hide the panel; this class never
     * assigns it.
     */
    protected boolean isGiftShow;
    /**
     * Reused while showing so repeated combo results update one dialog instead of stacking new
     * ones.
     */
    private ComboGiftDialog comboGiftDialog;
    protected LPUIPresentWidget presentWidget;
    /**
     * Only changed by handleFansDayStateEvent; both sendFansAttackEvent overloads do nothing while
     * it is false.
     */
    private boolean inFansDay = false;
    protected HegemonyMgr mHegemonyMgr;

    /**
     * get layout id
     *
     * @return layout of panel
     */
    protected abstract int getLayoutResId();

    /**
     * Passed to YearEndAwardMgr and HegemonyMgr in initView.
     */
    protected abstract boolean isLandscape();

    protected abstract void handleRcvYuWanEvent(LPRcvYuWanEvent rcvYuWanEvent);

    protected abstract void handleScreenOrientationChange(DYPlayerStatusEvent statusEvent);

    /**
     * 设置控制层元素的显示
     *
     * @param isShow
     */
    protected abstract void setGiftPanelVisiable(boolean isShow);

    /**
     * 控制层礼物面板的礼物类型
     *
     * @return giftType
     */
    protected abstract int getGiftType();

    /**
     * Uses the runtime subclass name, so landscape and portrait panels log under their own tags.
     */
    protected final String TAG = getClass().getSimpleName();

    public LPGiftPanelBaseLayer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onGlobalEvent(DYGlobalMsgEvent event) {

    }

    @Override
    public void onCreate() {
        MasterLog.debug(TAG, "----->onCreate");
        // Registers this layer with the live agent as an LAEventDelegate for its context.
        LiveAgentHelper.registerDelegate(getContext(), this);
    }

    @Override
    public void onRoomConnect() {
        super.onRoomConnect();
        MasterLog.debug(TAG, "----->onRoomConnect");
        // Before inflate runs, presentWidget and the widgets used by onRoomConnectedHandler are
        // not in place, so the room info is wrapped in an event and queued.
        if (!mLayoutInflated) {
            LPOnRoomConnectEvent event = new LPOnRoomConnectEvent(RoomInfoManager.getInstance().getRoomInfoBean());
            MasterLog.debug(TAG, "add event to queue and Event=" + event.getClass().getSimpleName());
            queue.offer(event);
        } else {
            // After inflation the room info is handled at once, using the bean current at this
            // moment.
            onRoomConnectedHandler(RoomInfoManager.getInstance().getRoomInfoBean());
        }
    }

    @Override
    public void onRoomChange() {
        // Clears shared gift-message state and the send button so nothing from the previous room
        // carries over.
        LPGiftMessageControl.getInstance().reset();
        if (presentWidget != null)
            presentWidget.resetGiftSendBtnState();
        if (isGiftShow) {
            //切房处理 隐藏
            setGiftPanelVisiable(false);
        }
    }

    @Override
    public boolean onBackPressed() {
        MasterLog.debug(TAG, "onBackPressed 11");
        // Consumes the back press only when the panel is showing, so the first press hides the
        // panel and a later one reaches other handlers.
        if (isGiftShow) {
            MasterLog.debug(TAG, "onBackPressed 22");
            setGiftPanelVisiable(false);
            return true;
        }
        return false;
    }

    @Override
    public void onActivityFinish() {
        super.onActivityFinish();
        LPGiftMessageControl.getInstance().reset();
    }

    /**
     * inflate layout.
     */
    protected void inflate() {
        MasterLog.debug(TAG, "----->inflate");
        // The flag is set before inflating, so a room connect that arrives during inflation is
        // handled directly rather than queued.
        mLayoutInflated = true;
        // Passing this as the root attaches the inflated children to this layer.
        LayoutInflater.from(getContext()).inflate(getLayoutResId(), this);
        //initViews
        initView();
    }

    protected void initView() {
        // presentWidget is dereferenced without a null check, so it must be assigned before
        // inflate calls initView.
        presentWidget.setClickable(true);
        presentWidget.giftWidget.setGiftListener(new LPUIBaseGiftWidget.VerticalGiftListener() {
            @Override
            public void onGiftReset() {
                setGiftPanelVisiable(false);
            }

            @Override
            public void onGiftSendConfirmed(String showViewUrl, String giftId, int[] doubleHit) {
                MasterLog.debug(TAG, "giftWidget --> showViewUrl=" + showViewUrl + " , giftId=" + giftId);
                //本地礼物效果
                ShowBunbbleEvent event = new ShowBunbbleEvent(showViewUrl, giftId, doubleHit);
                // The bubble layer and the effect layer both receive the same gift id, so the
                // local animation and effect match one send.
                sendLayerEvent(LPBubbleLayoutLayer.class, event);
                sendLayerEvent(LPGiftEffectLayer.class, new LocalGiftEffectEvent(event.getGiftId()));
            }

            @Override
            public void onGiftIdSelected(String gid) {
                startComboAnim(gid, false);
            }

            @Override
            public void onGiftSend(int giftNum, Object[] events) {
                MasterLog.debug(TAG, "giftWidget --> OnSendYuwanClick");
                // Index 9 of events is used as the gift id key; if it is null or gifts have not
                // loaded, the check is skipped but the send below still runs.
                if (events[9] != null && mGiftBeanMap != null) {
                    GiftBean giftBean = mGiftBeanMap.get(events[9].toString());
                    if (giftBean != null) {
                        // The check request uses type 7 when the gift is YUCHI and 8 otherwise,
                        // with the panel's own type from getGiftType.
                        GiftHandleManager.getInstance(getContext()).dispatchGiftCheck(new GiftParamBean(getGiftType()).
                                setGiftType(giftBean.isYUCHI() ? 7 : 8).setGiftBean(giftBean));
                    }
                }
                // Runs even when no GiftBean matched, so the send does not depend on the check
                // dispatch.
                sendYuWanHandler(giftNum, events);

            }
        });
        presentWidget.nobleGiftWidget.setGiftListener(new LPUINobleGiftWidget.VerticalGiftListener() {

            @Override
            public void onGiftIdSelected(String gid) {
                startComboAnim(gid, false);
            }

            @Override
            public void onActionRequested() {
                setGiftPanelVisiable(false);
            }

            @Override
            public void onGiftSendRequested(String showViewUrl, String giftId, int[] doubleHit) {
                MasterLog.debug(TAG, "nobleGiftWidget --> showViewUrl=" + showViewUrl + " , giftId=" + giftId);
                //本地礼物效果
                ShowNobleBunbbleEvent event2 = new ShowNobleBunbbleEvent(showViewUrl, giftId, doubleHit);
                sendLayerEvent(LPBubbleLayoutLayer.class, event2);
                sendLayerEvent(LPGiftEffectLayer.class, new LocalGiftEffectEvent(event2.getGiftId()));
            }

            @Override
            public void onGiftSelected(int giftNum, Object[] events) {
                MasterLog.debug(TAG, "nobleGiftWidget --> OnSendYuwanClick");
                // Same check-then-send flow as the standard gift widget, reading the gift id from
                // index 9 of events.
                if (events[9] != null && mGiftBeanMap != null) {
                    GiftBean giftBean = mGiftBeanMap.get(events[9].toString());
                    if (giftBean != null) {
                        GiftHandleManager.getInstance(getContext()).dispatchGiftCheck(new GiftParamBean(getGiftType()).
                                setGiftType(giftBean.isYUCHI() ? 7 : 8).setGiftBean(giftBean));
                    }
                }
                sendYuWanHandler(giftNum, events);
            }
        });
        presentWidget.propWidget.setOnUserPropListener(new LPUIPropWidget.OnUsePropListener() {
            @Override
            public void onPropSent(PropBean.PropInfoBean bean, String supplement) {
                // After a prop is sent: its combo window is restarted from server time (isBag
                // true), a fan-day attack value is sent, a type 9 send is dispatched, and any
                // fish-ball refund in supplement is applied.
                startComboAnim(bean.getgId(), true);
                sendFansAttackEvent(bean);
                sendGiftEvent(bean);
                handleUpdateYuwanOnSendProp(bean, supplement);
            }

            @Override
            public void onGiftSelected(String gid) {
                startComboAnim(gid, false);
            }

            @Override
            public void onDialogShown() {
                setGiftPanelVisiable(false);
            }

            @Override
            public void onUseProp(String showViewUrl, String giftId, int[] doubleHit) {
                MasterLog.debug(TAG, "propWidget --> showViewUrl=" + showViewUrl + " , giftId=" + giftId);
                ShowPropBunbbleEvent bunbbleEvent = new ShowPropBunbbleEvent(showViewUrl, giftId, doubleHit);
                sendLayerEvent(LPBubbleLayoutLayer.class, bunbbleEvent);
            }

            @Override
            public void onSendProp(PropBean.PropInfoBean bean) {
                // Props are checked as type 9 with the prop bean, not a GiftBean, so no gift map
                // lookup is needed.
                GiftHandleManager.getInstance(getContext()).dispatchGiftCheck(new GiftParamBean(getGiftType()).
                        setGiftType(9).setPropInfoBean(bean));
            }

            @Override
            public void onPropSelected(PropBean bean) {
                MasterLog.debug(TAG, "propWidget --> onUserProp");
            }
        });
        // Both managers are optional; each is told the orientation and given this layer only when
        // LPManagerPolymer returns one.
        YearEndAwardMgr manager = LPManagerPolymer.getManager(getContext(), YearEndAwardMgr.class);
        if (manager != null)
            manager.setIsLandScape(isLandscape(), this, null);
        mHegemonyMgr = LPManagerPolymer.getManager(getContext(), HegemonyMgr.class);
        if (mHegemonyMgr != null)
            mHegemonyMgr.setIsLandScape(isLandscape(), this);
        BaseBusinessMgr.getInstance(getContext()).setGiftPanelTop2(this);
    }

    protected void onRoomConnectedHandler(RoomInfoBean roomInfoBean) {
        // A null room info leaves all state untouched, including lpGiftManager, so
        // sendYuWanHandler still depends on an earlier successful connect.
        if (roomInfoBean != null) {
            this.roomInfoBean = roomInfoBean;
            MasterLog.debug(TAG, "roomInfoBean=" + this.roomInfoBean.toString());
            // Old combo data is cleared before balances, send button, rank data and combo config
            // are refreshed for the new room.
            presentWidget.clearComboGiftData();
            updatePanelYuWanInfo();
            updatePanelYuChiInfo();
            presentWidget.giftWidget.setSendBtn();
            presentWidget.getGiftRankData();
            presentWidget.getComboGiftConfig();
            //配置礼物数据
            lpGiftManager = LPGiftManager.getInstance(getContext());
            lpGiftManager.requestGiftData(new JsonCallbackEx<List<GiftBean>>() {
                @SuppressWarnings("unchecked")
                @Override
                public void onSuccess(List<GiftBean> result) {
                    onGiftsLoaded(result);
                }

                // Rebuilds mGiftBeanMap from the manager cache, then fills the panel; if
                // Gift2KEffectController already holds gifts they are merged into the cache,
                // otherwise they are fetched and merged by getPropGiftCallback.
                public void onGiftsLoaded(List<GiftBean> gifts) {
                    super.onSuccess(gifts);
                    MasterLog.debug(TAG, "roomInfoBean.getGifts()=" + gifts);
                    mGiftBeanMap = lpGiftManager.getCachedGifts();
                    presentWidget.setGiftsData(gifts);
                    List<GiftBean> giftBeens = Gift2KEffectController.getAllGifts();
                    if (giftBeens.size() > 0) {
                        if (lpGiftManager != null)
                            lpGiftManager.updateCachedGifts(giftBeens);
                    } else {
                        new Gift2KEffectController().fetchGifts(0L, false, getPropGiftCallback());
                    }
                    // Reads the roomInfoBean field when the response arrives, so a newer connect
                    // in the meantime supplies its own category ids.
                    presentWidget.checkGiftRankAction(LPGiftPanelBaseLayer.this.roomInfoBean.getCid1(),
                            LPGiftPanelBaseLayer.this.roomInfoBean.getCid2());
                }
            });
            // Removing the previous listener first keeps repeated room connects from leaving
            // several listeners that would all update the widgets.
            lpGiftManager.removeGiftListener(giftListener);
            lpGiftManager.addGiftListener(giftListener = new LPGiftManager.IGiftListener() {
                @Override
                public void OnSendYuWan(String giftId) {
                    MasterLog.debug(TAG, "OnSendYuWan---giftId=" + giftId);
                }

                // Pushes the remaining yuChi to both gift widgets, restarts the combo window for
                // the sent gift from server time and sends its fan-day attack value.
                @Override
                public void onSendYuChi(String yuChi, String gfid) {
                    MasterLog.debug(TAG, "剩余的【鱼翅】数量信息---yuChi=" + yuChi);
                    presentWidget.giftWidget.setYuChi(yuChi);
                    presentWidget.nobleGiftWidget.setYuChi(yuChi);
                    startComboAnim(gfid, true);
                    sendFansAttackEvent(gfid);
                }

                @Override
                public void onShowFaceEffectToast() {
                    MasterLog.debug(TAG, "onShowFaceEffectToast");
                }
            });
        }
    }

    public void sendYuWanHandler(int giftNum, Object[] events) {
        // Needs lpGiftManager and roomInfoBean, which onRoomConnectedHandler sets; the final
        // argument is fixed at 1 for every send from this panel.
        lpGiftManager.sendGift(roomInfoBean.getRoomId(), giftNum, events, 1);
    }

    /**
     * Does nothing until gifts are loaded or when the id is not in mGiftBeanMap; the widget gets
     * the gift's hit interval, its last refresh time and the current server time, all as longs.
     */
    protected void startComboAnim(String gid, boolean isBag) {
        if (presentWidget != null && mGiftBeanMap != null) {
            GiftBean giftBean = mGiftBeanMap.get(gid);
            if (giftBean != null) {
                // For bag, prop and yuChi sends the refresh time is reset to now; with server time
                // 1,700 s it becomes "1700000", so the combo window starts at this send.
                if (isBag)
                    giftBean.setRefreshComboTime("" + DYNetTime.getServerTimeSeconds() * 1000L);
                presentWidget.startComboAnim(gid, DYNumberUtils.parseLong(giftBean.getHitInterval()), DYNumberUtils.parseLong(giftBean.getRefreshComboTime()),
                        DYNetTime.getServerTimeSeconds() * 1000L);
            }
        }
    }

    /**
     * 发送攻击事件
     *
     * @param bean
     */
    protected void sendFansAttackEvent(PropBean.PropInfoBean bean) {
        // A prop with a positive attack yields a negative value, otherwise twice its exp: attack
        // "5" gives -5, and attack "0" with exp "3" gives 6.
        if (inFansDay && bean != null) {
            int attack;
            if (DYNumberUtils.parseInt(bean.getAttack()) > 0)
                attack = DYNumberUtils.parseInt(bean.getAttack()) * -1;
            else
                attack = DYNumberUtils.parseInt(bean.getExp()) * 2;
            // The same value goes to both the portrait and landscape control layers, whichever
            // orientation is active.
            sendLayerEvent(LPPortraitControlLayer.class, new LPFansAttackEvent(attack));
            sendLayerEvent(LPLandscapeControlLayer.class, new LPFansAttackEvent(attack));
            MasterLog.debug("fansday-", "7月粉丝节，道具，元气值：" + attack);
        }
    }

    /**
     * 礼物效果，发送攻击事件
     *
     * @param gid
     */
    protected void sendFansAttackEvent(String gid) {
        // Only gifts whose gx parses above zero send a value, twice gx; gx "10" sends 20 to both
        // control layers.
        if (inFansDay && mGiftBeanMap != null) {
            GiftBean giftBean = mGiftBeanMap.get(gid);
            if (giftBean != null && DYNumberUtils.parseInt(giftBean.getGx()) > 0) {
                sendLayerEvent(LPPortraitControlLayer.class, new LPFansAttackEvent(DYNumberUtils.parseInt(giftBean.getGx()) * 2));
                sendLayerEvent(LPLandscapeControlLayer.class, new LPFansAttackEvent(DYNumberUtils.parseInt(giftBean.getGx()) * 2));
                MasterLog.debug("fansday-", "7月粉丝节，元气礼物，元气值：" + DYNumberUtils.parseInt(giftBean.getGx()) * 2);
            }
        }
    }

    /**
     * 通知粉丝节状态
     *
     * @param event
     */
    protected void handleFansDayStateEvent(LPFansDayStateEvent event) {
        // The flag and the prop widget progress are updated together from the room info, so the
        // attack methods and the widget agree.
        if (null != event && null != event.getRoomInfo()) {
            presentWidget.propWidget.setInfansProgress(event.getRoomInfo().isInFansDay());
            inFansDay = event.getRoomInfo().isInFansDay();
        }
    }


    /**
     * Does nothing for an unknown id or before gifts load; type is passed through as given.
     */
    protected void sendGiftEvent(String gifId, int type) {
        if (mGiftBeanMap != null) {
            GiftHandleManager gManager = GiftHandleManager.getInstance(getContext());
            GiftBean giftBean = mGiftBeanMap.get(gifId);
            if (giftBean != null && gManager != null) {
                gManager.dispatchGiftSend(new GiftParamBean(getGiftType()).setGiftType(type).setGiftBean(giftBean));
            }
        }
    }

    /**
     * Prop sends always go out as type 9 with the prop bean attached.
     */
    protected void sendGiftEvent(PropBean.PropInfoBean bean) {
        if (bean != null) {
            GiftHandleManager gManager = GiftHandleManager.getInstance(getContext());
            if (gManager != null) {
                gManager.dispatchGiftSend(new GiftParamBean(getGiftType()).setPropInfoBean(bean).setGiftType(9));
            }
        }
    }

    protected void updatePanelYuWanInfo() {
        // The display string only decides whether to refresh; the widgets' setYuWan is called with
        // no argument.
        String yuWanNum = UserInfoManger.getInstance().getGoldDisplay();
        MasterLog.debug(TAG, "读取本地--鱼丸=" + UserInfoManger.getInstance().getGoldDisplay());
        if (!TextUtils.isEmpty(yuWanNum)) {
            presentWidget.giftWidget.setYuWan();
            presentWidget.nobleGiftWidget.setYuWan();
        }
    }

    protected void updatePanelYuChiInfo() {
        String num = UserInfoManger.getInstance().getUserString("yu_ci");
        MasterLog.debug(TAG, "读取本地--鱼翅=" + num);
        if (!TextUtils.isEmpty(num)) {
            // Scaling to two places with HALF_UP gives "12.345" as "12.35" and "7" as "7.00"; a
            // non-numeric string makes the BigDecimal constructor throw NumberFormatException.
            BigDecimal bigDecimal = new BigDecimal(num);
            presentWidget.giftWidget.setYuChi(bigDecimal.divide(new BigDecimal("1"),2,BigDecimal.ROUND_HALF_UP).toString());
            presentWidget.nobleGiftWidget.setYuChi(bigDecimal.divide(new BigDecimal("1"),2,BigDecimal.ROUND_HALF_UP).toString());
        }
    }

    /**
     * Merges the fetched gifts into the manager cache; errors are ignored and the cache keeps what
     * it had.
     */
    private DefaultListCallback<GiftBean> getPropGiftCallback() {
        return new DefaultListCallback<GiftBean>() {
            @Override
            public void onSuccess(List<GiftBean> giftBeens) {
                if (giftBeens != null && lpGiftManager != null)
                    lpGiftManager.updateCachedGifts(giftBeens);
            }

            @Override
            public void onError(Call call, Exception e) {

            }
        };

    }

    protected void handlerLPComboGiftResEvent(LPComboGiftResEvent event) {
        // Combo results are ignored while this layer is not visible, so a hidden orientation's
        // panel does not open its own dialog.
        if (event != null && getVisibility() == View.VISIBLE) {
            ComboGiftResBean comboGiftRes = event.getComboGiftRes();
            // Only results that gainGift reports are shown, and only when the gift id is in the
            // manager's cache.
            if (comboGiftRes != null && comboGiftRes.gainGift()) {
                GiftBean comboGift = lpGiftManager.getCachedGifts().get(comboGiftRes.getGfid());
                if (comboGift == null) {
                    return;
                }
                String giftName = comboGift.getName();
                // An open dialog is updated in place; otherwise a new one is built and shown.
                if (comboGiftDialog != null && comboGiftDialog.isShowing()) {
                    MasterLog.debug("combogift", TAG + " update------------ 11111");
                    comboGiftDialog.update(giftName, comboGiftRes);
                } else {
                    MasterLog.debug("combogift", TAG + " show------------ 111111");
                    comboGiftDialog = new ComboGiftDialog(getContext(), giftName, comboGiftRes, 1);
                    comboGiftDialog.show();
                }
            }
        }
    }

    /**
     * presentWidget is used without a null check, so this must only run after initView.
     */
    protected void handleLPUserInfoUpdatedEvent(LPUserInfoUpdatedEvent event) {
        //用户信息更新
        presentWidget.updateYuchiYuwan();
    }

    /**
     * Guarded, so this can run before the panel is built.
     */
    protected void handleAdornFirstRecharge6(LPFirstRechargeSuc_Single_Event event) {
        //首次充值6块
        if (presentWidget != null)
            presentWidget.initFirstRecharge6Rmb();
    }

    protected void handleUpdateFansGiftEvent(LPRecFansGiftEvent recFansGiftEvent) {
        if (recFansGiftEvent != null) {
            presentWidget.onFansGiftEvent(recFansGiftEvent);
        } else {
            MasterLog.debug(TAG, "recFansGiftEvent=null");
        }
    }

    /**
     * A danmu connect marks the prop widget connected; handleRcvDanmuStateEvent marks it
     * disconnected.
     */
    protected void handleDanmuOnConnectEvent(LPDanmuOnConnectEvent danmuOnConnectEvent) {
        if (danmuOnConnectEvent != null) {
            presentWidget.propWidget.setConnect(true);
        } else {
            MasterLog.debug(TAG, "danmuOnConnectEvent=null");
        }
    }

    protected void handleRcvDanmuStateEvent(LPRcvDanmuStateEvent rcvDanmuStateEvent) {
        if (rcvDanmuStateEvent != null) {
            presentWidget.propWidget.setConnect(false);
        } else {
            MasterLog.debug(TAG, "rcvDanmuStateEvent=null");
        }
    }

    protected void handleMemberInfoUpdate(LPMemberInfoUpdateEvent memberInfoUpdateEvent) {
        if (memberInfoUpdateEvent != null && memberInfoUpdateEvent.getMemberInfo() != null) {
            MemberInfoResBean memberInfo = memberInfoUpdateEvent.getMemberInfo();
            presentWidget.setNobleStatus(memberInfo);
            // The member info is also broadcast through LPGiftMessageControl under
            // "member_info_update", beyond the noble status set on the panel.
            LPGiftMessageControl.getInstance().dispatchMessage("member_info_update", memberInfo);
        } else {
            MasterLog.debug(TAG, "memberInfoUpdateEvent=null");
        }
    }

    protected void handleLinkpkUpdateTipEvent(LPLinkPkUpdateGiftPanelTipEvent event) {
        if (event != null) {
            presentWidget.showLinkMicPkTip(event.getTip());
        }
    }

    /**
     * Both gift widgets get the same fish-ball value so they show one balance.
     */
    protected void handleUpdateYuWanEvent(LPUpdateYuWanEvent updateYuWanEvent) {
        if (updateYuWanEvent != null) {
            MasterLog.debug(TAG, "updateYuWanEvent=" + updateYuWanEvent);
            presentWidget.giftWidget.setYuWan(updateYuWanEvent.getYuWan());
            presentWidget.nobleGiftWidget.setYuWan(updateYuWanEvent.getYuWan());
        } else {
            MasterLog.debug(TAG, "updateYuWanEvent=null");
        }
    }

    /**
     * Both gift widgets get the same yuChi value unchanged, without the two-place scaling used in
     * updatePanelYuChiInfo.
     */
    protected void handleUpdateYuChiEvent(LPUpdateYuChiEvent updateYuChiEvent) {
        if (updateYuChiEvent != null) {
            MasterLog.debug(TAG, "updateYuChiEvent=" + updateYuChiEvent.toString());
            presentWidget.giftWidget.setYuChi(updateYuChiEvent.getYuChi());
            presentWidget.nobleGiftWidget.setYuChi(updateYuChiEvent.getYuChi());
        } else {
            MasterLog.debug(TAG, "UpdateYuChiEvent=null");
        }
    }

    //礼物combo更新连击
    protected void handleGiftComboTimeEvent(RcvGiftComboTimeEvent rcvGiftComboTimeEvent) {
        // Rewrites the refresh time of each listed gift that is in mGiftBeanMap, so the next
        // startComboAnim for it uses the server combo time; unknown or empty ids are skipped.
        if (rcvGiftComboTimeEvent != null && mGiftBeanMap != null) {
            GiftComboBean giftComboBean = rcvGiftComboTimeEvent.getComboInfo();
            if (giftComboBean != null && giftComboBean.getComboInfoList() != null && !giftComboBean.getComboInfoList().isEmpty()) {
                for (GiftComboInfoBean giftComboInfoBean : giftComboBean.getComboInfoList()) {
                    if (!TextUtils.isEmpty(giftComboInfoBean.getGiftId()) && mGiftBeanMap.get(giftComboInfoBean.getGiftId()) != null) {
                        GiftBean giftBean = mGiftBeanMap.get(giftComboInfoBean.getGiftId());
                        if (giftBean != null) {
                            // Now minus the hit interval plus the combo seconds in ms: server time
                            // 1,000 s, interval 3000 and 5 combo seconds give 1,000,000 - 3000 +
                            // 5000 = 1,002,000.
                            long time = DYNetTime.getServerTimeSeconds() * 1000L - DYNumberUtils.parseLong(giftBean.getHitInterval())
                                    + DYNumberUtils.parseLong(giftComboInfoBean.getComboSeconds()) * 1000L;
                            mGiftBeanMap.get(giftComboInfoBean.getGiftId()).setRefreshComboTime("" + time);
                        }
                    }
                }
            }
        }
    }

    protected void handleUpdateYuwanOnSendProp(PropBean.PropInfoBean propInfoBean, String supplement) {
        // Only return-fish-ball props with a positive supplement add to the balance; supplement
        // "20" adds 20 gold before the panel is refreshed.
        long yuwan = DYNumberUtils.parseLong(supplement);
        if (yuwan > 0 && propInfoBean != null && propInfoBean.isReturnYuwanPropType()) {
            UserInfoManger.getInstance().addGold(yuwan);
            updatePanelYuWanInfo();
        }
    }

    protected void updatePropData() {
        // Uses the room id from RoomInfoManager rather than the roomInfoBean field.
        APIHelper.getInstance().requestPropData(RoomInfoManager.getInstance().getRoomId(), new DefaultCallback<PropBean>() {
            @Override
            public void onSuccess(PropBean o) {
                onPropDataLoaded(o);
            }

            // Hands the whole prop bean to the prop widget.
            public void onPropDataLoaded(PropBean propBean) {
                presentWidget.propWidget.setPropData(propBean);
            }

            @Override
            public void onFailure(String l, String s) {
                // On failure the prop widget keeps its current data; the code and message are
                // logged after the default handling.
                super.onFailure(l, s);
                MasterLog.debug("errorCode:" + l + "msg :" + s);
            }
        });
    }
}
