/*
 * Hosts a mini VOD player view, attaches danmu, controller, gift and resolution layers to it, and
 * passes playback, danmu and network events between the player and outer callers. The constructor
 * creates the player first and then the layers, because every layer is added to that player.
 * Callers set the video info and then call startPlay, which starts the player and requests history
 * danmu. On success, a runnable repeating every second feeds the current position to the shared
 * danmu manager. Full-screen changes swap the half-screen and landscape layer managers, and
 * stopPlay tears down the player, the danmu layer and the polling.
 */
package tv.douyu.vod;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.evmeto.bridge.R;
import com.evmeto.lib.utils.DYWindowUtils;
import com.evmeto.player.PlayerView;
import com.zhy.http.okhttp.request.RequestCall;

import java.util.List;

import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.Config;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.control.manager.PlayerDialogManager;
import tv.douyu.control.manager.danmuku.VodDanmuManager;
import tv.douyu.model.bean.HistoryDanmuBean;
import tv.douyu.model.bean.HistoryDanmuRes;
import tv.douyu.model.bean.VodDetailBean;
import tv.douyu.player.core.DYPlayerView;
import tv.douyu.player.vodmini.DYMiniVodIPlayerListener;
import tv.douyu.player.vodmini.DYMiniVodPlayerView;
import tv.douyu.vod.halfscreen.VodHalfScreenLayerManage;
import tv.douyu.vod.landscapescreen.VodLandScreenLayerManage;
import tv.douyu.vod.mini.layer.MiniVodControllerLayer;
import tv.douyu.vod.outlayer.DYMiniVodDanmuOutLayer;
import tv.douyu.vod.outlayer.DYVodGiftBannerLayer;
import tv.douyu.vod.outlayer.DYVodGiftEffectLayer;
import tv.douyu.vod.outlayer.DYVodGiftLayer;
import tv.douyu.vod.outlayer.DYVodResolutionLayer;

/**
 * 播放器容器类
 * 作为播放器组件的重要组成，不仅负责初始化各个layer，还要给播放器提供一系列播放的数据，例如弹幕、点播信息、礼物、播放器状态等
 * 播放器组件依赖这个容器来管理所有的子layer和数据传递
 */
public class VodPlayerContainer extends FrameLayout implements PlayerDialogManager.WifiDialogClickCallback {

    /**
     * Callback for outer code when playback stops. It is fired from onStopPlay, which skips it
     * while the gift panel is showing.
     */
    public interface OnVodPlayerListener {

        /**
         * Receives the container's position field from setVideoInfo, or -1 if that was never
         * called, not the playback time.
         */
        void onPlayStopped(int currentPosition);

    }

    private DYMiniVodPlayerView miniPlayerView;
    private DYMiniVodDanmuOutLayer danmuOutLayer; // 弹幕view
    private MiniVodControllerLayer controllerLayer;
    private DYVodResolutionLayer resolutionLayer;

    private VodDanmuManager danmuManager;
    private UpdateDanmuRunnable danmuRunnable;
    private RequestCall hisDanmuCall;
    private Config config;

    private VodHalfScreenLayerManage halfScreenLayerManage;
    private VodLandScreenLayerManage landScreenLayerManage;

    // 送礼物
    private DYVodGiftLayer giftLayer;
    private DYVodGiftBannerLayer giftBannerLayer;
    private DYVodGiftEffectLayer giftEffectLayer;

    private  OnVodPlayerListener playerListener;
    private boolean isFullScreen;
    /**
     * Written only by setVideoViewSize; initPlayer uses local variables of the same names and
     * never sets these.
     */
    private int windowWidth, windowHeight;
    private String hashId, pointId;
    private String pageCode;
    /**
     * Stays -1 until setVideoInfo runs, and that value is what onPlayStopped reports.
     */
    private int position = -1;
    /**
     * Set true in onPrepared and cleared when playback starts; outer code reads it through
     * getPlayerStop.
     */
    private boolean playerStoped = false;
	private PlayerDialogManager dialogManager;
    private VodDetailBean videoDetail;

    public VodPlayerContainer(@NonNull Context context) {
        this(context, null);
    }

    public VodPlayerContainer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
		// The cast requires this view to be inflated or built with an Activity context; any other
		// context throws ClassCastException here.
		dialogManager = new PlayerDialogManager((Activity) getContext());
        danmuManager = VodDanmuManager.getInstance();
        setBackgroundColor(getResources().getColor(R.color.black));
        config = Config.getInstance(getContext().getApplicationContext());
        // Must run before initLayers, which adds layers to miniPlayerView and would hit a null
        // player otherwise.
        initPlayer();
        initLayers();
    }

    private void initLayers() {
        danmuOutLayer = new DYMiniVodDanmuOutLayer(getContext());
        miniPlayerView.addStaticLayer(danmuOutLayer);

        // 初始化控制器管理层
        halfScreenLayerManage = new VodHalfScreenLayerManage();
        landScreenLayerManage = new VodLandScreenLayerManage();
        miniPlayerView.initAllLayerManage(halfScreenLayerManage, landScreenLayerManage);
        // 加载不同的控制管理层
        miniPlayerView.showCurrentLayerManage(halfScreenLayerManage);

        // These lookups search this container's view tree, so they run only after the layer
        // managers are attached and shown; a layer not present in the tree yields null.
        controllerLayer = (MiniVodControllerLayer) findViewById(air.tv.douyu.comics.R.id.layer_controller);
        giftBannerLayer = (DYVodGiftBannerLayer) findViewById(air.tv.douyu.comics.R.id.layer_gift_banner);
        giftEffectLayer = (DYVodGiftEffectLayer) findViewById(air.tv.douyu.comics.R.id.layer_gift_effect);
        resolutionLayer = (DYVodResolutionLayer) findViewById(air.tv.douyu.comics.R.id.layer_definition);
        giftLayer = new DYVodGiftLayer(getContext());
        miniPlayerView.addLayer(giftLayer);
    }

    private void initPlayer() {
        int windowWidth = DYWindowUtils.getScreenWidth();
        // Height is 16:9 from the width, using integer division first: a width of 1080 gives
        // 1080/16 = 67, then 67*9 = 603.
        int windowHeight = windowWidth / 16 * 9;
        miniPlayerView = new DYMiniVodPlayerView(getContext());
        addView(miniPlayerView);
        miniPlayerView.setWindowSize(windowWidth, windowHeight);
        miniPlayerView.setVodPlayerListener(new DYMiniVodIPlayerListener() {

            @Override
            public void onPlayStarted() {
                super.onPlayStarted();
                playerStoped = false;
            }

            @Override
            public void onPlayStart() {
                super.onPlayStart();
                playerStoped = false;
            }

            @Override
            public void onVideoInfoConnect(VodDetailBean vodDetail) {
                super.onVideoInfoConnect(vodDetail);
                videoDetail = vodDetail;
                // The detail is kept so onPrepared can connect danmu for the same point id once
                // the stream is ready.
                danmuManager.connectServers(vodDetail.getPointId(), vodDetail.getBarrageIp());
            }

            @Override
            public void onPrepared() {
                playerStoped = true;
                hideDanmuSettings();
                hideDefinitionPanel();
                if(videoDetail!=null){
                    // Connects once and then clears the detail, so a later onPrepared without a
                    // new onVideoInfoConnect does not reconnect.
                    danmuManager.connectDanmu(videoDetail.getPointId(),true);
                    videoDetail = null;
                }
            }

            @Override
            public void onStopPlay() {
                super.onStopPlay();

                // While the gift panel is open, the early return keeps the danmu runnable posted,
                // leaves on-screen danmu in place and does not notify playerListener.
                if (isGiftPanelShowing()) {
                    return;
                }

                if (danmuRunnable != null) {
                    miniPlayerView.removeCallbacks(danmuRunnable);
                }
                // Polling is removed before clearing, so the runnable does not refill the screen
                // right after the clear.
                danmuOutLayer.clearDanmakusOnScreen();

                if (playerListener != null) {
                    playerListener.onPlayStopped(position);
                }

            }

            @Override
            public void onNetworkChanged(Context context, DYPlayerView iPlayer, boolean isMobileData) {
                // On mobile data the free-flow dialog is shown with this container as its callback
                // and playback is torn down; on any other network the video is reopened.
                if (isMobileData) {
                    dialogManager.showFreeFlowDialog(0, false, VodPlayerContainer.this);
                    stopPlay();
                } else {
                    miniPlayerView.reopenVideo();
                }
            }

            @Override
            public void onNetworkChecked(boolean isUnknown) {
                // The branches are the reverse of onNetworkChanged: an unknown network reopens the
                // video, and a known one shows the dialog and stops.
                if (isUnknown) {
                    miniPlayerView.reopenVideo();
                } else {
                    dialogManager.showFreeFlowDialog(0, false, VodPlayerContainer.this);
                    stopPlay();
                }
            }

            @Override
            public void onMobileNetwork(Context context, DYPlayerView playerView, boolean isCache) {
                // Playback is stopped before the dialog appears. Only the continue choice restarts
                // it, through reload, and the stop choice just stops it again. Unlike the dialogs
                // above, this one uses its own inline callback rather than the container.
                miniPlayerView.stopPlayback();
                dialogManager.showFreeFlowDialog(
                        1, false,
                        new PlayerDialogManager.WifiDialogClickCallback() {
                            @Override
                            public void onReopenFreeFLow() {
                            }

                            @Override
                            public void coActivateFreeFlow() {

                            }

                            @Override
                            public void coContinuePlay() {
                                miniPlayerView.reload();
                            }

                            @Override
                            public void coStopPlay() {
                                miniPlayerView.stopPlayback();
                            }
                        });
            }
        });
    }

    public void setPlayerEventListener(DYPlayerView.EventListener listener) {
        miniPlayerView.setEventListener(listener);
    }

    public void setPageCode(String pageCode) {
        this.pageCode = pageCode;
        miniPlayerView.setPageCode(pageCode);
    }

    /**
     * hashId saved here is what startPlay later uses for the history danmu request, so this must
     * be called before startPlay.
     */
    public void setVideoInfo(int position, VodDetailBean detailBean) {
        this.position = position;
        pointId = detailBean.getPointId();
        hashId = detailBean.getHashId();
        miniPlayerView.setVideoInfo(position, detailBean);
    }

    /**
     * The player is resized first, then the sizes are recorded in the container's fields.
     */
    public void setVideoViewSize(int vWidth, int vHeight) {
        miniPlayerView.setWindowSize(vWidth, vHeight);
        windowWidth = vWidth;
        windowHeight = vHeight;
    }

    public void setVideoAspectRatio(int ratio) {
        miniPlayerView.setVideoAspectRatio(ratio);
    }

    /**
     * init must come before startPlay on the player. The gift banner and effect layers follow
     * isFullScreen, so starting while in full screen runs them and starting in half screen keeps
     * them stopped.
     */
    public void startPlay() {
        miniPlayerView.init();
		miniPlayerView.startPlay();
        danmuOutLayer.start();
        requestHisDanmu(hashId);
        if (isFullScreen) {
            giftBannerLayer.start();
            giftEffectLayer.start();
        } else {
            giftBannerLayer.stop();
            giftEffectLayer.stop();
        }
    }

    /**
     * Besides stopping the player, stopDanmu resets the history, detaches the player from the
     * danmu manager, cancels any pending history request and removes the polling runnable.
     */
    public void stopPlay() {
		miniPlayerView.stopPlayback();
        miniPlayerView.destroy();
        danmuOutLayer.stop();
        stopDanmu();
    }

    public void startSwitchPlayerSeamless() {
        miniPlayerView.startSwitchPlayerSeamless();
    }

    public void setHasNextVideo(boolean hasNextVideo) {
        if (controllerLayer != null) {
            controllerLayer.setHasNextVideo(hasNextVideo);
        }
    }

    public void setVodStatusManager(VodStatusManager vodStatusManager) {
        controllerLayer.setVodStatusManager(vodStatusManager);
    }

    public void enterFullScreen() {
        isFullScreen = true;
        miniPlayerView.setPlayInFullScreen(true);
        // 切换不同的控制管理层
        miniPlayerView.showCurrentLayerManage(landScreenLayerManage);

        // Danmu keeps running in both modes, while gift banner and effect layers run only in full
        // screen.
        danmuOutLayer.start();
        giftBannerLayer.start();
        giftEffectLayer.start();
    }

    public void exitFullScreen() {
        isFullScreen = false;
        miniPlayerView.setPlayInFullScreen(false);
        // 切换不同的控制管理层
        miniPlayerView.showCurrentLayerManage(halfScreenLayerManage);

        // Panels opened in landscape are hidden so they do not stay visible over the half-screen
        // controls.
        hideDanmuSettings();
        hideDefinitionPanel();
        danmuOutLayer.start();
        giftBannerLayer.stop();
        giftEffectLayer.stop();
    }

    /**
     * Despite the name, this only asks the dialog manager to reset its free-flow state.
     */
    public void showWifiDialog() {
        dialogManager.resetFreeFlow();
    }

    public void removeSelf() {
        // Detaches this container from whatever parent holds it. The parent is cast to ViewGroup,
        // and nothing happens if there is no parent.
        ViewParent parent = getParent();
        if (parent != null) {
            ((ViewGroup) parent).removeView(this);
        }
    }

    public void hideDanmuSettings() {
        if (controllerLayer != null) {
            controllerLayer.hideDanmuSettings();
        }
    }

    // 判断礼物面板是否展示
    public boolean isGiftPanelShowing() {
        // Returns false while the gift layer is null; onStopPlay reads this to decide whether to
        // skip its cleanup.
        return giftLayer != null && giftLayer.isPanelShowing();
    }

    public void hideDefinitionPanel() {
        if (resolutionLayer != null) {
            resolutionLayer.setVisibility(View.GONE);
        }
    }

    public PlayerView getPlayerView() {
        return miniPlayerView.getPlayerView();
    }

    public boolean onBackPressed() {
        // Returns false when there is no player, so the host handles the back press itself.
        return miniPlayerView != null && miniPlayerView.onBackPressed();
    }

    /**
     * These four methods serve the free-flow dialogs that onNetworkChanged and onNetworkChecked
     * open with this container as callback.
     */
    @Override
    public void coContinuePlay() {
        miniPlayerView.reload();
    }

    @Override
    public void coStopPlay() {
        stopPlay();
    }

    @Override
    public void coActivateFreeFlow() {
    }

    @Override
    public void onReopenFreeFLow() {
    }

    /*
    - 请求历史弹幕
     */
    public void requestHisDanmu(String hashId) {
        // The call is stored so stopDanmu can cancel it. Each request overwrites the previous
        // reference, so only the latest can be cancelled.
        hisDanmuCall = APIHelper.getInstance().requestHistoryDanmu(hashId, new DefaultCallback<HistoryDanmuRes>() {
            @Override
            public void onSuccess(HistoryDanmuRes data) {
                onHistoryDanmuLoaded(data);
            }

            /*
            历史弹幕加载完成后开始显示弹幕
             */
            public void onHistoryDanmuLoaded(HistoryDanmuRes historyDanmuRes) {
                // Since onSuccess forwards here, the base class's success handling still runs
                // through this super call.
                super.onSuccess(historyDanmuRes);
                if (historyDanmuRes != null) {
                    List<HistoryDanmuBean> result = historyDanmuRes.getResult();
                    // A null response or an empty or null result list leaves danmu polling
                    // unstarted.
                    if (result != null && result.size() > 0) {
                        danmuManager.orderHistory(result);
                        startDanmu();
                    }
                }
            }

            @Override
            public void onFailure(String errCode, String errMsg) {
                super.onFailure(errCode, errMsg);

            }
        });
    }

    /**
     * 开始弹幕
     */

    public void startDanmu() {
        // One runnable instance is reused so removeCallbacks in stopDanmu and onStopPlay can find
        // it.
        if (danmuRunnable == null) {
            danmuRunnable = new UpdateDanmuRunnable();
        }
        danmuManager.setPlayerView(miniPlayerView);
        // The first tick comes one second after history danmu are ordered, and each tick then
        // reposts itself.
        miniPlayerView.postDelayed(danmuRunnable, 1 * DateUtils.SECOND_IN_MILLIS);
    }

    /**
     * 停止弹幕
     */
    public void stopDanmu() {
        danmuManager.resetHistory();
        danmuManager.setPlayerView((DYPlayerView) null);
        if (hisDanmuCall != null) {
            hisDanmuCall.cancel();
        }
        if (danmuRunnable != null) {
            miniPlayerView.removeCallbacks(danmuRunnable);
        }
    }


    /**
     * Reposts itself every second for as long as miniPlayerView is non-null. It sends the position
     * only while playing, so a pause keeps the loop alive without moving danmu. Only
     * removeCallbacks ends it.
     */
    private class UpdateDanmuRunnable implements Runnable {

        @Override
        public void run() {
            if (miniPlayerView != null) {
                if (miniPlayerView.isPlaying()) {
                    danmuManager.updateDanmuAt(miniPlayerView.getCurrentPos());
                }
                miniPlayerView.postDelayed(this, 1 * DateUtils.SECOND_IN_MILLIS);
            }
        }
    }

    public int getPosition() {
        return position;
    }

    public void setOnVodPlayerListener(OnVodPlayerListener listener) {
        playerListener = listener;
    }

    /**
     * Reports the playerStoped flag, which becomes true in onPrepared and false when playback
     * starts.
     */
    public boolean getPlayerStop() {

        return playerStoped;
    }
}
