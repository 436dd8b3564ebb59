/*
 * Keeps the gift catalogue of the current live room and sends gifts from it. requestGiftData
 * fetches the list for the room's gift-data id, so that a request already in flight is shared:
 * later callers are queued in callbacks and answered together. giftMap then holds the latest list
 * in server order, while giftCache gathers every gift loaded so far and merges effect resources
 * into the first bean seen for each id. Both sendGift and sendGiftById look a gift up, and for
 * type "2" call the send API. On success they parse balance and "ry" from the reply, update stored
 * values, listeners, combo timing and special-gift handling, and record dots. One instance is kept
 * per Activity through LPManagerPolymer, so all callers in that Activity share the lists,
 * listeners and recharge throttle.
 */
package tv.douyu.liveplayer.giftpanel.mananger;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evmeto.dot.PointManager;
import com.evmeto.lib.dyrouter.api.DYRouter;
import com.evmeto.lib.utils.DYNumberUtils;
import com.evmeto.lib.utils.DYStrUtils;
import com.evmeto.lib.utils.DYWindowUtils;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.lib.xdanmuku.bean.GiftComboBean;
import com.evmeto.lib.xdanmuku.bean.GiftComboInfoBean;
import com.evmeto.live.common.beans.GiftBean;
import com.evmeto.live.common.beans.RoomInfoBean;
import com.evmeto.live.common.events.base.DYAbsLayerEvent;
import com.evmeto.live.liveagent.core.LPManagerPolymer;
import com.evmeto.live.liveagent.core.LiveAgentHelper;
import com.evmeto.live.liveagent.interfaces.LiveAgentSendMsgDelegate;
import com.evmeto.live.liveanchor.beans.RoomBean;
import com.evmeto.live.liveanchor.managers.UserRoomInfoManager;
import com.evmeto.live.liveuser.manager.RoomInfoManager;
import com.evmeto.module.base.provider.IModulePaymentProvider;
import com.evmeto.sdk.net.DYNetTime;
import com.orhanobut.logger.MasterLog;
import com.zhy.http.okhttp.request.RequestCall;

import de.greenrobot.event.EventBus;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import tv.douyu.base.SoraApplication;
import tv.douyu.business.businessframework.FFAllMsgEventController;
import tv.douyu.business.businessframework.gifthandle.GiftHandleManager;
import tv.douyu.business.businessframework.gifthandle.GiftParamBean;
import tv.douyu.business.yearaward.GiftRewardEvent;
import tv.douyu.business.yearaward.YearEndAwardMgr;
import tv.douyu.business.yearaward.hegemony.HegemonyMgr;
import tv.douyu.business.yearaward.hegemony.event.abslayer.EventGift;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultStringCallback;
import tv.douyu.control.api.JsonCallbackEx;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.control.manager.danmuku.DanmuState;
import tv.douyu.enjoyplay.energytask.model.event.EnergySendGiftResultEvent;
import tv.douyu.exception.DYNewDebugException;
import tv.douyu.lib.ui.dialog.MyAlertDialog;
import tv.douyu.liveplayer.event.LPMomentPrevShowPop;
import tv.douyu.liveplayer.event.LPGiftDataChangedEvent;
import tv.douyu.liveplayer.event.LPUpdateYuWanEvent;
import tv.douyu.liveplayer.event.SendYuWanEvent;
import tv.douyu.liveplayer.event.ShowGiftPannelEvent;
import tv.douyu.liveplayer.innerlayer.landscape.layer.LPGiftPanelLandLayer;
import tv.douyu.liveplayer.innerlayer.landscape.layer.LPLandscapeControlLayer;
import tv.douyu.liveplayer.innerlayer.portrait.layer.LPPortraitControlLayer;
import tv.douyu.liveplayer.outlayer.LPGiftPanelPortraitLayer;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.misc.util.SafetyDialogUtil;
import tv.douyu.misc.util.SwitchUtil;
import tv.douyu.player.core.layer.DYAbsLayer;
import tv.douyu.view.activity.AudioPlayerActivity;
import tv.douyu.view.activity.MobilePlayerActivity;
import tv.douyu.view.activity.TaskActivity;
import tv.douyu.view.view.faceinput.ScreenControlWidget;

public class LPGiftManager extends FFAllMsgEventController {

    private static final String TAG = LPGiftManager.class.getSimpleName();
    /**
     * Shared empty map returned by the getters before anything has loaded; it is one mutable
     * HashMap for every caller, so an entry put into it would be seen by all of them.
     */
    private static final Map<String, GiftBean> EMPTY_GIFTS = new HashMap<>(0);
    public static final String SPECIAL_GIFT_ID = "363";
    public static final int PANEL_LANDSCAPE = 1;//横屏面板
    public static final int PANEL_PORTRAIT = 2;//竖屏面板
    /**
     * Tag carried by the LPUpdateYuWanEvent that updateRyNumber sends to both gift panel layers.
     */
    private static final String SEND_GIFT_RETURN_YUWAN = "send_gift_return_yuwan";
    private Context context;
    /**
     * Fixed once in the constructor; chooses between the landscape and portrait dot keys when a
     * send is recorded.
     */
    private int panelType = PANEL_LANDSCAPE;

    /**
     * 礼物列表获取
     */
    public Map<String, GiftBean> giftMap;
    /**
     * Gift-data id of the most recent request. It starts as "" so that the first call finds it
     * differs from a real room id and starts a request.
     */
    private String giftDataId = "";
    /**
     * Non-null only while a gift-list request is in flight; every completion path (success,
     * failure, null list) sets it back to null so the next call may start a new request.
     */
    private RequestCall giftRequest = null;
    /**
     * call 管理
     */
    private LinkedList<JsonCallbackEx> callbacks = new LinkedList<>();
    /**
     * 房间信息
     */
    private RoomInfoBean roomInfo;
    /**
     * Accumulated gifts by id, created on the first successful load and never cleared here, so
     * gifts from earlier rooms stay available to the cache lookups.
     */
    private Map<String, GiftBean> giftCache;
    /**
     * Created lazily by addGiftListener; it stays null until the first listener is added, which is
     * why every loop over it checks for null first.
     */
    private List<IGiftListener> listeners;
    private LiveAgentSendMsgDelegate sendMsgDelegate;
    private MyAlertDialog yuWanDialog;
    /**
     * Time in milliseconds of the last recharge prompt, used by both send paths to allow at most
     * one prompt per 1500 ms.
     */
    private long lastRechargeTime = 0;

    /**
     * Private so that instances come from getInstance; the panel type is decided here once and
     * does not follow later changes in the user mode.
     */
    private LPGiftManager(Context context) {
        super(context);
        if (isUserMobile()) {
            panelType = PANEL_PORTRAIT;
        } else {
            panelType = PANEL_LANDSCAPE;
        }
        this.context = context;
        sendMsgDelegate = LiveAgentHelper.dispatcher(this.context);
    }

    /**
     * Returns the instance already registered for this context, or builds one. Only an Activity
     * context is registered, so for any other context the new instance cannot be found again
     * through the registry.
     */
    public static LPGiftManager getInstance(Context context) {
        LPGiftManager lpGiftManager = LPManagerPolymer.getManager(context, LPGiftManager.class);
        if (lpGiftManager == null) {
            lpGiftManager = new LPGiftManager(context);
            if (context instanceof Activity) {
                LPManagerPolymer.register(context, lpGiftManager);
            }
        }
        return lpGiftManager;
    }

    @Override
    public void onRoomChange() {

    }

    /**
     * User side reads the id from RoomInfoManager's room bean, host side from
     * UserRoomInfoManager's; null when that side has no room bean yet, in which case
     * requestGiftData sends nothing.
     */
    private String getGiftDataId() {
        if (isUserSide()) {
            RoomInfoBean roomBean = RoomInfoManager.getInstance().getRoomInfoBean();// 房间
            if (roomBean != null) {
                if (MasterLog.isDebug()) {
                    MasterLog.debug("gtid", "isUserSide gtid: " + roomBean.getGiftDataId());
                }
                return roomBean.getGiftDataId();
            }
        } else {
            RoomBean roomBean = UserRoomInfoManager.getInstance().getRoomBean();// 房间
            if (roomBean != null) {
                if (MasterLog.isDebug()) {
                    MasterLog.debug("gtid", "isHostSide gtid: " + roomBean.getGiftDataID());
                }
                return roomBean.getGiftDataID();
            }
        }
        return null;
    }

    /**
     * 请求礼物数据
     *
     * @param callback
     */
    public void requestGiftData(final JsonCallbackEx<List<GiftBean>> callback) {
        // True when the room still has the id that was last requested, meaning the list held or in
        // flight belongs to this room; for example last id "12" and current id "12" gives true,
        // current "15" gives false.
        boolean forceRequst = giftDataId != null && TextUtils.equals(giftDataId, getGiftDataId());

        if (MasterLog.isDebug()) {
            MasterLog.debug("gtid", "curr:[" + giftDataId + "] requestGiftData: forceRequst "
                    + forceRequst + "gtid:" + giftDataId + " @" + hashCode());
        }

        // The cached list is served only when all four hold. A null callback with a loaded list
        // falls through to the branch below and starts a fresh request for the same id.
        if (giftMap != null && callback != null && forceRequst && giftRequest == null) {
            if (MasterLog.isDebug()) {
                MasterLog.debug("gtid", "callback.onSuccess @" + hashCode());
            }
            roomInfo = RoomInfoManager.getInstance().getRoomInfoBean();
            callback.onSuccess(new ArrayList<>(giftMap.values()));
        } else {
            // Same id with a request already running: the caller is only queued and will be
            // answered by that request's response.
            if (giftRequest != null && forceRequst) {
                if (MasterLog.isDebug()) {
                    MasterLog.debug("gtid", "requestGiftData: mCallBacks.add @" + hashCode());
                }
                if (callback != null) {
                    callbacks.add(callback);
                }
            } else {
                if (MasterLog.isDebug()) {
                    MasterLog.debug("gtid", "go requestGiftData @" + hashCode());
                }
                // New id, or nothing loaded and nothing running: queue the caller and start a
                // request. An earlier request still in flight is not cancelled, and whichever
                // response arrives first answers and clears every queued callback.
                if (callback != null) {
                    callbacks.add(callback);
                }
                giftDataId = getGiftDataId();

                // With no room bean the id is null and no request is made; the queued callback
                // then waits for a later request that does complete.
                if (giftDataId != null) {
                    if (MasterLog.isDebug()) {
                        MasterLog.debug("gtid", "request giftDataId:[" + giftDataId + "] @" + hashCode());
                    }

                    giftRequest = APIHelper.getInstance().requestGiftData(giftDataId, new JsonCallbackEx<ArrayList<GiftBean>>() {
                        @Override
                        public void onSuccess(ArrayList<GiftBean> data) {
                            onGiftListLoaded(data);
                        }

                        @Override
                        public void onFailure(String code, String msg) {
                            // Cleared before answering the callbacks so that a callback which
                            // calls requestGiftData again can start a new request.
                            giftRequest = null;
                            try {
                                Iterator it = callbacks.iterator();
                                while (it.hasNext()) {
                                    JsonCallbackEx<List<GiftBean>> jsonCallback = (JsonCallbackEx<List<GiftBean>>) it.next();
                                    jsonCallback.onFailure(code, msg);
                                }
                                callbacks.clear();
                            } catch (Exception e) {
                                DYNewDebugException.toast(e);
                            }
                        }

                        public void onGiftListLoaded(ArrayList<GiftBean> list) {
                            // A null list leaves the queued callbacks in place; they are answered
                            // by the next request that completes.
                            if (list == null) {
                                giftRequest = null;
                                return;
                            }
                            // A fresh LinkedHashMap keeps the server order for the panels; with a
                            // duplicate id the later bean replaces the value but keeps the first
                            // position.
                            giftMap = new LinkedHashMap<>();
                            for (GiftBean gift : list) {
                                giftMap.put(gift.getId(), gift);
                            }
                            // Layers get the new map before roomInfo and giftCache are updated and
                            // before the waiting callbacks run.
                            sendMsgDelegate.sendAllLayerEvent(new LPGiftDataChangedEvent(giftMap));
                            // roomInfo is assigned here and when a cached list is served. Sending a paid gift,
                            // the dots and isOwnerRoom therefore depend on a gift list having
                            // loaded at least once.
                            roomInfo = RoomInfoManager.getInstance().getRoomInfoBean();
                            // Merged into giftCache after giftMap is replaced, so the cache
                            // lookups see the new gifts too.
                            updateCachedGifts(list);
                            giftRequest = null;
                            try {
                                Iterator it = callbacks.iterator();
                                while (it.hasNext()) {
                                    JsonCallbackEx<List<GiftBean>> jsonCallback = (JsonCallbackEx<List<GiftBean>>) it.next();
                                    // Callbacks get the list as received, in server order and with
                                    // any duplicates, not giftMap's values.
                                    jsonCallback.onSuccess(list);
                                }
                                callbacks.clear();
                            } catch (Exception e) {
                                DYNewDebugException.toast(e);
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * 礼物列表
     *
     * @param list
     */
    public void updateCachedGifts(List<GiftBean> list) {
        // Creates the cache on first use; after that each call merges into the same map.
        if (giftCache == null) {
            giftCache = new HashMap<>();
        }
        mergeGifts(list);
    }

    /**
     * Clears the combo refresh time on each incoming bean, then stores either that bean or the
     * cached bean for the same id as returned by mergeGift.
     */
    private void mergeGifts(List<GiftBean> list) {
        for (GiftBean giftBean : list) {
            giftBean.setRefreshComboTime("");
            GiftBean old = giftCache.get(giftBean.getId());
            giftCache.put(giftBean.getId(), mergeGift(old, giftBean));
        }
    }

    /**
     * When a bean for the id is already cached, the old object is kept, so references held
     * elsewhere still point at the stored bean. At most one empty effect field is filled per call:
     * if m_ef_gif_1 is empty it is copied from the new bean, otherwise an empty m_ef_gif_2 is. No
     * other field of the old bean is refreshed. With no cached bean the new one is stored as it
     * is.
     */
    private GiftBean mergeGift(GiftBean old, GiftBean g) {
        GiftBean gift = g;
        if (old != null) {//本地已经存在缓存礼物
            if (TextUtils.isEmpty(old.getM_ef_gif_1())) {
                //old动画资源为空，写入资源
                old.setM_ef_gif_1(g.getM_ef_gif_1());
            } else if (TextUtils.isEmpty(old.getM_ef_gif_2())) {
                old.setM_ef_gif_2(g.getM_ef_gif_2());
            }
            old.setRefreshComboTime("");
            gift = old;
        }
        return gift;
    }

    /**
     * Same result as getCachedGifts; both hand out the live cache map, not a copy.
     */
    public Map<String, GiftBean> getGiftCache() {
        return giftCache == null ? EMPTY_GIFTS : giftCache;
    }

    public Map<String, GiftBean> getGiftMap() {
        return giftMap == null ? EMPTY_GIFTS : giftMap;
    }

    /**
     * Looks only in the latest list, so a gift known only from an earlier room's load gives null
     * here; getCachedGiftById also finds those.
     */
    public GiftBean getGift(String id) {
        if (giftMap != null && giftMap.size() > 0) {
            return giftMap.get(id);
        }
        return null;

    }

    /**
     * Every gift loaded so far, by id (it accumulates across loads).
     */
    public Map<String, GiftBean> getCachedGifts() {
        return giftCache == null ? EMPTY_GIFTS : giftCache;
    }

    /**
     * An amount the server gives in hundredths (exp, intimacy), shown in units with at most
     * {@code scale} decimals: "1050" gives "10.5". Trailing zeros are kept only with keepZeros
     * ("10.50"). Text that is not a number is shown as it is.
     */
    public static String formatGiftAmount(String amount, int scale, boolean keepZeros) {
        // Blank or null input gives "0" without parsing. Traced: "1055" with scale 1 divides to
        // 10.55 and rounds half-up to "10.6"; "1000" with scale 2 gives 10.00, which
        // stripTrailingZeros turns into 1E+1, and toPlainString prints as "10".
        if (amount == null || amount.trim().isEmpty()) {
            return "0";
        }
        try {
            java.math.BigDecimal value = new java.math.BigDecimal(amount.trim())
                    .divide(new java.math.BigDecimal(100), scale, java.math.BigDecimal.ROUND_HALF_UP);
            if (!keepZeros) {
                value = value.stripTrailingZeros();
            }
            return value.toPlainString();
        } catch (NumberFormatException e) {
            return amount;
        }
    }

    /**
     * Looks in the accumulated cache, so it also finds gifts from earlier loads; null when the
     * cache is absent or empty.
     */
    public GiftBean getCachedGiftById(String id) {
        if (giftCache != null && giftCache.size() > 0) {
            return giftCache.get(id);
        }
        return null;
    }

    /**
     * 通知更新鱼丸数，移动端调用本地接口，其他端发送事件
     *
     * @param mGiftBean
     */
    public void notifyYuWanSent(GiftBean mGiftBean) {
        // No network call is made here. On mobile the registered listeners are told the gift id
        // directly, elsewhere a SendYuWanEvent goes to the player; the success dot follows in both
        // cases, and any exception thrown while recording it is ignored.
        if (isUserMobile()) {
            if (listeners != null && listeners.size() > 0) {
                for (int i = 0; i < listeners.size(); i++) {
                    listeners.get(i).OnSendYuWan(mGiftBean.getId());
                }
            }
        } else {
            //通知更新鱼丸数量
            sendPlayerEvent(new SendYuWanEvent(mGiftBean.getId()));
        }

        // 打点需求 start 礼物发送成功
        try {
            // Dot key follows the panel: landscape full screen, landscape half screen, or
            // portrait.
            if (panelType == PANEL_LANDSCAPE) {
                if (DYWindowUtils.isFullScreen()) {
                    MasterLog.debug("micro_dot", "鱼丸 11 DOT SHOW_FGIFT_SENDSUCC");
                    PointManager.getInstance().dot("show_fgift_sendsucc|page_studio_l|1", roomInfo.getRoomId(),
                            DotUtil.getGiftJson(mGiftBean, ""));
                } else {
                    MasterLog.debug("micro_dot", "鱼丸 22 DOT SHOW_HGIFT_SENDSUCC");
                    PointManager.getInstance().dot("show_hgift_sendsucc|page_studio_l|1", roomInfo.getRoomId(),
                            DotUtil.getGiftJson(mGiftBean, ""));
                }
            } else {
                MasterLog.debug("micro_dot", "鱼丸 33 DOT SHOW_PGIFT_SENDSUCC");
                PointManager.getInstance().dot("show_pgift_sendsucc|page_studio_p|1", roomInfo.getRoomId(),
                        DotUtil.getGiftJson(mGiftBean, ""));
            }
        } catch (Exception e) {
        }
        // 打点需求 end 礼物发送成功
    }

    /**
     * 做任务兑换鱼丸
     */
    private void showYuWanDialog() {
        if (yuWanDialog == null || !yuWanDialog.isShowing()) {
            yuWanDialog = new MyAlertDialog(context);
            yuWanDialog.setMessage("您的鱼丸不足，做任务可领取更多鱼丸");
            yuWanDialog.showPositiveButton("免费领鱼丸");
            yuWanDialog.setEventCallBack(new MyAlertDialog.EventCallBack() {
                @Override
                public void positiveEvent() {
                    if (panelType == PANEL_LANDSCAPE) { // 横屏 k=1 点击去做任务的事件要求打点统计
                        if (DYWindowUtils.isFullScreen()) { // 全屏
                            MasterLog.debug("micro_dot", "DOT CLICK_FGIFT_SEND_GET SHOW_FGIFT_SEND_GET_TASK");
                            PointManager.getInstance().dot("click_fgift_send_get|page_studio_l|1", roomInfo.getRoomId(), null);
                            PointManager.getInstance().dot("show_fgift_send_get_task|page_studio_l", roomInfo.getRoomId(), null);
                        } else {// 半屏
                            MasterLog.debug("micro_dot", "DOT CLICK_HGIFT_SEND_GET SHOW_HGIFT_SEND_GET_TASK");
                            PointManager.getInstance().dot("click_hgift_send_get|page_studio_l|1", roomInfo.getRoomId(), null);
                            PointManager.getInstance().dot("show_hgift_send_get_task|page_studio_l", roomInfo.getRoomId(), null);

                        }
                    } else if (panelType == PANEL_PORTRAIT) {// 竖屏
                        MasterLog.debug("micro_dot", "DOT showYuWanDialog 11111111111111111111111111111111111111");
                        PointManager.getInstance().dot("click_pgift_send_get|page_studio_p|1", roomInfo.getRoomId(), null);
                        PointManager.getInstance().dot("show_pgift_send_get_task|page_studio_p", roomInfo.getRoomId(), null);
                    }
                    Intent intent = new Intent((Activity) context, TaskActivity.class);
                    SwitchUtil.startActivityWithIntent((Activity) context, intent);
                }

                @Override
                public void negativeEvent() {
                }
            });
            yuWanDialog.setCancelable(false);
            yuWanDialog.show();
            if (panelType == PANEL_LANDSCAPE) {// 横屏
                if (DYWindowUtils.isFullScreen()) { // 全屏
                    MasterLog.debug("micro_dot", "DOT SHOW_FGIFT_SEND_GET");
                    PointManager.getInstance().dot("show_fgift_send_get|page_studio_l|1", roomInfo.getRoomId(), null);
                } else {// 半屏
                    MasterLog.debug("micro_dot", "DOT SHOW_HGIFT_SEND_GET");
                    PointManager.getInstance().dot("show_hgift_send_get|page_studio_l|1", roomInfo.getRoomId(), null);
                }
            } else if (panelType == PANEL_PORTRAIT) {// 竖屏
                PointManager.getInstance().dot("show_pgift_send_get|page_studio_p", roomInfo.getRoomId(), null);
            }
        }
    }

    /**
     * 获取用于标记礼物放大器的tag对象
     *
     * @param giftId
     * @return
     */
    public static Object[] createGiftTag(String giftId) {
        // Ten-slot tag with the gift id at index 9, the slot both sendGift overloads read. Index 0
        // (a Drawable) and index 1 (an ImageView) are the slots resetGiftView uses; they are null
        // here, so resetting such a tag changes nothing.
        return new Object[]{null, null, null, null, null, null, null, null, null, giftId};
    }

    /**
     * 投放移动端普通礼物，也适用于pc端普通礼物
     *
     * @param roomId
     * @param giftPos
     * @param tagInfo
     * @param comboCount
     */
    public void sendGift(final String roomId, final int giftPos, final Object[] tagInfo, final int comboCount, final GiftCallback callback) {
        // Without a loaded list or an id in slot 9 nothing happens and no callback is invoked; the
        // gift is then looked up in giftMap, not in the cache.
        if (giftMap == null || tagInfo == null || tagInfo[9] == null) {
            return;
        }
        final GiftBean gift = giftMap.get(tagInfo[9].toString());
        if (gift != null) {
            String type = gift.getType();
            MasterLog.verbose("SLV186", "send YuWan ID is " + gift.getId());
            // Type "1" gifts are only reported through notifyYuWanSent; a type outside "1" and "2"
            // does nothing.
            if ("1".equals(type)) {// 送鱼丸
                MasterLog.verbose("SLV186", "送鱼丸");
                notifyYuWanSent(gift);
            } else if ("2".equals(type)) {// 送鱼翅
                // Type "2" gifts require a connected danmu session; otherwise a toast is shown,
                // the gift view is re-enabled and no request or callback happens.
                if (!DanmuState.isConnected()) {// 判断是否登录了弹幕
                    ToastUtils.show("弹幕服务器没有连接成功");
                    resetGiftView(tagInfo);
                    return;
                }
                MasterLog.verbose("SLV186", "giftId=[" + gift.getId() + "]"
                        + "roomId is [" + roomId + "]"
                        + "owener_id is [" + roomInfo.getOwnerUid() + "]");
                // The gift goes to the room owner's uid from roomInfo, while roomId comes from the
                // caller.
                APIHelper.getInstance().sendGift(context, gift.getId(), roomInfo.getOwnerUid(),
                        roomId, new DefaultStringCallback() {

                            @Override
                            public void onSuccess(Object data) {
                                // The success body is passed on as a String to onText, which does
                                // all success handling.
                                onText((String) data);
                            }

                            @Override
                            public void onStart() {

                            }

                            @Override
                            public void onComplete() {
                            }

                            @Override
                            public void onFailure(String error, String message) {
                                MasterLog.verbose(TAG, "gift error data is " + error + "and message is " + message);
                                // The gift view is re-enabled and the caller told of the failure
                                // before the error code is examined.
                                resetGiftView(tagInfo);
                                if (callback != null) {
                                    callback.onGiftFailed(error, message);
                                }
                                // Error "283" opens the recharge flow, throttled by
                                // lastRechargeTime: failures at 0 ms and 800 ms open it once; a
                                // third at 1600 ms opens it again because 1600 - 0 > 1500. No
                                // toast or failure dot is shown on this path.
                                if ("283".equals(error)) {
                                    long currentTime = System.currentTimeMillis();

                                    if (currentTime - lastRechargeTime > 1500) {
                                        lastRechargeTime = currentTime;
                                        //弹出购买鱼翅页面
                                        if (isUserMobile()) {
                                            sendMsgEventOnMain(ScreenControlWidget.class,new ShowGiftPannelEvent(false));
                                        }else if (isLiveLandscape()) {
                                            sendMsgEventOnMain(LPGiftPanelLandLayer.class, new ShowGiftPannelEvent(false));
                                        } else {
                                            sendMsgEventOnMain(LPGiftPanelPortraitLayer.class, new ShowGiftPannelEvent(false));
                                        }
                                        gotoRecharge(gift.getId());
                                    }
                                } else {
                                    // Error "170001" also shows the safety dialog; the failure dot
                                    // and toast still follow.
                                    if (TextUtils.equals("170001", error)) {//安全验证
                                        SafetyDialogUtil.showSafetyDialog(((FragmentActivity) context).getSupportFragmentManager(), "", "2");
                                    }
                                    String toastMessage;
                                    // The server message, when present, is appended to the toast
                                    // and also sent with the failure dot.
                                    if (message != null) {
                                        toastMessage = "赠送失败! " + message;
                                    } else {
                                        toastMessage = "赠送失败!";
                                    }

                                    // 打点需求 start 礼物发送失败
                                    try {
                                        if (panelType == PANEL_LANDSCAPE) {
                                            if (DYWindowUtils.isFullScreen()) {
                                                MasterLog.debug("micro_dot", "DOT SHOW_FGIFT_SENDFAIL");
                                                PointManager.getInstance().dot("show_fgift_sendfail|page_studio_l|1", roomInfo.getRoomId(),
                                                        DotUtil.getGiftJson(gift, message));
                                            } else {
                                                MasterLog.debug("micro_dot", "DOT SHOW_HGIFT_SENDFAIL");
                                                PointManager.getInstance().dot("show_hgift_sendfail|page_studio_l|1", roomInfo.getRoomId(),
                                                        DotUtil.getGiftJson(gift, message));
                                            }
                                        } else {
                                            MasterLog.debug("micro_dot", "DOT SHOW_PGIFT_SENDFAIL");
                                            PointManager.getInstance().dot("show_pgift_sendfail|page_studio_p|1", roomInfo.getRoomId(),
                                                    DotUtil.getGiftJson(gift, message));
                                        }
                                    } catch (Exception e) {

                                    }
                                    // 打点需求 end 礼物发送失败

                                    ToastUtils.show(toastMessage);
                                }
                            }

                            /**
                             * 赠送成功接口回调
                             * @param response
                             */
                            @Override
                            public void onText(String response) {
                                MasterLog.verbose(TAG, "gift return data is " + response);
                                if (callback != null) {
                                    // The caller is told of success before the reply is parsed, so
                                    // it is notified even when balance is not a plain number.
                                    callback.onGiftSent();
                                }
                                //赠送成功接口回调字段含义：
                                //balance:赠送礼物后的主播贡献积分或者个人鱼翅余额
                                //ry：赠送礼物后获得是荧光棒数量（鱼翅礼物特有字段）
                                JSONObject object = JSON.parseObject(response);
                                String balance = object.getString("balance");
                                String ryNumber = object.getString("ry");

                                //发送荧光棒数量更新事件
                                updateRyNumber(ryNumber);

                                // Only a balance of plain digits is used; it is read as
                                // hundredths, so "12345" becomes "123.45", which is stored under
                                // "yu_ci" and sent, formatted, to every listener. Any other
                                // balance skips the listeners, the special-gift handling and the
                                // success dot, but the face-effect toast and the combo below still
                                // run.
                                if (balance.matches("^\\d+$")) {
                                    String yuwan = new BigDecimal(balance).divide(new BigDecimal("100"), 2, BigDecimal.ROUND_HALF_UP).toString();
                                    UserInfoManger.getInstance().putStringPref("yu_ci", yuwan);
                                    if (listeners != null) {
                                        for (int i = 0; i < listeners.size(); i++) {
                                            listeners.get(i).onSendYuChi(DYStrUtils.formatAmount(yuwan), tagInfo[9].toString());
                                        }
                                    }
                                    //判断是否为界面礼物，是则显示界面礼物图标
                                    gift.setExtraJson(object);
                                    handleGift(gift, 7);
                                    MasterLog.verbose("SLV186", "赠送成功!");

                                    // 打点需求 start 礼物发送成功
                                    try {
                                        if (panelType == PANEL_LANDSCAPE) {
                                            if (DYWindowUtils.isFullScreen()) {
                                                MasterLog.debug("micro_dot", "鱼翅 SHOW_FGIFT_SENDSUCC");
                                                PointManager.getInstance().dot("show_fgift_sendsucc|page_studio_l|1", roomInfo.getRoomId(),
                                                        DotUtil.getGiftJson(gift, ""));
                                            } else {
                                                MasterLog.debug("micro_dot", "鱼翅 SHOW_HGIFT_SENDSUCC");
                                                PointManager.getInstance().dot("show_hgift_sendsucc|page_studio_l|1", roomInfo.getRoomId(),
                                                        DotUtil.getGiftJson(gift, ""));
                                            }
                                        } else {
                                            MasterLog.debug("micro_dot", "鱼翅 SHOW_PGIFT_SENDSUCC");
                                            PointManager.getInstance().dot("show_pgift_sendsucc|page_studio_p|1", roomInfo.getRoomId(),
                                                    DotUtil.getGiftJson(gift, ""));
                                        }
                                    } catch (Exception e) {

                                    }
                                    // 打点需求 end 礼物发送成功

                                }
                                // The face-effect toast goes to the listeners only for the
                                // portrait panel.
                                if (gift.isFaceEffect()) {
                                    //如果是竖屏并且是表情礼物
                                    if (panelType == PANEL_PORTRAIT && listeners != null) {
                                        for (int i = 0; i < listeners.size(); i++) {
                                            listeners.get(i).onShowFaceEffectToast();
                                        }
                                    }
                                }
                                //显示combo,刷新连击数
                                startCombo(gift);
                                // The send-gift tip is offered only while the global flag says it
                                // has not been shown; the flag is not changed here, and the layer
                                // is chosen by whether the player is full screen.
                                if (!SoraApplication.getInstance().getGlobalVaries().isMomentPrevTipShown()) {
                                    if (DYWindowUtils.isFullScreen()) {
                                        LPGiftManager.this.sendLayerEvent(LPLandscapeControlLayer.class,
                                                new LPMomentPrevShowPop("type_moment_prev_send_gift_tip"));
                                    } else {
                                        LPGiftManager.this.sendLayerEvent(LPPortraitControlLayer.class,
                                                new LPMomentPrevShowPop("type_moment_prev_send_gift_tip"));
                                    }
                                }
                            }
                        });
            }
        }
    }

    /**
     * Same as the five-argument send with no callback.
     */
    public void sendGift(final String roomId, final int giftPos, final Object[] tagInfo, final int comboCount) {
        sendGift(roomId, giftPos, tagInfo, comboCount, null);
    }

    /**
     * 充鱼
     *
     * @param giftId
     */
    public void gotoRecharge(String giftId) {
        // Nothing happens when no payment provider is routed. The gift's pt value is read from the
        // cache, so the id must be present there.
        IModulePaymentProvider paymentProvider = DYRouter.getInstance().navigation(IModulePaymentProvider.class);

        if (paymentProvider != null) {
            Intent intent = new Intent();
            intent.putExtra("gift_content", getGiftCache().get(giftId).getPt());
            paymentProvider.startRecharge(context, intent);
        }
    }

    /**
     * Undoes the disabled look of a gift button: clears the colour filter on slot 0 and re-enables
     * the view in slot 1, and only when both slots are set.
     */
    public void resetGiftView(Object[] tagInfo) {
        if (tagInfo[0] != null && tagInfo[1] != null) {
            ((Drawable) tagInfo[0]).clearColorFilter();
            ((ImageView) tagInfo[1]).setEnabled(true);
        }
    }

    /**
     * 判断发送弹幕的RPC状态
     *
     * @return
     */
    public boolean checkDanmuState(Object[] tag) {
        // Returns false, with a toast and a view reset, when the account is logged in on another
        // device; true otherwise. The send methods do not call it, so callers check it themselves
        // before sending.
        boolean ret = false;
        if (DanmuState.isLoginElsewhere()) {
            ToastUtils.show("赠送失败,帐号在其他设备上登录!");
            resetGiftView(tag);
        } else {
            ret = true;
        }
        return ret;
    }

    /**
     * False until a gift list has loaded or been served, since roomInfo is only set then;
     * otherwise compares the stored uid with the room.
     */
    public boolean isOwnerRoom() {
        return roomInfo == null ? false : roomInfo.isOwnerRoom(UserInfoManger.getInstance().getUserString("uid"));
    }

    /**
     * Creates the list on first use and ignores a listener already added, so each listener is
     * called once per event.
     */
    public void addGiftListener(IGiftListener iGiftListener) {
        if (listeners == null) {
            listeners = new ArrayList<>();
        }
        if (!listeners.contains(iGiftListener)) {
            listeners.add(iGiftListener);
        }
    }

    public void removeGiftListener(IGiftListener iGiftListener) {
        if (listeners != null && listeners.contains(iGiftListener)) {
            listeners.remove(iGiftListener);
        }
    }

    /**
     * Only an ry value that parses to more than zero is stored; both gift panel layers then get
     * the updated total from UserInfoManger, not the raw ry value.
     */
    private void updateRyNumber(String ryNumber) {
        if (DYNumberUtils.parseLong(ryNumber) > 0) {
            UserInfoManger.getInstance().updateYuWan(DYNumberUtils.parseLong(ryNumber));
            sendDelegateLayerEvent(LPGiftPanelPortraitLayer.class, new LPUpdateYuWanEvent(SEND_GIFT_RETURN_YUWAN, UserInfoManger.getInstance().getYuWan()));
            sendDelegateLayerEvent(LPGiftPanelLandLayer.class, new LPUpdateYuWanEvent(SEND_GIFT_RETURN_YUWAN, UserInfoManger.getInstance().getYuWan()));
        }
    }

    /**
     * Silently does nothing when no dispatcher was obtained in the constructor.
     */
    private void sendDelegateLayerEvent(Class<? extends DYAbsLayer> layer, DYAbsLayerEvent event) {
        if (sendMsgDelegate != null) {
            sendMsgDelegate.sendLayerEvent(layer, event);
        }
    }

    /**
     * s 标记礼物放大器显示个数
     *
     * @param str
     * @param digit 保留几位小数
     * @return
     */
    public static String formatNumber(String str, int digit, boolean percent) {
        // Scales by the larger unit the integer part reaches, then rounds down to digit places,
        // where a negative digit counts as zero. Traced: "123456" with digit 1 divides to 12.3456
        // and floors to 12.3 with 万; "250000000" with digit 2 gives 2.50 with 亿. Values under
        // 10000 are neither divided nor rescaled. When percent is true the number text is not
        // passed through DYNumberUtils.formatNumber.
        BigDecimal bigDecimal = new BigDecimal(str);
        StringBuilder stringBuilder = new StringBuilder();
        String unit = "";
        if (bigDecimal.longValue() >= 100000000) {
            unit = "亿";
            BigDecimal amount = new BigDecimal(100000000);
            bigDecimal = bigDecimal.divide(amount).setScale(digit < 0 ? 0 : digit, BigDecimal.ROUND_FLOOR);
        } else if (bigDecimal.longValue() >= 10000) {
            unit = "万";
            BigDecimal amount = new BigDecimal(10000);
            bigDecimal = bigDecimal.divide(amount).setScale(digit < 0 ? 0 : digit, BigDecimal.ROUND_FLOOR);
        }
        return !percent ? stringBuilder.append(DYNumberUtils.formatNumber(bigDecimal.toString())).append(unit).toString() : stringBuilder.append(bigDecimal.toString()).append(unit).toString();
    }

    /**
     * Callbacks for sends: a type "1" gift on mobile, a type "2" gift with its formatted new
     * balance, and the portrait face-effect toast.
     */
    public interface IGiftListener {
        void OnSendYuWan(String id);

        void onSendYuChi(String yuwan, String id);

        void onShowFaceEffectToast();
    }

    /**
     * Restarts the combo for a cached gift; an unknown id does nothing, because startCombo ignores
     * null.
     */
    public void refreshCombo(String id) {
        if (giftCache != null && !TextUtils.isEmpty(id)) {
            startCombo(giftCache.get(id));
        }
    }

    /**
     * 普通礼物送出时刷新combo
     *
     * @param gift
     */
    private void startCombo(GiftBean gift) {
        // Stores server time in milliseconds as a string on the bean, then passes the gift's hit
        // interval, that stamp and the current server time to the present widget. Only the two
        // player activities have this widget; with any other context only the stamp is stored.
        if (gift != null) {
            gift.setRefreshComboTime(DYNetTime.getServerTimeSeconds() * 1000L + "");
            if (context instanceof MobilePlayerActivity) {
                ((MobilePlayerActivity) context).getScreenControlWidget().presentWidget.startComboAnim(gift.getId(),
                        DYNumberUtils.parseLong(gift.getHitInterval()),
                        DYNumberUtils.parseLong(gift.getRefreshComboTime()), DYNetTime.getServerTimeSeconds() * 1000L);
            } else if (context instanceof AudioPlayerActivity) {
                ((AudioPlayerActivity) context).getScreenControlWidget().presentWidget.startComboAnim(gift.getId(),
                        DYNumberUtils.parseLong(gift.getHitInterval()),
                        DYNumberUtils.parseLong(gift.getRefreshComboTime()), DYNetTime.getServerTimeSeconds() * 1000L);
            }
        }
    }

    /**
     * 批量刷新礼物倒计时时间
     *
     * @param bean
     */
    public void updateComboTime(GiftComboBean bean) {
        // For each listed gift found in the cache, refresh time = now in ms - hit interval + combo
        // time in seconds × 1000. Traced: now 1,000,000, hit interval 5000 and combo time 3 give
        // 998,000. Gifts that are not in the cache are skipped.
        if (bean == null || bean.getComboList() == null || bean.getComboList().isEmpty()) {
            return;
        }
        if (giftCache == null) {
            return;
        }
        for (GiftComboInfoBean giftComboInfoBean : bean.getComboList()) {
            if ((!TextUtils.isEmpty(giftComboInfoBean.getGiftId())) && giftCache.get(giftComboInfoBean.getGiftId()) != null) {
                GiftBean giftBean = giftCache.get(giftComboInfoBean.getGiftId());
                long refreshTime = DYNetTime.getServerTimeSeconds() * 1000L - DYNumberUtils.parseLong(giftBean.getHitInterval()) +
                        DYNumberUtils.parseLong(giftComboInfoBean.getComboTime()) * 1000L;
                giftCache.get(giftComboInfoBean.getGiftId()).setRefreshComboTime(refreshTime + "");
            }
        }
    }

    /**
     * Reads gid, rname and url from the reply's "bgift" object and shows the tip on either player
     * activity; any exception while reading is only logged.
     */
    private void showBGiftTip(JSONObject object) {
        if (object == null) {
            return;
        }
        try {
            JSONObject bgiftObject = object.getJSONObject("bgift");
            if (bgiftObject != null && !bgiftObject.isEmpty()) {
                String gid = bgiftObject.getString("gid");
                String img = bgiftObject.getString("rname");
                String aurl = bgiftObject.getString("url");
                if (context instanceof MobilePlayerActivity) {
                    ((MobilePlayerActivity) context).showGift2kTip(gid, img, aurl);
                } else if (context instanceof AudioPlayerActivity) {
                    ((AudioPlayerActivity) context).showGift2kTip(gid, img, aurl);
                }
            }
        } catch (Exception e) {
            MasterLog.info("bgift data error");
        }
    }

    /**
     * Works like the tag-based sendGift, but it looks the gift up in the cache, has no gift view
     * to reset, opens recharge through the activity, reports results on EventBus and uses the
     * portrait dot keys only.
     */
    public void sendGiftById(final String roomId, final String giftId, final int comboCount, final GiftCallback callback) {
        if (giftCache == null) return;
        MasterLog.info("dp", roomId + "--->" + giftId);
        final GiftBean gift = giftCache.get(giftId);
        if (null == gift) {
            return;
        }
        String type = gift.getType();
        MasterLog.verbose("SLV186", "send YuWan ID is " + gift.getId());
        if ("1".equals(type)) {// 送鱼丸
            MasterLog.verbose("SLV186", "送鱼丸");
            // Type "1" takes the same local path as in sendGift; the callback is not called for
            // it.
            notifyYuWanSent(gift);
        } else if ("2".equals(type)) {// 送鱼翅
            // Without a danmu connection only a toast is shown; neither the callback nor the
            // EventBus result event is told.
            if (!DanmuState.isConnected()) {// 判断是否登录了弹幕
                ToastUtils.show("弹幕服务器没有连接成功");
                return;
            }
            MasterLog.verbose("SLV186", "giftId=[" + gift.getId() + "]"
                    + "roomId is [" + roomId + "]"
                    + "owener_id is [" + roomInfo.getOwnerUid() + "]");
            APIHelper.getInstance().sendGift(context, gift.getId(), roomInfo.getOwnerUid(), roomId, new DefaultStringCallback() {
                        @Override
                        public void onSuccess(Object data) {
                            onText((String) data);
                        }

                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onComplete() {
                        }

                        @Override
                        public void onFailure(String error, String message) {
                            MasterLog.verbose("SLV186", "gift error data is " + error + "and message is " + message);
                            // The caller is told first, before the code-specific handling below.
                            if (callback != null) {
                                callback.onGiftFailed(error, message);
                            }
                            // Here "283" goes straight to the activity's recharge screen, with the
                            // same 1500 ms throttle, and no panel is hidden first.
                            if ("283".equals(error)) {
                                long currentTime = System.currentTimeMillis();
                                if (currentTime - lastRechargeTime > 1500) {
                                    lastRechargeTime = currentTime;
                                    if (context instanceof MobilePlayerActivity) {
                                        ((MobilePlayerActivity) context).gotoRechargeAc(gift.getId());
                                    } else if (context instanceof AudioPlayerActivity) {
                                        ((AudioPlayerActivity) context).gotoRechargeAc(gift.getId());
                                    }
                                }
                            } else {
                                if (TextUtils.equals("170001", error)) {//安全验证
                                    SafetyDialogUtil.showSafetyDialog(((FragmentActivity) context).getSupportFragmentManager(), "", "2");
                                }
                                String toastMessage;
                                if (message != null) {
                                    toastMessage = "赠送失败! " + message;
                                } else {
                                    toastMessage = "赠送失败!";
                                }
                                // The failure result event is posted for every error except "283",
                                // together with the toast text and the error code.
                                EventBus.getDefault().post(new EnergySendGiftResultEvent(false, toastMessage, error));

                                // 打点需求 start 礼物失败
                                try {
                                    PointManager.getInstance().dot("show_pgift_sendfail|page_studio_p|1", roomInfo.getRoomId(),
                                            DotUtil.getGiftJson(gift, message));
                                } catch (Exception e) {

                                }
                                // 打点需求 end 礼物失败
                                ToastUtils.show(toastMessage);
                            }
                        }

                        /**
                         * 赠送成功接口回调
                         * @param response
                         */
                        @Override
                        public void onText(String response) {
                            MasterLog.verbose("SLV186", "gift return data is " + response);
                            //赠送成功接口回调字段含义：
                            //balance:赠送礼物后的主播贡献积分或者个人鱼翅余额
                            //ry：赠送礼物后获得是荧光棒数量（鱼翅礼物特有字段）
                            JSONObject object = JSON.parseObject(response);
                            String balance = object.getString("balance");
                            String ryNumber = object.getString("ry");
                            // Same digits-only rule and /100 conversion as in sendGift. Here the
                            // new value goes to the activity's widget, the success event carries
                            // the gift name with code "0", and the listeners are called after the
                            // dot.
                            if (balance.matches("^\\d+$")) {
                                String yuwan = new BigDecimal(balance)
                                        .divide(new BigDecimal("100"), 2, BigDecimal.ROUND_HALF_UP)
                                        .toString();
                                UserInfoManger.getInstance().putStringPref("yu_ci", yuwan);
                                if (context instanceof MobilePlayerActivity) {
                                    ((MobilePlayerActivity) context).screenControlWidget.setYuchi(DYStrUtils.formatAmount(yuwan));
                                } else if (context instanceof AudioPlayerActivity) {
                                    ((AudioPlayerActivity) context).screenControlWidget.setYuchi(DYStrUtils.formatAmount(yuwan));
                                }
                                MasterLog.verbose("SLV186", "赠送成功!");

                                EventBus.getDefault().post(new EnergySendGiftResultEvent(true, gift.getName(), "0"));

                                // 打点需求 start 礼物发送成功
                                try {
                                    PointManager.getInstance().dot("show_pgift_sendsucc|page_studio_p|1", roomInfo.getRoomId(),
                                            DotUtil.getGiftJson(gift, ""));
                                } catch (Exception e) {

                                }
                                // 打点需求 end 礼物发送成功

                                if (listeners != null) {
                                    for (int i = 0; i < listeners.size(); i++) {
                                        listeners.get(i).onSendYuChi(DYStrUtils.formatAmount(yuwan), gift.getId());
                                    }
                                }
                            }
                            // Face-effect toast shown only inside MobilePlayerActivity, regardless
                            // of orientation.
                            if (gift.isFaceEffect()) {
                                //表情礼物
                                if (context instanceof MobilePlayerActivity) {
                                    ((MobilePlayerActivity) context).getScreenControlWidget().showFaceEffectToast();
                                }
                            }
                            //显示combo,刷新连击数
                            startCombo(gift);
                            if (callback != null) {
                                callback.onGiftSent();
                            }

                            // The big-gift tip is shown only on this send path.
                            showBGiftTip(object);
                            //增加年度盛典经验值
                            if (YearEndAwardMgr.isCompetitionProcess() && DYNumberUtils.parseInt(gift.getGx()) > 0) {
                                EventBus.getDefault().post(new GiftRewardEvent(gift.getGx()));
                                MasterLog.debug("year", "年度盛典经验值：" + gift.getGx());
                            }
                            if (HegemonyMgr.isInCompetition() && DYNumberUtils.parseInt(gift.getGx()) > 0) {
                                EventBus.getDefault().post(new EventGift(gift.getGx()));
                            }
                            // The reply is attached before handleGift runs with status 7, and ry
                            // is handled last, after everything above.
                            gift.setExtraJson(object);
                            handleGift(gift, 7);//处理界面礼物
                            updateRyNumber(ryNumber);
                        }
                    }
            );
        }
    }

    /**
     * Same as the four-argument sendGiftById with no callback.
     */
    public void sendGiftById(String roomId, String giftId, int comboCount) {
        sendGiftById(roomId, giftId, comboCount, null);
    }

    /**
     * onGiftSent fires on a successful reply; onGiftFailed receives the server error code and
     * message and runs before any other failure handling.
     */
    public interface GiftCallback {
        void onGiftSent();

        void onGiftFailed(String error, String message);
    }

    /**
     * 处理特殊动画礼物
     *
     * @param gb
     * @param status
     */
    protected void handleGift(GiftBean gb, int status) {
        // Sends the bean to GiftHandleManager with orientation 0 for landscape and 1 otherwise;
        // status becomes the param's gift type. Both send paths pass 7 after attaching the reply
        // as extra JSON.
        if (gb != null) {
            GiftHandleManager handleManager = GiftHandleManager.getInstance(context);
            if (gb != null && handleManager != null) {
                handleManager.dispatchGiftSend(new GiftParamBean(DYWindowUtils.isLandscape() ? 0 : 1).
                        setGiftType(status).setGiftBean(gb));
            }
        }

    }
}
