/*
 * Runs the VOD gift panel. It owns one VodGiftManager and shares it with other layers through the
 * player's data pool. It loads the gift list when video info arrives and, once the loaded list
 * matches the current video, tells four other layers that gifts are ready. Actions 16 and 17 open
 * and close a VodGiftWindow, which reports gift picks and send, recharge and sliver clicks back
 * here. Sending checks the danmu connection, the selection and the balance for the gift's type,
 * then records analytics points and passes a result that still belongs to the current video to the
 * open window.
 */
package tv.douyu.vod.outlayer;

import air.tv.douyu.comics.R;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.evmeto.dot.PointManager;
import com.evmeto.lib.dyrouter.api.DYRouter;
import com.evmeto.lib.utils.DYNumberUtils;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.live.common.events.base.DYAbsLayerEvent;
import com.evmeto.module.base.provider.IModulePaymentProvider;
import com.evmeto.sdk.net.DYNetTime;
import com.orhanobut.logger.MasterLog;

import tv.douyu.control.api.DefaultCallback;
import tv.douyu.control.manager.LoginDialogManager;
import tv.douyu.control.manager.UserInfoManger;
import tv.douyu.control.manager.danmuku.DanmuState;
import tv.douyu.control.manager.gift.VodGiftManager;
import tv.douyu.lib.ui.dialog.MyAlertDialog;
import tv.douyu.misc.util.DotUtil;
import tv.douyu.model.bean.VodDetailBean;
import tv.douyu.model.bean.VodGiftBean;
import tv.douyu.model.bean.VodSendGiftResult;
import tv.douyu.player.vod.DYVodAbsLayer;
import tv.douyu.view.view.VodGiftWindow;
import tv.douyu.vod.event.VodActionEvent;
import tv.douyu.vod.event.VodDanmuReconnectEvent;
import tv.douyu.vod.event.VodGiftReadyEvent;
import tv.douyu.vod.fullscreen.layer.DYFullControllerLayer;
import tv.douyu.vod.giftpanel.adapter.VodGiftRecyclerAdapter;
import tv.douyu.vod.landscapescreen.layer.DYLandsControllerLayer;
import tv.douyu.vod.manager.VodDotManager;
import tv.douyu.vod.mini.layer.MiniVodControllerLayer;
import tv.douyu.vod.view.activity.VideoTaskActivity;

/**
 * desc: 礼物面板层
 */

public class DYVodGiftLayer extends DYVodAbsLayer
        implements VodGiftWindow.IVodGiftWindow, VodGiftRecyclerAdapter.OnGiftItemClickListener {

    private static final String TAG = "DYVodGiftLayer";

    /**
     * Window from the last showGiftWindow call; a new one is built on each open.
     */
    private VodGiftWindow giftWindow;

    private MyAlertDialog sliverDialog;

    private VodGiftManager giftManager;

    /**
     * Hash id whose gift list finished loading; sendReadyEvents acts only when it matches the
     * current detail.
     */
    private String readyHashId;

    private VodDetailBean detail;

    /**
     * Gift position chosen in the window; -1 means none. It survives closing and reopening the
     * window and resets on a video change.
     */
    private int selectedGiftIndex = -1;

    /**
     * When empty, points go to the studio page with the screen type; otherwise they are page
     * points carrying the video's point id.
     */
    private String pageCode;

    public DYVodGiftLayer(@NonNull Context context) {
        super(context);
        giftManager = new VodGiftManager();
    }

    public DYVodGiftLayer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        giftManager = new VodGiftManager();
    }

    public void setPageCode(String pageCode) {
        this.pageCode = pageCode;
    }

    @Override
    public void onCreate() {
        // Publishes the manager under the key DYVodGiftEffectLayer reads to look up gifts for its
        // effects.
        getPlayer().saveToDataPool("vod_gift_manager", giftManager);
    }

    @Override
    public void onVideoChanged(boolean vertical) {
        super.onVideoChanged(vertical);
        reset();
    }

    /**
     * Nulling detail and readyHashId makes a late list callback for the previous video stop in
     * sendReadyEvents.
     */
    public void reset() {
        detail = null;
        dismissGiftWindow();
        selectedGiftIndex = -1;
        giftManager.clear();
        readyHashId = null;
    }

    @Override
    public void onVideoInfoConnect(VodDetailBean detail) {
        super.onVideoInfoConnect(detail);
        this.detail = detail;
        // Only a template id that parses above zero starts a load; other videos never send ready
        // events.
        if (DYNumberUtils.parseInt(detail.getGiftTemplateId()) > 0) {
            giftManager.loadGiftList(detail.getHashId(), new VodGiftManager.OnGiftListCallback() {
                @Override
                public void onGiftListLoaded(String hashId) {
                    readyHashId = hashId;
                    sendReadyEvents();
                }
            });
        }
    }

    /**
     * Ignores a load that finished for a video other than the current one.
     */
    private void sendReadyEvents() {
        if (detail == null || TextUtils.isEmpty(detail.getGiftTemplateId())) {
            return;
        }
        if (!TextUtils.equals(detail.getHashId(), readyHashId)) {
            return;
        }
        // The list callback may arrive off the UI thread, so the events are sent from the
        // activity's UI thread.
        getPlayer().getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                VodGiftReadyEvent event = new VodGiftReadyEvent();
                sendLayerEvent(DYVodAuthorInfoLayer.class, event);
                sendLayerEvent(DYLandsControllerLayer.class, event);
                sendLayerEvent(DYFullControllerLayer.class, event);
                sendLayerEvent(MiniVodControllerLayer.class, event);
            }
        });
    }

    @Override
    public void onEvent(DYAbsLayerEvent event) {
        // Only action 16 (open) and 17 (close) are handled here.
        if (event instanceof VodActionEvent) {
            VodActionEvent actionEvent = (VodActionEvent) event;
            int type = actionEvent.getAction();
            if (type == 16) {
                showGiftWindow(actionEvent.isFromController());
            } else if (type == 17) {
                dismissGiftWindow();
            }
        }
    }

    /**
     * Back closes an open window and consumes the press; otherwise the base layer decides.
     */
    @Override
    public boolean onBackPressed() {
        if (giftWindow != null && giftWindow.isShowing()) {
            giftWindow.dismiss();
            return true;
        }
        return super.onBackPressed();
    }

    @Override
    public void onItemClick(int position) {
        selectedGiftIndex = position;
    }

    /**
     * Does nothing until video info has arrived. Users without a nickname get the login dialog
     * instead of the window.
     */
    private void showGiftWindow(boolean isFullScreen) {
        if (null != detail) {
            if(TextUtils.isEmpty(pageCode)){
                PointManager.getInstance().sendPoint("click_video_gift|page_studio_v"
                        , DotUtil.toJsonPairs("s_type", getPlayer().getScreenType()));
            }else{
                VodDotManager.sendPagePoint("click_video_gift", pageCode
                        , DotUtil.toJsonPairs("vid", detail == null ? "" : detail.getPointId()));
            }
            if (!UserInfoManger.getInstance().hasNickname()) {
                LoginDialogManager.getInstance().showLoginDialog(getPlayer().getActivity(), getPlayer().getActivity().getClass().getName(), "click_video_gift");
            } else {
                // The window gets the current gift list and the remembered selection, so a
                // reopened window can show the previous pick.
                giftWindow = new VodGiftWindow(getPlayer().getActivity(), detail, giftManager.getGiftList(), selectedGiftIndex, isFullScreen, false);
                giftWindow.setItemClickListener(this);
                giftWindow.setCallback(this);
                giftWindow.show();
            }
        }
    }

    private void dismissGiftWindow() {
        if (giftWindow != null && giftWindow.isShowing()) {
            giftWindow.dismiss();
        }
    }

    public boolean isPanelShowing() {
        return giftWindow != null && giftWindow.isShowing();
    }

    /**
     * Stops with a toast and asks the player to reconnect when danmu is down, and stops silently
     * when no gift is chosen.
     */
    @Override
    public void onSendGiftClick() {
        if (!DanmuState.isConnected()) {
            ToastUtils.showRes(R.string.send_vod_gift_failed);
            sendPlayerEvent(new VodDanmuReconnectEvent());
            return;
        }
        if (selectedGiftIndex < 0) {
            MasterLog.info(TAG, "send gift clicked, but gift info error");
            return;
        }
        VodGiftBean gift = giftManager.getGift(selectedGiftIndex);
        if (gift != null) {
            if(TextUtils.isEmpty(pageCode)){
                PointManager.getInstance().sendPoint("click_video_gift_send|page_studio_v"
                        , DotUtil.toJsonPairs("gfid", gift.getId(),
                                "s_type", getPlayer().getScreenType(),
                                "yc", floatTrans2(DYNumberUtils.parseFloat(gift.getPrice()) / 100f),
                                "yw", "0"));
            }else {
                VodDotManager.sendPagePoint("click_video_gift_send", pageCode
                        , DotUtil.toJsonPairs("vid", detail == null ? "" : detail.getPointId(),
                                "gfid", gift.getId(),
                                "yc", floatTrans2(DYNumberUtils.parseFloat(gift.getPrice()) / 100f),
                                "yw", "0"));
            }
            sendGift(gift);
        }
    }

    /**
     * Does nothing for users without a nickname; the recharge screen opens only if the payment
     * provider resolves.
     */
    @Override
    public void onRechargeClick() {
        if (UserInfoManger.getInstance().hasNickname()) {
            if(TextUtils.isEmpty(pageCode)){
                PointManager.getInstance().sendPoint("click_video_gift_balance|page_studio_v"
                        , DotUtil.toJsonPairs("s_type", getPlayer().getScreenType()));
            }else{
                VodDotManager.sendPagePoint("click_video_gift_balance", pageCode
                        , DotUtil.toJsonPairs("vid", detail == null ? "" : detail.getPointId()));
            }
            IModulePaymentProvider paymentProvider = DYRouter.getInstance().navigation(IModulePaymentProvider.class);
            if (paymentProvider != null) {
                paymentProvider.startRecharge(getContext());
            }
        }
    }

    @Override
    public void onSliverClick() {
        VideoTaskActivity.show(getContext());
    }

    /**
     * Gifts of type 1 are treated as sliver gifts and checked with canAfford; the others are
     * checked with canAffordYuCi. A failed yuci check opens recharge, and a failed sliver check
     * shows the sliver dialog.
     */
    private void sendGift(final VodGiftBean gift) {
        if (this.detail == null || gift == null) {
            return;
        }

        boolean sliverGift = DYNumberUtils.parseInt(gift.getType()) == 1;

        if (!sliverGift && !UserInfoManger.getInstance().canAffordYuCi(gift.getPrice())) {
            ToastUtils.showRes(R.string.deficiency_balance);
            IModulePaymentProvider paymentProvider = DYRouter.getInstance().navigation(IModulePaymentProvider.class);
            if (paymentProvider != null) {
                paymentProvider.startRecharge(getContext());
            }
            return;
        }
         if (sliverGift && !UserInfoManger.getInstance().canAfford(gift.getPrice(), "1")) {
            showSliverDialog();
            return;
        }

        // A final copy so the anonymous callback can read it.
        final boolean sliver = sliverGift;

        giftManager.sendGift(this.detail.getHashId(), gift.getId(),
                getPlayer().getCurrentPos() / 1000L, new DefaultCallback<VodSendGiftResult>() {
                    @Override
                    public void onSuccess(VodSendGiftResult result) {
                        handleResult(result);
                    }

                    public void handleResult(VodSendGiftResult sendGiftResult) {
                        super.onSuccess(sendGiftResult);
                        if (sendGiftResult == null || detail == null) {
                            return;
                        }
                        // If the video changed while the request was in flight, the result is
                        // dropped and no point or window update happens.
                        if (!TextUtils.equals(DYVodGiftLayer.this.detail.getHashId(), gift.getHashId())) {
                            // 礼物不属于当前视频时不处理
                            return;
                        }
                        // Sliver prices are logged as is under "yw"; other prices are divided by
                        // 100 and logged under "yc", with "0" in the other field.
                        String price = sliver
                                ? gift.getPrice()
                                : floatTrans2(DYNumberUtils.parseFloat(gift.getPrice()) / 100f);
                        if(TextUtils.isEmpty(pageCode)){
                            PointManager.getInstance().sendPoint("click_video_gift_send_succ|page_studio_v"
                                    , DotUtil.toJsonPairs("gfid", gift.getId(),
                                            "s_type", getPlayer().getScreenType(),
                                            "yc", sliver ? "0" : price,
                                            "yw", sliver ? price : "0"));
                        }else {
                            VodDotManager.sendPagePoint("click_video_gift_send_succ"
                                    , pageCode
                                    , DotUtil.toJsonPairs("vid", detail == null ? "" : detail.getPointId(),
                                            "gfid", gift.getId(),
                                            "yc", sliver ? "0" : price,
                                            "yw", sliver ? price : "0"));
                        }
                        // Server time in seconds is scaled to milliseconds and stored on the gift
                        // as its combo refresh time.
                        gift.setRefreshComboTime(DYNetTime.getServerTimeSeconds() * 1000L);
                        updateGiftWindow(sendGiftResult);
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                        super.onFailure(code, msg);
                        ToastUtils.showRes(R.string.send_vod_gift_failed_one);
                    }
                });
    }

    /**
     * Results for a closed window are dropped.
     */
    private void updateGiftWindow(VodSendGiftResult sendGiftResult) {
        if (giftWindow != null && giftWindow.isShowing()) {
            giftWindow.onSendGiftResult(sendGiftResult);
        }
    }

    /**
     * Drops the fraction only for whole numbers: 10.0f becomes "10", while 1.5f rounds to 2,
     * differs by 0.5 and stays "1.5".
     */
    public static String floatTrans2(float f) {
        float diff = Math.round(f) - f;
        return diff == 0.0f ? String.valueOf((long) f) : String.valueOf(f);
    }

    /**
     * Builds a new dialog only when none is showing, so repeated failed sends never stack dialogs.
     */
    public void showSliverDialog() {
        if (sliverDialog == null || !sliverDialog.isShowing()) {
            sliverDialog = new MyAlertDialog(getContext());
            sliverDialog.setMessage(getContext().getString(R.string.video_gift_sliver_lack));
            sliverDialog.showPositiveButton(getContext().getString(R.string.video_gift_get_sliver_forfree));
            // 点击事件
            sliverDialog.setEventCallBack(new MyAlertDialog.EventCallBack() {
                @Override
                public void positiveEvent() {
                    // 跳转到任务界面
                    VideoTaskActivity.show(getContext());
                }

                @Override
                public void negativeEvent() {

                }
            });
            sliverDialog.setCancelable(false);
            sliverDialog.show();
        }
    }
}
