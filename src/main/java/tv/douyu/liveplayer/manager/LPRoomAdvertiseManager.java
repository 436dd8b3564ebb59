/*
 * Loads one player-room advertisement, decides whether to show it, displays it on two player
 * layers for a timed period and routes a click to a destination chosen by the ad's link type. A
 * single shared instance holds the current ad, the player view and the countdown timer. loadAd
 * keeps the first result and calls showAdLayers when shouldShowAd passes and the ad has a
 * non-empty url; the countdown's finish hides the layers again. A click saves its time and ad id
 * in preferences, and shouldShowAd reads them back to keep a clicked ad hidden for 24 hours.
 * setPlayerView must be called before layer events have anywhere to go.
 */
package tv.douyu.liveplayer.manager;

import air.tv.douyu.comics.R;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.evmeto.lib.dyrouter.api.DYRouter;
import com.evmeto.lib.utils.DYDateUtils;
import com.evmeto.lib.utils.DYNetUtils;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.module.base.model.AdvertiseBean;
import com.evmeto.module.base.provider.IModuleFmProvider;
import com.evmeto.module.base.utils.AdMacroRpcConstants;
import com.evmeto.module.gamecenter.activity.GameCenterNativeActivity;
import com.evmeto.sdk.download.manager.DotType;
import com.orhanobut.logger.MasterLog;

import java.util.List;

import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultStringCallback;
import tv.douyu.control.manager.AdvertiseManager;
import tv.douyu.common.CustomCountDownTimer;
import tv.douyu.gamecenter.activity.GameCenterActivity;
import tv.douyu.liveplayer.event.LPRoomAdverseEvent;
import tv.douyu.liveplayer.innerlayer.landscape.layer.LPLandRoomAdLayer;
import tv.douyu.liveplayer.outlayer.LPChatFloatBottomLayer;
import tv.douyu.misc.helper.SpHelper;
import tv.douyu.model.bean.AdWebBean;
import tv.douyu.player.rtmp.DYRtmpPlayerView;
import tv.douyu.view.activity.AudioPlayerActivity;
import tv.douyu.view.activity.FeaturedVideoActivity;
import tv.douyu.view.activity.MobilePlayerActivity;
import tv.douyu.view.activity.PlayerActivity;
import tv.douyu.view.activity.webview.AdWebActivity;
import tv.douyu.vod.DYVodActivity;
import tv.douyu.vod.view.activity.OperationTopicActivity;

/**
 * 直播间广告
 * 给外部暴露加载广告资料，播放广告，以及重置的API
 */
public class LPRoomAdvertiseManager {
    /**
     * Name of the preferences file holding the last click time ("time") and the comma-separated
     * clicked ad ids ("gift_id").
     */
    public static final String SP_NAME = "roomAdver";
    private static LPRoomAdvertiseManager instance;
    private IModuleFmProvider fmProvider;

    public void setPlayerView(DYRtmpPlayerView playerView) {
        this.playerView = playerView;
    }

    private DYRtmpPlayerView playerView;
    public AdvanceTimer advanceTimer;
    private boolean adReady = false;
    private String roomId = "";

    public String getRoomId() {
        return roomId;
    }

    /**
     * Lazily creates the shared instance; the static preference helper is assigned only here,
     * together with the first instance, so the preference methods below depend on this having run.
     */
    public static LPRoomAdvertiseManager getInstance() {
        if (instance == null) {
            instance = new LPRoomAdvertiseManager();
            spHelper = new SpHelper(SP_NAME);
        }
        return instance;
    }


    /**
     * The ad kept by the last successful loadAd; it is carried in the show/hide layer events and
     * checked by shouldShowAd.
     */
    private AdvertiseBean advertiseBean;
    private static SpHelper spHelper;


    /**
     * 处理广告点击事件
     */
    public int handleAdClick(Context context, AdvertiseBean advertiseBean) {
        // Returns 0 when nothing is opened (null ad, no network for types 1 and 4, type 6, or type
        // 5 from the game center) and 1 after the click has been reported.
        if (advertiseBean == null) {
            return 0;
        }
        MasterLog.verbose("mira", "advertiseBean.link: " + advertiseBean.link);
        // Layers are hidden before navigating, so the ad disappears even when a branch below
        // returns 0.
        adReady = false;
        hideAdLayers();
        //保存当前时间和已点击的礼物id
        saveSpValue("time", DYDateUtils.currentTimeMillis() + "");
        // The click time and id are stored before the switch, so an early return of 0 still counts
        // as a click for the 24-hour suppression.
        saveSpValue("gift_id", updateGiftIds(advertiseBean.getId()));
        // A macro replacement failure is only printed, and routing continues with the link as it
        // was.
        try {
            replaceLinkMacros(context, advertiseBean);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Example for type "4": room type "0" with isVertical "1" opens MobilePlayerActivity and
        // finishes the current activity unless it already is one. Type "3" and unknown types open
        // nothing but are still reported.
        switch (advertiseBean.linkType) {
            case "1":
                if (!DYNetUtils.isNetworkAvailable()) {
                    ToastUtils.showRes(R.string.network_disconnect);
                    return 0;
                }

                DYVodActivity.show(context, advertiseBean.link, null);
                break;
            case "6":
                return 0;
            case "2":
                advertiseBean.parseEcInfo();
                DotType dot = new DotType.Builder().chan2_id(advertiseBean.chid).build();
                AdvertiseManager.getInstance(context).startGameDownload(context, advertiseBean.game_id, advertiseBean.link,
                        advertiseBean.apk_package, advertiseBean.aname, advertiseBean.icon_small, dot.toJsonString());
                break;
            case "0":
                // For isthird 6 the web page is built from the link with request macros replaced
                // plus the title and url; otherwise the whole bean is handed to the web bean.
                if (advertiseBean.isthird == 6) {
                    AdWebActivity.start(context, AdWebBean.newInstance(AdMacroRpcConstants.replaceMacros(advertiseBean.link, context)
                            , advertiseBean.adtitle, advertiseBean.url), true);
                } else {
                    AdWebActivity.start(context, AdWebBean.newInstance(advertiseBean), true);
                }
                break;
            case "4":
                if (!DYNetUtils.isNetworkAvailable()) {
                    ToastUtils.showRes(R.string.network_disconnect);
                    return 0;
                }
                MasterLog.verbose("mira", "advertiseBean.getIsVertical(): " + advertiseBean.getIsVertical());
                if (TextUtils.equals(advertiseBean.getRoomType(), "1")) {
                    AudioPlayerActivity.show(context, advertiseBean.link);
                    // The context is cast to Activity here and in the branches below, so type "4"
                    // needs an Activity context.
                    if (!(context instanceof AudioPlayerActivity))
                        ((Activity) context).finish();
                } else if (TextUtils.equals(advertiseBean.getRoomType(), "0")) {
                    if ("0".equals(advertiseBean.getIsVertical())) {
                        PlayerActivity.show(context, advertiseBean.link);
                        if (!(context instanceof PlayerActivity))
                            ((Activity) context).finish();
                    } else if ("1".equals(advertiseBean.getIsVertical())) {
                        MobilePlayerActivity.show(context, advertiseBean.link);
                        if (!(context instanceof MobilePlayerActivity))
                            ((Activity) context).finish();
                    }
                }
                break;
            case "10":
                OperationTopicActivity.show(context, advertiseBean.link);
                break;
            case "9":
                FeaturedVideoActivity.show(context, advertiseBean.link);
                break;
            case "5":
                // Ads that came from the game center return without opening anything and without
                // being reported.
                if (advertiseBean.isFromGameCenter()) {
                    return 0;
                } else {
                    Intent intent = new Intent(context, GameCenterNativeActivity.class);
                    context.startActivity(intent);
                }
                break;
            case "8":
                GameCenterActivity.start(context, advertiseBean.link, advertiseBean.adtitle);
                break;
            case "13":
                // The FM provider is looked up through the router once and cached; if the lookup
                // gives null, nothing opens but the click is still reported.
                if (fmProvider == null) {
                    fmProvider = DYRouter.getInstance().navigation(IModuleFmProvider.class);
                }
                if (fmProvider != null) {
                    fmProvider.openFm(advertiseBean.link, context);
                }
                break;
            case "3":
                break;
            default:
                break;
        }

        // Reached by every branch that does not return early: the click is reported with the
        // stored room id, then the ad's click url is reported.
        APIHelper.getInstance().reportAdClick(context, advertiseBean, getRoomId(), new DefaultStringCallback() {});
        APIHelper.getInstance().reportClickUrl(advertiseBean.getClickUrl(context));
        return 1;
    }

    /**
     * Rewrites the bean's link in place; an empty link is left untouched.
     */
    private void replaceLinkMacros(Context context, AdvertiseBean advertiseBean) throws Exception {
        if (!TextUtils.isEmpty(advertiseBean.link))
            advertiseBean.link = AdMacroRpcConstants.replaceContextMacros(advertiseBean.link, context);
        MasterLog.verbose("mira9", "ad click url: " + advertiseBean.getLink());
    }

    /**
     * 释放资源，关闭定时
     */
    public void release() {
        // Stops the countdown and drops the view, so later show or hide events are skipped until
        // setPlayerView is called again; the loaded ad is kept.
        cancelAdvanceTimer();
        playerView = null;
    }

    /**
     * 重置广告状态位
     */
    public void reset() {
        adReady = false;
    }

    /**
     * 初始化广告的定时
     */
    private AdvanceTimer startAdvanceTimer(Long totalTime, Long interval) {
        // Any running countdown is cancelled first so only one exists; the caller still has to
        // call start on the returned timer.
        MasterLog.verbose("Advertise", "[init Timer] 初始倒计时器");
        cancelAdvanceTimer();
        advanceTimer = new AdvanceTimer(totalTime, interval);
        return advanceTimer;
    }

    /**
     * 关闭定时器
     */
    private void cancelAdvanceTimer() {
        if (advanceTimer != null) {
            advanceTimer.cancel();
            advanceTimer = null;
        }
    }

    /**
     * 隐藏所有广告内容
     */
    private void hideAdLayers() {
        // Sends a hidden event for the current ad to both the landscape ad layer and the chat
        // bottom layer; does nothing without a player view.
        if (playerView != null) {
            playerView.sendLayerEvent(LPLandRoomAdLayer.class, new LPRoomAdverseEvent(advertiseBean, false));
            playerView.sendLayerEvent(LPChatFloatBottomLayer.class, new LPRoomAdverseEvent(advertiseBean, false));
        }
    }

    /**
     * 展示所有广告内容
     */
    public void showAdLayers() {
        if (playerView != null) {
            playerView.sendLayerEvent(LPLandRoomAdLayer.class, new LPRoomAdverseEvent(advertiseBean, true));
            playerView.sendLayerEvent(LPChatFloatBottomLayer.class, new LPRoomAdverseEvent(advertiseBean, true));
        }
        // showtime is in seconds: "15" gives a 15000 ms countdown ticking every 1000 ms. A
        // non-numeric value throws here, which loadAd's catch absorbs when called from there.
        startAdvanceTimer(Long.parseLong(advertiseBean.getShowtime()) * 1000, 1000l).start();
    }

    /**
     * 外部调用，加载广告
     */
    public void loadAd(final Context context, String pos, String tagid, String roomid) {
        // The room id is kept for click reporting before the request completes.
        roomId = roomid;
        AdvertiseManager.getInstance(context).loadAdvertise(context, new String[]{AdvertiseBean.Position.PlayerRoom.getValue()}, pos,
                tagid, roomid, new AdvertiseManager.AdUICallBack() {
                    @Override
                    public void onSuccess(List<AdvertiseBean> result) {
                        // An empty or null result leaves the previously loaded ad in place.
                        if (result == null || result.isEmpty()) {
                            return;
                        }
                        //仅支持一张播放器页广告
                        advertiseBean = result.get(0);
                        try {
                            MasterLog.verbose("Advertise", "Load---AdImg");
                            adReady = true;
                            // Both the show condition and a non-empty url are needed; otherwise
                            // the ad stays loaded but hidden.
                            if (shouldShowAd()) {
                                if (!TextUtils.isEmpty(advertiseBean.getUrl())) {
                                    showAdLayers();
                                }
                            }
                        } catch (Exception e) {
                            MasterLog.verbose("Advertise", "Load---AdImg[Exception] " + e.toString());
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(String msg, String code) {

                    }
                });

    }


    /**
     * 判断是否满足显示条件
     *
     * @return 广告是否显示
     */
    private boolean shouldShowAd() {
        // The time check runs first and, once 24 hours have passed, clears the stored ids, so the
        // id check then finds nothing.
        return isTimeIntervalExpired() || !containsGiftId(advertiseBean.getId());
    }

    /**
     * Countdown for how long the ad stays on screen; finishing hides the layers.
     */
    private class AdvanceTimer extends CustomCountDownTimer {
        public long remainingSeconds = 0;

        public AdvanceTimer(long millisInFutures, long countDownInterval) {
            super(millisInFutures, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Whole seconds left, rounded down: 14500 ms gives 14.
            remainingSeconds = millisUntilFinished / 1000;
        }

        @Override
        public void onFinish() {
            hideAdLayers();
            adReady = false;
            MasterLog.verbose("Advertise", "[Timer Finish]AdImg");
        }
    }


    /**
     * 返回更新后的数组
     */
    private String updateGiftIds(String curId) {
        // "0" is the default from getSpValue and means no ids are stored. Example: stored "12,34"
        // with id "56" gives "12,34,56"; id "34" leaves it unchanged; nothing stored gives "56".
        String array = getSpValue("gift_id");
        MasterLog.verbose("V2.2.3", "GiftArray Before click is :" + array);
        //数组为非空时，需要更新
        if (!"0".equals(array)) {
            String newArray;
            if (!containsGiftId(curId))
                newArray = array + "," + curId;
            else
                newArray = array;
            MasterLog.verbose("V2.2.3", "Current gift Array is :" + newArray);
            return newArray;
        }
        MasterLog.verbose("V2.2.3", "Current gift Array is :" + curId);
        return curId;
    }

    private void saveSpValue(String key, String time) {
        MasterLog.verbose("V2.2.3", "save " + key + " is " + time);
        spHelper.putString(key, time);
    }

    private String getSpValue(String key) {
        // Missing keys read as "0", which the callers treat as empty.
        return spHelper.getString(key, "0");
    }


    /**
     * 清理所有 Sp 数据
     */
    private void clearSpValues() {
        spHelper.clear();
    }

    /**
     * 隔天数据清空 判断最后点击的时间戳, 单位为小时
     *
     * @return true 已经到达时间间隔
     */
    private boolean isTimeIntervalExpired() {
        if ("0".equals(getSpValue("time"))) {
            MasterLog.verbose("V2.2.3", "TimeStamp is empty");
            return true;
        }
        // Elapsed time in whole hours, rounded down: 23.9 hours gives 23, which is under 24 and
        // returns false; 30 hours returns true after clearing both stored keys.
        long timeStampDiff = (System.currentTimeMillis() - Long.parseLong(getSpValue("time"))) / (3600 * 1000);
        MasterLog.verbose("V2.2.3", "Time Interval is " + timeStampDiff + " hours!!!! and last timestamp is " + getSpValue("time"));
        if (timeStampDiff < 24) {
            // 未到达时间间隔
            MasterLog.verbose("V2.2.3", "未到达时间间隔");
            return false;
        } else {
            // 到达时间间隔
            MasterLog.verbose("V2.0", "到达时间间隔 清理数据");
            clearSpValues();
            return true;
        }
    }


    /**
     * 直接用广告 id 是否在 sp 里面
     *
     * @param id
     * @return true 在 sp 里面，即已经成功点击，并且在天数之内 false id 不在 sp 里面，即未点击过，或者已经超过间隔
     */
    private boolean containsGiftId(String id) {
        boolean contains = false;
        // Matches are exact string compares against each comma-separated entry; with nothing
        // stored the list holds only "0".
        String[] array = getSpValue("gift_id").split(",");
        for (int i = 0; i < array.length; i++) {
            if (id.equals(array[i])) {
                contains = true;
            }
        }
        return contains;
    }

}
