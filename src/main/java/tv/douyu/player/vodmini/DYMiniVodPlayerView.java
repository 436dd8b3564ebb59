/*
 * Player view for a mini video list. It sends touch gestures to controller layers according to a
 * screen type, starts playback from a stored detail bean, and fetches details through a
 * cancellable HTTP request. getScreenType returns "3" when playInFullScreen is false. Otherwise it
 * returns "1" for a vertical video and "2" for a horizontal one. In "3" most gestures go to the
 * half-screen controller layer or are declined, and in the other types they go to the mini
 * controller layer. setVideoInfo and setVodPlayerListener must run before startPlay, which reads
 * mDetailsBean and calls playerListener without a null check. startPlay keeps the screen on, and
 * stopPlayback clears that flag.
 */
package tv.douyu.player.vodmini;

import air.tv.douyu.comics.R;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.WindowManager;

import com.evmeto.lib.dylog.log.StepLog;
import com.evmeto.lib.utils.DYNetUtils;
import com.evmeto.lib.utils.ToastUtils;
import com.evmeto.player.listener.PlayerViewSimpleGesture;
import com.orhanobut.logger.MasterLog;
import com.zhy.http.okhttp.request.RequestCall;

import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.liveplayer.event.LPGestureEvent;
import tv.douyu.model.bean.VodDetailBean;
import tv.douyu.player.core.event.DYPlayerStatusEvent;
import tv.douyu.player.vod.DYVodPlayerView;
import tv.douyu.vod.halfscreen.layer.DYVodAdLayer;
import tv.douyu.vod.halfscreen.layer.VodHalfControllerLayer;
import tv.douyu.vod.mini.layer.MiniVodControllerLayer;

/**
 * 迷你播放器成视频播放器
 */
public class DYMiniVodPlayerView extends DYVodPlayerView {


    /**
     * Pending detail request; getVideoInfo cancels it before starting a new one.
     */
    private RequestCall requestCall;
    private DYMiniVodIPlayerListener playerListener;
    /**
     * Source position from setVideoInfo, passed to the view counter as its source type and to the
     * layers.
     */
    private int position;
    /**
     * Selects the screen type returned by getScreenType, which every gesture reads.
     */
    private boolean playInFullScreen;

    /**
     * The one-argument constructor passes null attributes to the base class directly.
     */
    public DYMiniVodPlayerView(@NonNull Context context) {
        super(context, null);
    }

    public DYMiniVodPlayerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, 0);
    }


    @Override
    protected void initGesture() {
        // Each gesture is sent as an LPGestureEvent with its own code: 0 down, 2 single tap, 3
        // double tap, 4 brightness, 5 volume, 6 seek, 7 seek end.
        mPlayerView.setOnPlayerGestureListener(new PlayerViewSimpleGesture() {
            @Override
            public boolean onDown() {
                String type = getScreenType();

                // In type "3" a down press sends no event and returns false; in other types the
                // base class decides the result.
                if (!TextUtils.equals(type, "3")) {
                    sendLayerEvent(MiniVodControllerLayer.class, new LPGestureEvent(0));
                    return super.onDown();
                }
                return false;
            }


            @Override
            public boolean onSingleTap(int directionX, int directionY) {
                LPGestureEvent event = new LPGestureEvent(2);
                String type = getScreenType();

                // A type other than "1", "2" or "3" sends no event, but the tap is still reported
                // as handled.
                if (TextUtils.equals(type, "3")) {
                    sendLayerEvent(VodHalfControllerLayer.class, event);
                } else if (TextUtils.equals(type, "2")) {
                    sendLayerEvent(MiniVodControllerLayer.class, event);
                } else if (TextUtils.equals(type, "1")) {
                    sendLayerEvent(MiniVodControllerLayer.class, event);
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(int directionX, int directionY) {
                LPGestureEvent event = new LPGestureEvent(3);
                String type = getScreenType();
                // Only type "3" handles a double tap here; the other types fall back to the base
                // gesture.
                if (TextUtils.equals(type, "3")) {
                    sendLayerEvent(VodHalfControllerLayer.class, event);
                    return true;
                } else {
                    return super.onDoubleTap(directionX, directionY);
                }
            }

            @Override
            public boolean adjustBrightness(int scrollX) {
                String type = getScreenType();
                // Returning false declines the gesture in type "3"; in the other types the scroll
                // amount is sent to the mini layer.
                if (TextUtils.equals(type, "3")) {
                    return false;
                } else {
                    LPGestureEvent event = new LPGestureEvent(4, scrollX);
                    sendLayerEvent(MiniVodControllerLayer.class, event);
                    return true;
                }
            }

            @Override
            public boolean adjustVolume(int scrollY) {
                String type = getScreenType();
                if (TextUtils.equals(type, "3")) {
                    return false;
                } else {
                    LPGestureEvent event = new LPGestureEvent(5, scrollY);
                    sendLayerEvent(MiniVodControllerLayer.class, event);

                    return true;
                }
            }

            @Override
            public boolean seekBy(int scrollY) {
                String type = getScreenType();

                // Type "3" declines seeking; in the other types the value is forwarded with code
                // 6.
                if (TextUtils.equals(type, "3")) {
                    return false;
                } else {
                    LPGestureEvent event = new LPGestureEvent(6, scrollY);
                    sendLayerEvent(MiniVodControllerLayer.class, event);
                    return true;
                }
            }

            @Override
            public void onSeekEnd(int directionX) {
                String type = getScreenType();
                // The end of a seek is forwarded only outside type "3", matching seekBy, which
                // declines in that type.
                if (!TextUtils.equals(type, "3")) {
                    LPGestureEvent event = new LPGestureEvent(7, directionX);
                    sendLayerEvent(MiniVodControllerLayer.class, event);
                }

            }
        });
    }

    /**
     * Keeps the listener for startPlay and also hands the same object to setPlayerListener.
     */
    public void setVodPlayerListener(DYMiniVodIPlayerListener listener) {
        this.playerListener = listener;
        setPlayerListener(playerListener);
    }

    @Override
    public void reload() {
        MasterLog.debug(TAG, "DYVodPlayerView->reload()");
        // A reload re-runs the whole start sequence, including the network check and both
        // requests.
        startPlay();
    }

    public void startPlay() {
        // There are three outcomes: without a network the disconnect state is shown; without a
        // detail bean the video is reported as not found; otherwise playback starts.
        if (!DYNetUtils.isNetworkAvailable()) {
            ToastUtils.showRes(R.string.network_disconnect);
            onNetworkDisconnect();
        } else if (mDetailsBean != null) {
            // The stop flag is cleared before the layers and listeners are told that playback is
            // starting.
            mStopPlay = false;
            mLayerManageGroup.startPlay();
            playerListener.onPlayStarted();
            dismissErrorView();
            mPlayerListener.onShowPreparing(getActivity(), this);
            setCover(mDetailsBean.getVideoCover());
            // The stream address is requested with false; this class's getVideoInfo then refreshes
            // the details and cancels any earlier detail request.
            requestVideoUrl(false);
            getVideoInfo(mVid);
            // The keep-screen-on flag set here is cleared again in stopPlayback.
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            playerListener.onVideoNotFound(getActivity(), this);
            mLayerManageGroup.loadFailed();
        }
    }

    public void setVideoInfo(int positionx, VodDetailBean mDetailsBean) {
        // The bean must not be null, because its hash id and point id are read at once. For
        // example, a position of 2 becomes the counter's source type and is also passed with the
        // bean to every layer.
        this.mDetailsBean = mDetailsBean;
        this.mVid = mDetailsBean.getHashId();
        this.mPointId = mDetailsBean.getPointId();

        this.position = positionx;
        mVodCount.setVodDetail(mDetailsBean);
        mVodCount.setSourceType(position);
        mLayerManageGroup.notifySetVideoInfo(mDetailsBean, position);

    }

    public void setPlayInFullScreen(boolean playInFullScreen) {
        this.playInFullScreen = playInFullScreen;
    }


    @Override
    public void stopPlayback() {
        super.stopPlayback();
        // Removes the keep-screen-on flag that startPlay set.
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    public void setCover(String url) {
        // A local placeholder is shown while the cover URL loads, and the cover is made visible.
        setCover(url, R.drawable.image_loading_placeholder);
        showCover(true);
    }

    @Override
    public void reopenVideo() {
        super.reopenVideo();
    }

    public void getVideoInfo(final String vodId) {

        if (requestCall != null) {
            requestCall.cancel();
        }
        requestCall = APIHelper.getInstance().getVodDetail(vodId, new DefaultCallback<VodDetailBean>() {

            @Override
            public void onSuccess(VodDetailBean obj) {
                handleVodDetail(obj);

            }

            public void handleVodDetail(VodDetailBean vodDetailBean) {
                // The default success handling runs first, and the layers and listener are
                // notified only when the bean is not null.
                super.onSuccess(vodDetailBean);
                if (vodDetailBean != null) {

                    mLayerManageGroup.notifyVideoInfoConnect(vodDetailBean);
                    mPlayerListener.onVideoInfoConnect(vodDetailBean);
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                // A failure goes only to the default callback handling; no layer or listener is
                // told.
                super.onFailure(code, msg);
            }


        });
    }

    @Override
    protected void onPlayerFailed(int what, int extra) {
        // Both codes are logged before the view switches to its disconnected state.
        StepLog.logFatal("vod_list", "what:" + what + " --- extra:" + extra);
        onNetworkDisconnect();
        //发送失败消息
        sendLayerEvent(DYVodAdLayer.class, new DYPlayerStatusEvent(6306, null));
    }

    @Override
    public String getScreenType() {
        // For example, playInFullScreen true with a vertical video gives "1", with a horizontal
        // video "2", and false gives "3" without reading mDetailsBean; when true, mDetailsBean
        // must already be set.
        return playInFullScreen ? mDetailsBean.isVertical() ? "1" : "2" : "3";
    }


}
