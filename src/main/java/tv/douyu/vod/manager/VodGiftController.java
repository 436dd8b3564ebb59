/*
 * Runs the gift panel for a video-on-demand page. bindVodDetail loads the gift list for a video's
 * hashId through VodGiftManager. It tells the listener only when the loaded list still matches the
 * current video. showGiftWindow checks login, then builds a VodGiftWindow that calls back here for
 * item selection, send, recharge and sliver clicks. Sending checks danmu state, the selection and
 * the balance for the gift's pay type, reports a dot event keyed by pageSource, then sends through
 * the manager; on success for the same video it reports again and refreshes the open window.
 */
package tv.douyu.vod.manager;

import air.tv.douyu.comics.R;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.evmeto.dot.PointManager;
import com.evmeto.lib.dyrouter.api.DYRouter;
import com.evmeto.lib.utils.DYNumberUtils;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.module.base.provider.IModulePaymentProvider;
import com.evmeto.player.PlayerView;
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
import tv.douyu.view.view.VodGiftWindow;
import tv.douyu.vod.giftpanel.adapter.VodGiftRecyclerAdapter;
import tv.douyu.vod.view.activity.VideoTaskActivity;

/**
 * 点播礼物控制器
 */
public class VodGiftController implements VodGiftWindow.IVodGiftWindow, VodGiftRecyclerAdapter.OnGiftItemClickListener {
    private static final String TAG = "VodGiftController";
    /**
     * Reused between calls to showSliverLackDialog; a new dialog is built only when none exists or
     * the last one is no longer showing, so repeated taps never stack dialogs.
     */
    private MyAlertDialog alertDialog;
    private Activity activity;
    private VodDetailBean vodDetail;
    /* 已加载礼物列表对应的视频 hashId */
    private String loadedGiftHashId;
    /* 页面来源，根据来源区分送礼的数据上报不同的 key */
    private String pageSource;
    /* 之前选中的位置 */
    private int selectedGiftPosition = -1;
    private VodGiftControllerListener listener;

    /**
     * Kept for the controller's whole life; reset clears its contents instead of replacing it, so
     * the object returned by getGiftManager stays the live one.
     */
    private VodGiftManager giftManager = new VodGiftManager();
    /**
     * Holds the most recently created window; null until showGiftWindow first gets past its
     * checks.
     */
    private VodGiftWindow giftWindow;

    public VodGiftController(@NonNull Activity context) {
        this.activity = context;
    }

    public void setVodDetail(VodDetailBean vodDetail) {
        this.vodDetail = vodDetail;
    }

    public void setPageSource(String pageSource) {
        this.pageSource = pageSource;
    }

    public VodGiftManager getGiftManager(){
        return giftManager;
    }

    /**
     * Clears every per-video field; with vodDetail null, a list callback still pending for the old
     * video can no longer notify the listener.
     */
    public void reset() {
        vodDetail = null;
        dismissGiftWindow();
        selectedGiftPosition = -1;
        giftManager.clear();
        loadedGiftHashId = null;
    }

    /**
     * The detail is stored before loading so notifyGiftDataReady compares against it; a template
     * id whose int value is not above zero skips loading, and the listener hears nothing for this
     * video.
     */
    public void bindVodDetail(VodDetailBean vodDetail) {
        this.vodDetail = vodDetail;
        if (DYNumberUtils.toInt(vodDetail.getGiftTemplateId()) > 0) { // 判断有无礼物
            giftManager.loadGiftList(vodDetail.getHashId(), new VodGiftManager.OnGiftListCallback() {
                @Override
                public void onGiftListLoaded(String hashId) {
                    // Records which video this list belongs to, so a reply for a video that was
                    // replaced while loading does not trigger a notification.
                    loadedGiftHashId = hashId;
                    notifyGiftDataReady();
                }
            });
        }
    }

    /**
     * Example: bind video A, then bind B before A's list returns; A's callback sets
     * loadedGiftHashId to A's id, which differs from B's hashId, so onGiftListLoaded is not
     * called.
     */
    private void notifyGiftDataReady() {
        if (listener != null && vodDetail != null && !TextUtils.isEmpty(vodDetail.getGiftTemplateId())
                && TextUtils.equals(vodDetail.getHashId(), loadedGiftHashId)) {
            listener.onGiftListLoaded();
        }
    }

    @Override
    public void onItemClick(int position) {
        // Only the position is kept; the gift itself is looked up from giftManager at send time.
        this.selectedGiftPosition = position;
    }

    public void showGiftWindow() {
        if (vodDetail == null) {
            return;
        }
        // The click is reported before the login check, so logged-out users are counted too.
        VodDotManager.clickVideoGift(pageSource, vodDetail.getPointId(), VodDotManager.RESOLUTION_NORMAL);

        if (!UserInfoManger.getInstance().isLogin()) {
            // Logged-out users get the login dialog, tagged with the activity class name and
            // "click_video_gift", and no window opens.
            LoginDialogManager.getInstance().showLoginDialog(activity, activity.getClass().getName(), "click_video_gift");
            return;
        }

        // The window receives the current gift list and the remembered selection; this controller
        // is registered as both its item listener and its action callback.
        giftWindow = new VodGiftWindow(activity, vodDetail, giftManager.getGiftList(), selectedGiftPosition, false, true);
        giftWindow.setItemClickListener(this);
        giftWindow.setCallback(this);
        giftWindow.show();

    }

    private void dismissGiftWindow() {
        if (giftWindow != null && giftWindow.isShowing()) {
            giftWindow.dismiss();
        }
    }

    /**
     * 如果显示中的话，隐藏礼物面板
     *
     * @return 如果隐藏了返回true, 否则返回false
     */
    public boolean hideGiftWindowIfShowing() {
        // Same check as dismissGiftWindow, but it tells the caller whether anything was closed.
        if (giftWindow != null && giftWindow.isShowing()) {
            giftWindow.dismiss();
            return true;
        }
        return false;
    }

    @Override
    public void onSendGiftClick() {
        // This is the only early exit that both shows a toast and notifies the listener; the later
        // exits stay silent.
        if (!DanmuState.canSend()) {
            ToastUtils.showRes(R.string.send_vod_gift_failed);
            if (listener != null) {
                listener.onGiftSendFailed();
            }
            return;
        }

        if (selectedGiftPosition < 0) {
            MasterLog.info(TAG, "send gift clicked, but gift info error");
            return;
        }

        final VodGiftBean gift = giftManager.getGift(selectedGiftPosition);
        if (gift == null) {
            return;
        }

        // Without a page source a fixed page_studio_v event is sent; otherwise VodDotManager keys
        // it by pageSource and adds vid. yc is the price divided by 100: "1250" gives 12.5, so
        // "12.5"; "1200" gives "12". yw is fixed at "0" here.
        if (TextUtils.isEmpty(pageSource)) {
            PointManager.getInstance().dot("click_video_gift_send|page_studio_v",
                    DotUtil.toJsonPairs("gfid", gift.getId(), "s_type", String.valueOf(VodDotManager.RESOLUTION_NORMAL),
                            "yc", formatPrice(DYNumberUtils.toFloat(gift.getPrice()) / 100f), "yw", "0"));
        } else {
            VodDotManager.sendPagePoint("click_video_gift_send", pageSource,
                    DotUtil.toJsonPairs("vid", vodDetail == null ? "" : vodDetail.getPointId(),
                            "s_type", String.valueOf(VodDotManager.RESOLUTION_NORMAL),
                            "gfid", gift.getId(), "yc", formatPrice(DYNumberUtils.toFloat(gift.getPrice()) / 100f),
                            "yw", "0"));
        }

        sendGift(gift);
    }

    @Override
    public void onRechargeClick() {
        // Logged-out users are ignored without a message.
        if (!UserInfoManger.getInstance().isLogin()) {
            return;
        }

        if (TextUtils.isEmpty(pageSource)) {
            PointManager.getInstance().dot("click_video_gift_balance|page_studio_v",
                    DotUtil.toJsonPairs(new String[]{"s_type", String.valueOf(VodDotManager.RESOLUTION_NORMAL)}));
        } else {
            VodDotManager.sendPagePoint("click_video_gift_balance", pageSource,
                    DotUtil.toJsonPairs(new String[]{"vid", vodDetail == null ? "" : vodDetail.getPointId()}));
        }

        // The payment module is resolved through the router; if none is found, recharge is
        // skipped.
        IModulePaymentProvider provider = DYRouter.getInstance().navigation(IModulePaymentProvider.class);
        if (provider != null) {
            provider.startRecharge(activity);
        }
    }

    @Override
    public void onSliverClick() {
        VideoTaskActivity.show(activity);
    }

    private void sendGift(final VodGiftBean gift) {
        // Any missing piece, including the listener's PlayerView, ends the send without feedback.
        if (vodDetail == null || gift == null || listener == null || listener.getPlayerView() == null) {
            return;
        }

        // Type 1 takes the yuwanPay path, checked with canAfford(price, "1") and reported under
        // yw; every other type is checked with canAffordYuCi and reported under yc.
        boolean yuwanPay = DYNumberUtils.toInt(gift.getType()) == 1;
        // Too little yuci shows a toast and opens recharge; too little yuwan opens the sliver-lack
        // dialog instead.
        if (!yuwanPay && !UserInfoManger.getInstance().canAffordYuCi(gift.getPrice())) {
            ToastUtils.showRes(R.string.deficiency_balance);
            IModulePaymentProvider provider = DYRouter.getInstance().navigation(IModulePaymentProvider.class);
            if (provider != null) {
                provider.startRecharge(activity);
            }
            return;
        } else if (yuwanPay && !UserInfoManger.getInstance().canAfford(gift.getPrice(), "1")) {
            showSliverLackDialog();
            return;
        }

        // Sends the video hashId, the gift id and the listener's current playback position divided
        // by 1000.
        giftManager.sendGift(vodDetail.getHashId(),
                gift.getId(), listener.getPlayerView().getCurrentPos() / 1000, new DefaultCallback<VodSendGiftResult>() {
            @Override
            public void onSuccess(VodSendGiftResult result) {
                onSendSuccess(result);
            }

            public void onSendSuccess(VodSendGiftResult result) {
                super.onSuccess(result);
                // Acts only if the result is non-null and the current video still matches the
                // gift's hashId, so a reply that arrives after switching videos neither reports
                // nor refreshes.
                if (result != null && vodDetail != null && TextUtils.equals(vodDetail.getHashId(), gift.getHashId())) {
                    // 上报
                    String price;
                    // The yuwan price is reported raw, while the yuci price is scaled by 100 as in
                    // onSendGiftClick; the other field gets "0".
                    if (yuwanPay) {
                        price = gift.getPrice();
                    } else {
                        price = formatPrice(DYNumberUtils.toFloat(gift.getPrice()) / 100f);
                    }
                    if (TextUtils.isEmpty(pageSource)) {
                        PointManager.getInstance().dot("click_video_gift_send_succ|page_studio_v",
                                DotUtil.toJsonPairs("gfid", gift.getId(),
                                        "s_type", String.valueOf(VodDotManager.RESOLUTION_NORMAL),
                                        "yc", yuwanPay ? "0" : price, "yw", !yuwanPay ? "0" : price));
                    } else {
                        VodDotManager.sendPagePoint("click_video_gift_send_succ", pageSource,
                                DotUtil.toJsonPairs("vid", vodDetail == null ? "" : vodDetail.getPointId(),
                                        "gfid", gift.getId(), "yc", yuwanPay ? "0" : price,
                                        "yw", !yuwanPay ? "0" : price));
                    }

                    // The 1000l literal makes the product a long, turning server seconds into
                    // milliseconds without int overflow.
                    gift.setRefreshComboTime(DYNetTime.getServerTimeSeconds() * 1000l);
                    refreshGiftWindow(result);
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                // A failure only shows a toast; onGiftSendFailed is not called on this path.
                super.onFailure(code, msg);
                ToastUtils.showRes(R.string.send_vod_gift_failed_one);
            }
        });
    }

    /**
     * 送完礼物后刷新礼物面板
     *
     * @param result
     */
    private void refreshGiftWindow(VodSendGiftResult result) {
        // Only an open window is updated; if it was closed, the result is dropped.
        if (giftWindow != null && giftWindow.isShowing()) {
            giftWindow.onSendGiftResult(result);
        }
    }

    public static String formatPrice(float price) {
        // Whole values drop the decimal: 12.0 gives "12", while 12.5 gives "12.5".
        return Math.round(price) - price == 0 ? String.valueOf((long) price)
                : String.valueOf(price);
    }

    public void showSliverLackDialog() {
        // The guard keeps a single dialog on screen; it is made non-cancelable, its negative
        // callback does nothing, and its positive one opens VideoTaskActivity like onSliverClick.
        if (alertDialog == null || !alertDialog.isShowing()) {
            alertDialog = new MyAlertDialog(activity);
            alertDialog.setMessage((CharSequence) activity.getString(R.string.video_gift_sliver_lack));
            alertDialog.showPositiveButton(activity.getString(R.string.video_gift_get_sliver_forfree));
            alertDialog.setEventCallBack(new MyAlertDialog.EventCallBack() {
                @Override
                public void positiveEvent() {
                    VideoTaskActivity.show(activity);
                }

                @Override
                public void negativeEvent() {
                }
            });

            alertDialog.setCancelable(false);
            alertDialog.show();
        }
    }

    public void setListener(VodGiftControllerListener listener) {
        this.listener = listener;
    }

    /**
     * The host reacts when the current video's list is ready, supplies the player whose position
     * goes with each gift, and is told when danmu state blocks a send.
     */
    public interface VodGiftControllerListener {
        /**
         * 礼物列表加载好
         */
        void onGiftListLoaded();

        /**
         * 获取 PlayerView
         */
        PlayerView getPlayerView();

        /**
         * 送礼物失败
         */
        void onGiftSendFailed();
    }

}
