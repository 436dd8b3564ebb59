/*
 * Manages P2P playback for a stream through three providers, xy, tc and ws, tried in that order.
 * startP2p picks the first provider whose switch is on and that has not failed on WIFI. That
 * provider turns the original URL into a P2P URL, and onUrlReady or onP2pFailed hands the result
 * to the listener. Runtime errors from the SDK callbacks and handlers mark the provider as failed,
 * set retry, and report CONST_P2P_ERROR, so the player's next startP2p falls through to the next
 * provider. Stall timestamps and the statsParams map together feed the statistics returned by
 * getStatsParams.
 */
package com.evmeto.sdk.p2p;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import cn.vbyte.p2p.LiveController;
import cn.vbyte.p2p.VbyteP2PModule;

import com.renvavan.p2p.sdk.OnErrorListener;
import com.renvavan.p2p.sdk.OnStateListener;
import com.renvavan.p2p.sdk.P2PManager;
import com.evmeto.lib.base.DYEnvConfig;
import com.evmeto.lib.utils.DYHandler;
import com.evmeto.lib.utils.DYNetUtils;
import com.evmeto.sdk.p2p.bean.P2pStreamInfoBean;
import com.evmeto.sdk.p2p.helper.P2pConfigHelper;
import com.evmeto.sdk.p2p.helper.P2pInitHelper;
import com.orhanobut.logger.MasterLog;
import com.peerstar.venus.IMediaCacheCallback;
import com.vbyte.p2p.OnLoadedListener;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class P2pConfigManager implements IMediaCacheCallback {
    /**
     * P2P地址转换失败，使用原地址播放
     */
    public static final int CONST_CHANGE_URL_ERROR = 273;

    /**
     * P2P SDK运行时发生错误，回退播放
     */
    public static final int CONST_P2P_ERROR = 274;

    /**
     * URL last handed to the player: the P2P URL on success, the original URL on conversion
     * failure, and null after resetP2pState.
     */
    public String currentUrl;

    private static final String TAG = "P2pConfigManager";

    private OnP2PInfoListener listener;

    //主线程
    private DYHandler mainHandler;
    /**
     * Set to true on every provider runtime error so the player knows to call startP2p again; only
     * setRetry clears it.
     */
    private boolean retry;

    //P2P当前是否生效
    private boolean p2pActive;

    private boolean preparing;

    // P2P卡顿时长
    private long stallDuration;

    // P2P卡顿开始时间戳
    private long stallStartTime;

    // P2P卡顿结束时间戳
    private long stallEndTime;

    /**********************************
     * 星云参数
     *************************************/
    private boolean xyFailed = false;
    private final String venusAppKey = "YOUR_VENUS_APP_KEY";
    private final int venusStreamType = 1;
    private final int venusQuality = 0;
    private final int venusProtocol = 1;
    /**
     * Zero means no xy instance exists; stopVenus, getStreamInfo and resetStreamStats skip the xy
     * SDK while it is zero.
     */
    private long venusHandle = 0;

    /***********************************
     * 腾讯参数
     *************************************/
    private boolean tcFailed = false;
    private final String tcQuality = "UHD";
    /**
     * Created lazily by startTcP2p and dropped by reset; tc SDK events are delivered through it.
     */
    private TcEventHandler tcHandler;
    private Context context;

    /**********************************
     * 网宿参数
     **********************************/
    private boolean wsFailed = false;
    private WsEventHandler wsHandler;
    /**
     * Registered only in debug builds; logs the CDN and P2P byte counts for type 0 state reports
     * and ignores every other type.
     */
    private OnStateListener stateListener = new OnStateListener() {
        @Override
        public void onState(int type, long httpSize, long p2pSize, HashMap<String, String> stateMap) {
            // 打印p2p、http流量统计数据
            if (type == 0) {
                String log = "\n http size : " + httpSize
                        + "\np2p size : " + p2pSize;
                MasterLog.debug(TAG, "t：" + log);
            }
        }
    };
    /**
     * Forwards the ws SDK error code as the message `what` and the error text as `obj` to
     * wsHandler, so handleWsMessage runs on that handler's looper; errors arriving after reset has
     * dropped wsHandler are discarded.
     */
    private OnErrorListener errorListener = new OnErrorListener() {
        // 转交网宿错误处理
        @Override
        public void onError(int errorCode, String errorInfo) {
            if(wsHandler != null) {
                wsHandler.obtainMessage(errorCode, errorInfo).sendToTarget();
            }
        }
    };

    /**********************************
     * 通用统计参数
     *************************************/
    private Map<String, String> statsParams = new HashMap<>();

    /**
     * mainHandler is bound to the main looper whatever thread constructs the manager, so posts
     * from onVenusError reach the listener on the main thread.
     */
    public P2pConfigManager(Context context) {
        this.context = context;
        mainHandler = new DYHandler(Looper.getMainLooper());
    }

    public void setListener(OnP2PInfoListener listener) {
        this.listener = listener;
    }

    public void resetStallTimers() {
        stallDuration = 0L;
        stallStartTime = 0L;
        stallEndTime = 0L;
    }

    /**
     * Releases all three providers but keeps the failure flags, so a provider that failed stays
     * skipped until reset.
     */
    public void stopAll() {
        stopVenus();
        unloadTc();
        unloadWs();
        resetP2pState();
        resetStats();
    }

    /**
     * Full reset: clears the failure flags and stall timers as well as stopping every provider, so
     * the next startP2p may pick xy again.
     */
    public void reset() {

        xyFailed = false;
        stopVenus();

        //tc重置
        tcFailed = false;
        unloadTc();

        //ws重置
        wsFailed = false;
        unloadWs();
        stallDuration = 0L;
        stallStartTime = 0L;
        stallEndTime = 0L;

        resetP2pState();
        resetStats();

        // Detaches this manager from the shared media cache so late xy callbacks no longer reach
        // it.
        if (P2pInitHelper.getInstance().getMediaCache() != null) {
            venusHandle = 0;
            P2pInitHelper.getInstance().getMediaCache().setCallback(null);
        }

        if (tcHandler != null) {
            tcHandler.removeCallbacksAndMessages(null);
            tcHandler = null;
        }

        if (wsHandler != null) {
            wsHandler.removeCallbacksAndMessages(null);
            wsHandler = null;
        }

        // Removes any CONST_P2P_ERROR post queued by onVenusError that has not yet run.
        if (mainHandler != null) {
            mainHandler.removeCallbacksAndMessages(null);
        }

        // Runs after resetStats, so the map ends up empty rather than holding the default "pn" and
        // "us" entries.
        if (statsParams != null) {
            statsParams.clear();
        }
    }

    /** True while a P2P provider is serving the current stream. */
    public boolean isP2pActive() {
        return p2pActive;
    }

    /** Set by the player while a stream is being prepared. */
    public void setPreparing(boolean preparing) {
        this.preparing = preparing;
    }

    public boolean isPreparing() {
        return preparing;
    }

    public boolean getRetry() {
        return retry;
    }

    public void setRetry(boolean retry) {
        this.retry = retry;
    }

    /**
     * False on any network type other than "WIFI", or when no listener is set, because all three
     * checks require both.
     */
    public boolean isAnyP2pAvailable() {
        return canUseXy() || canUseTc() || canUseWs();
    }

    /**
     * When no provider is usable, this method starts nothing and never calls onStartPlayVideo, so
     * the caller has to play the original URL itself.
     */
    public void startP2p(String url, boolean newPlay) {

        if (listener == null) {
            MasterLog.debug(TAG, "p2p未设置接口监听");
            return;
        }

        // The priority xy, then tc, then ws must stay in the same order as in updateP2pName and
        // getStreamInfo so that all three pick the same provider.
        if (canUseXy()) {
            startXyP2p(url, newPlay);
        } else if (canUseTc()) {
            startTcP2p(url, newPlay);
        } else if (canUseWs()) {
            startWsP2p(url, newPlay);
        }
    }

    /**
     * Returns null when P2P is inactive or no provider passes its check; otherwise it returns the
     * CDN and P2P byte counts of the first usable provider.
     */
    public P2pStreamInfoBean getStreamInfo() {
        if (p2pActive) {
            P2pStreamInfoBean infoBean = new P2pStreamInfoBean();
            // If xy is usable but has no live handle, the chain falls through to the tc and ws
            // checks.
            if (canUseXy() && P2pInitHelper.getInstance().getMediaCache() != null && venusHandle != 0) {
                // 星云P2P
                infoBean.setHttpSize(P2pInitHelper.getInstance().getMediaCache().venus_getSizeFromSuper(venusHandle));
                infoBean.setP2pSize(P2pInitHelper.getInstance().getMediaCache().venus_getSizeFromPeer(venusHandle));
                return infoBean;
            } else if (canUseTc()) {
                // 腾讯P2P
                infoBean.setHttpSize(LiveController.getInstance().getStatistic(LiveController.StatisticType.LIVE_CDN_VALUE.ordinal()));
                infoBean.setP2pSize(LiveController.getInstance().getStatistic(LiveController.StatisticType.LIVE_P2P_VALUE.ordinal()));
                return infoBean;
            } else if (canUseWs()) {
                //网宿 P2P
                infoBean.setHttpSize(P2PManager.getInstance().getCdnSize());
                infoBean.setP2pSize(P2PManager.getInstance().getP2PSize());
                return infoBean;
            }
        }
        return null;
    }

    /**
     * 重置P2P流量统计
     */
    public void resetStreamStats() {
        // Uses the same provider choice as getStreamInfo, so the counters cleared are the ones
        // getStreamInfo reads.
        if (canUseXy() && P2pInitHelper.getInstance().getMediaCache() != null && venusHandle != 0) {
            //星云重置流量
            P2pInitHelper.getInstance().getMediaCache().venus_resetP2pSize(venusHandle);
        } else if (canUseTc()) {
            //腾讯云重置流量
            LiveController.getInstance().resetStatistic(LiveController.StatisticType.LIVE_CDN_VALUE.ordinal());
            LiveController.getInstance().resetStatistic(LiveController.StatisticType.LIVE_P2P_VALUE.ordinal());
        } else if (canUseWs()) {
            P2PManager.getInstance().clearDataInfo();
        }
    }

    // **********************************星云方法*******************************************///
    private synchronized void startXyP2p(final String url, final boolean newPlay) {
        // p2pActive is set before conversion; onP2pFailed clears it again if creation fails.
        listener.onDealP2PStart();
        p2pActive = true;
        statsParams.put("pn", "xy");
        // The xy library is loaded on first use, and getMediaCache is relied on being non-null
        // afterwards.
        if (P2pInitHelper.getInstance().getMediaCache() == null) {
            P2pInitHelper.getInstance().loadVenusLib(context);
        }
        P2pInitHelper.getInstance().getMediaCache().setCallback(this);
        // Stops any instance left over from a previous stream before the handle is overwritten.
        stopVenus();
        venusHandle = P2pInitHelper.getInstance().getMediaCache().venus_create(
                url, venusAppKey, venusStreamType, venusProtocol);
        // venus_create returns 0 on failure, and that falls back to the original URL with
        // CONST_CHANGE_URL_ERROR.
        if (venusHandle != 0) {
            String p2pUrl = P2pInitHelper.getInstance().getMediaCache().venus_getPlayingUrl(venusHandle);
            MasterLog.debug("venus android", "转换前的地址：" + url + "转换后的地址：" + p2pUrl);
            onUrlReady(url, p2pUrl, "xy", newPlay);
        } else {
            MasterLog.debug("venus android", "creat failed, please check url and other parameters.");
            onP2pFailed(url, newPlay);
        }
    }

    @Override
    public void onVenusStart(final int type, final int error, final float download, final String filename) {

    }

    @Override
    public void onVenusError(final int type, final int error, final float progress, final String os) {
        // The xyFailed guard makes repeated SDK errors report only once; because the flag is set,
        // canUseXy now returns false and the next startP2p moves on to tc or ws.
        if (!xyFailed) {
            if (DYEnvConfig.isDebug) {
                MasterLog.info(TAG, "星云SDK发生错误 code:" + error);
            }
            xyFailed = true;
            statsParams.put("us", "2");
            setRetry(true);
            //星云错误，重置参数
            resetP2pState();
            if (mainHandler != null) {
                // Posted to the main thread because the SDK callback can arrive on another thread;
                // reset removes the post if it has not yet run.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onErrorCallBack(CONST_P2P_ERROR);
                        }
                    }
                });
            }
        }
    }

    private void stopVenus() {
        if (P2pInitHelper.getInstance().getMediaCache() != null && venusHandle != 0) {
            P2pInitHelper.getInstance().getMediaCache().venus_stop(venusHandle);
        }
    }

    private boolean canUseXy() {

        // For example, with the network type "MOBILE" this returns false even when the switch is
        // on.
        boolean v = TextUtils.equals("WIFI", DYNetUtils.getNetworkType()) &&
                listener != null
                && listener.isSwitchCanXyP2P()
                && !xyFailed;
        return v;
    }

    // **********************************腾讯云方法*******************************************///

    private void startTcP2p(final String url, final boolean newPlay) {
        // On a tc load the flow is: register tcHandler with the P2P module, unload the previous
        // stream, then load the URL asynchronously.
        listener.onDealP2PStart();
        p2pActive = true;
        statsParams.put("pn", "tc");
        if (P2pInitHelper.getInstance().getP2pModule() == null) {
            P2pInitHelper.getInstance().initP2pModule(context);
        }
        if (tcHandler == null) {
            tcHandler = new TcEventHandler(this);
        }
        // A Handler created with no looper argument uses the looper of the thread calling
        // startTcP2p, so tc messages are handled there.
        VbyteP2PModule.getInstance().setEventHandler(tcHandler);
        unloadTc();
        try {
            LiveController.getInstance().load(url, tcQuality, new OnLoadedListener() {
                @Override
                public void onLoaded(Uri uri) {

                    // A null uri becomes "", which onUrlReady treats as a conversion failure.
                    String p2pUrl = uri == null ? "" : uri.toString();

                    onUrlReady(url, p2pUrl, "tct", newPlay);
                }
            });
        } catch (Exception e) {
            MasterLog.info(TAG, "腾讯云SDK load发生错误");
            onP2pFailed(url, newPlay);
        }
    }

    /**
     * The codes checked here come from the tc SDK as message `what` values; any unlisted code is
     * ignored.
     */
    private void handleTcMessage(Message msg) {
        if (DYEnvConfig.isDebug) {
            MasterLog.info(TAG, "腾讯云SDK还在运行");
        }
        switch (msg.what) {
            case 10010006:
                if (DYEnvConfig.isDebug) {
                    //腾讯SDK 还在拉流
                    MasterLog.info(TAG, "腾讯云SDK还在拉流");
                }
                break;
            case 10010003:
                if (DYEnvConfig.isDebug) {
                    MasterLog.info(TAG, "腾讯云SDK已停止");
                }
                break;
            case 10010005:
            case 10011004:
                // tcFailed limits the fallback to one report per stream, even when both error
                // codes arrive.
                if (!tcFailed) {

                    String errString = "";
                    // If msg.obj is null, toString throws; the exception is swallowed and the log
                    // shows an empty error string.
                    try {
                        errString = msg.obj.toString();
                    } catch (Exception e) {
                    }
                    if (DYEnvConfig.isDebug) {
                        MasterLog.info(TAG, "腾讯云SDK发生回退错误：" + errString);
                    }
                    tcFailed = true;
                    statsParams.put("us", "2");
                    setRetry(true);
                    //腾讯云 错误，重置参数
                    resetP2pState();
                    if (listener != null) {
                        listener.onErrorCallBack(CONST_P2P_ERROR);
                    }
                }
                break;
            default:
                break;
        }
    }

    private void unloadTc() {
        // Skipped until the P2P module exists, so LiveController is not touched before
        // initialisation.
        if (listener != null && P2pInitHelper.getInstance().getP2pModule() != null) {
            LiveController.getInstance().unload();
        }
    }

    private boolean canUseTc() {

        boolean v = TextUtils.equals("WIFI", DYNetUtils.getNetworkType()) &&
                listener != null
                && listener.isSwitchCanTcP2P()
                && !tcFailed;
        return v;
    }

    // **********************************网宿云方法*******************************************///

    private synchronized void startWsP2p(final String url, final boolean newPlay) {
        // Same flow as startTcP2p, except that the ws listeners are attached directly to
        // P2PManager.
        listener.onDealP2PStart();
        p2pActive = true;
        statsParams.put("pn", "ws");
        if (!P2pInitHelper.getInstance().isInitialized()) {
            P2pInitHelper.getInstance().initP2PManager(context);
        }
        // Must run before the listeners are set, because unloadWs clears the error and state
        // listeners; the other way round would leave ws errors unreported.
        unloadWs();
        if (wsHandler == null) {
            wsHandler = new WsEventHandler(this);
        }
        // The state listener is attached only when DYEnvConfig.isDebug is set. unloadWs detaches it
        // under the same condition.
        if (DYEnvConfig.isDebug) {
            //调试环境下监听网宿状态报文
            P2PManager.getInstance().setStateListener(stateListener);
        }

        // The error listener is attached after wsHandler exists, so the first forwarded error has
        // a target.
        P2PManager.getInstance().setErrorListener(errorListener);
        try {
            P2PManager.getInstance().loadLiveUrl(url, new com.renvavan.p2p.sdk.OnLoadedListener() {
                @Override
                public void onLoaded(String s) {

                    MasterLog.debug(TAG, "转换前的地址："
                            + url + "转换后的地址：" +
                            s);

                    onUrlReady(url, s, "ws", newPlay);
                }
            });
        } catch (Exception e) {
            MasterLog.info(TAG, "网宿云SDK load发生错误");
            onP2pFailed(url, newPlay);
        }
    }

    private void handleWsMessage(Message msg) {

        // Codes 1000 through 1006 all take the same fallback path; any other code is ignored.
        switch (msg.what) {
            case 1000:
            case 1001:
            case 1002:
            case 1003:
            case 1004:
            case 1005:
            case 1006:
                // wsFailed makes the fallback run once per stream, and setting it makes canUseWs
                // return false.
                if (!wsFailed) {
                    String errString = "";
                    try {
                        errString = msg.obj.toString();
                    } catch (Exception e) {
                    }
                    if (DYEnvConfig.isDebug) {
                        MasterLog.info(TAG, "網宿云SDK发生回退错误：" + errString);
                    }
                    wsFailed = true;
                    statsParams.put("us", "2");
                    setRetry(true);
                    //网宿云 错误，重置参数
                    resetP2pState();
                    if (listener != null) {
                        listener.onErrorCallBack(CONST_P2P_ERROR);
                    }
                }
                break;
            default:
                break;
        }
    }

    private void unloadWs() {
        // Skipped when P2PManager was never initialised or no listener is set.
        if (listener != null && P2pInitHelper.getInstance().isInitialized()) {
            P2PManager.getInstance().unloadLiveUrl();
            P2PManager.getInstance().setErrorListener(null);
            if (DYEnvConfig.isDebug) {
                P2PManager.getInstance().setStateListener(null);
            }
        }
    }

    private boolean canUseWs() {

        boolean v = TextUtils.equals("WIFI", DYNetUtils.getNetworkType()) &&
                listener != null
                && listener.isSwitchCanWsP2P()
                && !wsFailed;
        return v;
    }

    /**
     * Restarts the stall clock when a stall is still open and clears both timestamps otherwise;
     * stallDuration is zeroed in either case.
     */
    public void onBufferStart() {

        stallDuration = 0L;
        if (stallStartTime != 0 && stallEndTime == 0) {
            stallStartTime = System.currentTimeMillis();

        } else {
            stallStartTime = 0L;

            stallEndTime = 0L;
        }
    }

    public boolean isStalled() {
        // True between onCatonStart and onCatonEnd, when a start exists but no end.
        return stallEndTime == 0 && stallStartTime != 0L;
    }

    /**
     * "bt" is the stall time in milliseconds, capped at 60000: a stall still in progress reports
     * 60000, a stallDuration of 75000 reports 60000, and 12000 reports 12000.
     */
    public Map<String, String> getStatsParams() {
        if (statsParams != null) {
            if (isStalled()) {
                //超出一分钟
                statsParams.put("bt", String.valueOf(60 * 1000));
            } else {
                statsParams.put("bt", (stallDuration > 60 * 1000 ? 60 * 1000 : stallDuration) + "");
            }
        }
        return statsParams;
    }

    public void onCatonStart() {
        // Clearing the end timestamp makes isStalled true until onCatonEnd runs.
        stallStartTime = System.currentTimeMillis();
        stallEndTime = 0L;
        // The ws SDK is told about the stall only while ws passes its usability check.
        if (canUseWs()) {
            P2PManager.getInstance().catonNotify();
        }
    }

    public void onCatonEnd() {
        // Adds the elapsed time only if a start was recorded; for example, a start of 1000 and an
        // end of 4500 add 3500 to stallDuration.
        if (stallStartTime != 0) {
            stallEndTime = System.currentTimeMillis();
            stallDuration += stallEndTime - stallStartTime;
        }
    }

    /**
     * Clears the P2P flags kept both here and in the shared P2pConfigHelper, so other code sees
     * that playback is no longer P2P.
     */
    private void resetP2pState() {
        p2pActive = false;
        currentUrl = null;
        P2pConfigHelper.getInstance().setIsP2pPlay(false);
        P2pConfigHelper.getInstance().setP2pName("");
    }

    /**
     * "pn" names the provider and "us" the outcome: "0" for success or reset, "1" for a URL
     * conversion failure, and "2" for a provider runtime error.
     */
    private void resetStats() {
        statsParams.clear();
        statsParams.put("pn", "");
        statsParams.put("us", "0");
    }

    /**
     * Recomputes the provider choice rather than taking pnName, so it stores "tc" where onUrlReady
     * received "tct".
     */
    private void updateP2pName() {
        if (canUseXy()) {
            P2pConfigHelper.getInstance().setIsP2pPlay(true);
            P2pConfigHelper.getInstance().setP2pName("xy");
        } else if (canUseTc()) {
            P2pConfigHelper.getInstance().setIsP2pPlay(true);
            P2pConfigHelper.getInstance().setP2pName("tc");
        } else if (canUseWs()) {
            P2pConfigHelper.getInstance().setIsP2pPlay(true);
            P2pConfigHelper.getInstance().setP2pName("ws");
        } else {
            P2pConfigHelper.getInstance().setIsP2pPlay(false);
            P2pConfigHelper.getInstance().setP2pName("");
        }
    }

    private void onUrlReady(final String originUrl, final String newUrl,
                            String pnName, boolean newPlay) {

        // An empty result, or one equal to the original URL, counts as failure because nothing
        // would be played through P2P.
        if (TextUtils.isEmpty(newUrl)
                ||
                TextUtils.equals(newUrl, originUrl)) {
            onP2pFailed(originUrl, newPlay);
        } else {
            if (listener != null) {
                listener.onChangeUrlSuccessCallBack(originUrl, newUrl, pnName);
            }

            // currentUrl must be set before notifyPlayVideo, which passes it to the player.
            currentUrl = newUrl;

            updateP2pName();

            notifyPlayVideo(newPlay);

            statsParams.put("us", "0");
        }
    }

    /**
     * Plays the original URL; the provider is not marked failed, so a later startP2p may try it
     * again.
     */
    private void onP2pFailed(String originUrl, boolean newPlay) {
        statsParams.put("us", "1");
        currentUrl = originUrl;
        p2pActive = false;

        notifyPlayVideo(newPlay);
        if (listener != null) {
            listener.onErrorCallBack(CONST_CHANGE_URL_ERROR);
        }
    }

    /**
     * Plays currentUrl, which callers set beforehand to either the P2P URL or the original URL.
     */
    private void notifyPlayVideo(boolean newPlay) {
        if (listener != null) {
            listener.onStartPlayVideo(currentUrl, newPlay);
        }
    }

    /**
     * Holds the manager weakly so queued SDK messages do not keep it alive; super.dispatchMessage
     * runs first, then the manager handles the message if it still exists.
     */
    private static class WsEventHandler extends Handler {
        WeakReference<P2pConfigManager> managerRef;

        public WsEventHandler(P2pConfigManager manager) {
            managerRef = new WeakReference<>(manager);
        }

        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            P2pConfigManager manager = managerRef.get();
            if (manager != null) {
                manager.handleWsMessage(msg);
            }
        }
    }

    /**
     * Same weak-reference dispatch as WsEventHandler, routed to handleTcMessage.
     */
    private static class TcEventHandler extends Handler {
        WeakReference<P2pConfigManager> managerRef;

        TcEventHandler(P2pConfigManager manager) {
            managerRef = new WeakReference<>(manager);
        }

        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            P2pConfigManager manager = managerRef.get();
            if (manager != null) {
                manager.handleTcMessage(msg);
            }
        }

    }
}
