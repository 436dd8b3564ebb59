/*
 * Shows a muted live-stream preview inside a list cell and reports its progress to one
 * OnPlayerListener. A caller invokes startPlay with a list position and room id, which cancels any
 * pending room request, resets the layout offsets and asks the API for the room's stream info. If
 * that reply carries a plain video URL, it is handed to the inner LivePlayerView, whose onPrepared
 * callback then calls start. Player info events, network and call changes, and two delayed handler
 * messages feed back to the listener as start, ready, completed or failed, each tagged with the
 * position and room id from the latest startPlay.
 */
package tv.douyu.player.cover;

import android.app.Activity;
import android.content.Context;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.evmeto.lib.utils.DYNetUtils;
import com.evmeto.lib.utils.handler.DYMagicHandler;
import com.evmeto.live.liveuser.beans.RoomRtmpInfo;
import com.evmeto.module.base.model.RtmpEncryptBean;
import com.evmeto.module.base.utils.EncryptionUtil;
import com.evmeto.player.SimpleMediaPlayerListener;
import com.evmeto.player.widget.VideoView2;
import com.evmeto.sdk.freeflow.FreeFlowHandler;
import com.zhy.http.okhttp.request.RequestCall;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.douyu.base.SoraApplication;
import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.Config;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.player.common.PlayerNetworkManager;
import tv.douyu.player.core.LivePlayerView;

public class CoverLivePlayerView extends FrameLayout {
    private static final String TAG = "CoverLivePlayerView";
    /**
     * Inner player, created once in the constructor and reused for every room this view plays.
     */
    private LivePlayerView playerView;
    /**
     * roomId and position hold the values from the latest startPlay; reload replays them and the
     * listener callbacks report them.
     */
    private String roomId;
    private int position;
    /**
     * In-flight room info request, kept so cancelRoomInfo can cancel it before a new request
     * starts or when the controller stops playback.
     */
    private RequestCall roomInfoCall;
    private RoomRtmpInfo roomRtmpInfo;
    private OnPlayerListener listener;

    /**
     * Started on attach and stopped on detach, so network and call callbacks are tied to this view
     * being in a window.
     */
    private PlayerNetworkManager networkManager = new PlayerNetworkManager(getContext());
    /**
     * Handler for the timeout and ready messages; it receives the Activity only when the context
     * is one, otherwise null.
     */
    private DYMagicHandler handler = new DYMagicHandler(getContext() instanceof Activity ? (Activity) getContext() : null);

    private static final int MSG_PLAY_TIMEOUT = 1;
    private static final int MSG_REPORT_PLAY = 2;
    /**
     * 40 000 ms; unless the handler is cleared first, the timeout message reports completion to
     * the listener, which ends the preview and moves on.
     */
    private static final int PLAY_TIMEOUT_MS = 1000 * 40;

    /**
     * These four dimensions are filled from player info events and read by adjustVideoLayout;
     * resetLayout zeroes them for each new room.
     */
    private int displayWidth;
    private int displayHeight;
    private int videoWidth;
    private int videoHeight;

    public CoverLivePlayerView(@NonNull Context context) {
        this(context, null);
    }

    public CoverLivePlayerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CoverLivePlayerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // createPlayerView must run before initPlayer, because initPlayer installs its listener on
        // playerView.
        createPlayerView();
        initPlayer();

        registerCallbacks();
    }

    private void createPlayerView() {
        playerView = new LivePlayerView(getContext());
        playerView.recreatePlayer();
        // Starts with a 1x1 window; setWindowSize replaces it with the cell's real size before
        // each play.
        playerView.setWindowSize(1, 1);
        playerView.setAspectRatio(5);
        addView(playerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void initPlayer() {
        playerView.setOnMediaPlayerListener(new SimpleMediaPlayerListener() {
            @Override
            public void onPrepared(IMediaPlayer iMediaPlayer) {
                super.onPrepared(iMediaPlayer);
                // Playback begins as soon as the stream is prepared, but start may still stop it
                // when on mobile data without permission.
                start();
            }

            @Override
            public void onInfo(IMediaPlayer iMediaPlayer, int what, int extra) {
                super.onInfo(iMediaPlayer, what, extra);
                // Info codes 999910 to 999913 deliver display and video dimensions one value per
                // event; they are only stored here and applied when rendering starts.
                if (what == 999910) {
                    displayWidth = extra;
                } else if (what == 999911) {
                    displayHeight = extra;
                } else if (what == 999912) {
                    videoWidth = extra;
                } else if (what == 999913) {
                    videoHeight = extra;
                } else if (what == IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                    adjustVideoLayout();
                    setVisibility(VISIBLE);
                    if (listener != null) {
                        listener.onPlayStarted(position);
                    }
                } else if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_START) {
                    // Hiding during buffering reveals what lies beneath in the cell; BUFFERING_END
                    // shows the view again.
                    setVisibility(GONE);
                } else if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_END) {
                    setVisibility(VISIBLE);
                }
            }

            @Override
            public void onCompletion(IMediaPlayer iMediaPlayer) {
                super.onCompletion(iMediaPlayer);
                if (listener != null) {
                    listener.onPlayCompleted();
                }
            }

            @Override
            public void onError(IMediaPlayer iMediaPlayer, int what, int extra) {
                // Any player error is reported as a failure of this room so the controller records
                // it as failed and tries another.
                super.onError(iMediaPlayer, what, extra);
                if (listener != null) {
                    listener.onPlayFailed(position, roomId);
                }
            }
        });
    }

    private void registerCallbacks() {
        networkManager.setNetworkListener(new PlayerNetworkManager.OnPlayerNetworkListener() {
            @Override
            public void onNetworkChanged(int netType) {
                // netType 0 reloads unconditionally; type 1 reloads with free flow active, or when
                // the mobile-data reminder is off and isWspxStatusThree is false, and otherwise
                // stops. Other values are ignored.
                if (netType == 0) {
                    reload();
                } else if (netType == 1) {
                    if (FreeFlowHandler.isFreeFlowActive()) {
                        reload();
                    } else if (!SoraApplication.getInstance().getGlobalVaries().shouldRemindMobileNetwork() &&
                            !FreeFlowHandler.isWspxStatusThree()) {
                        reload();
                    } else {
                        stopPlayback();
                    }
                }
            }

            @Override
            public void onFreeFlowStatusChanged2(boolean freeStatus) {
                // A change in free-flow status either restarts the current room or stops it.
                if (freeStatus) {
                    reload();
                } else {
                    stopPlayback();
                }
            }

            @Override
            public void onNetworkExceeded() {
                stopPlayback();
            }
        });

        networkManager.setCallListener(new PlayerNetworkManager.OnPlayerCallListener() {
            @Override
            public void onCallStart() {
                // An incoming call stops the preview; onCallEnd reloads the same room through
                // reload.
                stopPlayback();
            }

            @Override
            public void onCallEnd() {
                reload();
            }
        });

        handler.setMessageListener(new DYMagicHandler.MessageListener() {
            @Override
            public void magicHandleMessage(Message msg) {
                switch (msg.what) {
                    // A timeout is reported as completion rather than failure, so the room is not
                    // added to the failed set and the controller just plays the next candidate.
                    case MSG_PLAY_TIMEOUT:
                        if (listener != null) {
                            listener.onPlayCompleted();
                        }
                        break;
                    // Five seconds after start the room counts as watched and the controller
                    // records it in its viewed set.
                    case MSG_REPORT_PLAY:
                        if (listener != null) {
                            listener.onPlayReady(position, roomId);
                        }
                        break;
                }
            }
        });
    }

    public void setOnPlayerListener(OnPlayerListener listener) {
        this.listener = listener;
    }

    public void setWindowSize(int w, int h) {
        playerView.setWindowSize(w, h);
        // The aspect ratio is reapplied with the same value set at creation after the window size
        // changes.
        playerView.setAspectRatio(5);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        networkManager.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        networkManager.stop();
    }

    private void adjustVideoLayout() {
        // Skipped until both video dimensions have arrived, so the zero values from resetLayout
        // leave the centred layout unchanged.
        if (videoWidth > 0 && videoHeight > 0) {
            // Example: a 300x200 view showing 600x300 video gives widthScale 0.5 and height scale
            // 0.667; the smaller, 0.5, is kept.
            float widthScale = (float) getWidth() * 1.0F / (float) videoWidth;
            float scale = (float) getHeight() * 1.0F / (float) videoHeight;
            // use the smaller of the two scales
            if (!(widthScale >= scale)) {
                scale = widthScale;
            }

            VideoView2 view = playerView.getVideoView();
            int offsetX;
            int offsetY;
            // Offsets come from the display dimensions, multiplied by the scale below 1 and
            // divided by it otherwise; scale 0.5 with displayWidth 40 gives offsetX 20, and scale
            // 2 with displayWidth 40 also gives 20.
            if (scale < 1.0F) {
                offsetX = (int) ((float) displayWidth * scale);
                offsetY = (int) (scale * (float) displayHeight);
            } else {
                offsetX = (int) ((float) displayWidth / scale);
                offsetY = (int) ((float) displayHeight / scale);
            }

            LayoutParams layoutParams = (LayoutParams) view.getLayoutParams();
            // Negative margins with TOP|START gravity shift the video up and left by the computed
            // offsets.
            layoutParams.gravity = Gravity.TOP | Gravity.START;
            layoutParams.leftMargin = -offsetX;
            layoutParams.topMargin = -offsetY;
        }
    }

    private void resetLayout() {
        // Clears the previous room's dimensions so adjustVideoLayout cannot use stale values
        // before the new info events arrive.
        displayWidth = 0;
        displayHeight = 0;
        videoWidth = 0;
        videoHeight = 0;

        VideoView2 view = playerView.getVideoView();
        LayoutParams layoutParams = (LayoutParams) view.getLayoutParams();
        // Restores centred gravity and zero margins, undoing the negative offsets from
        // adjustVideoLayout.
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.leftMargin = 0;
        layoutParams.topMargin = 0;
        layoutParams.rightMargin = 0;
        layoutParams.bottomMargin = 0;
    }

    public void start() {
        // Playback is refused only when all four hold: not on Wi-Fi, Config's isNetWork is false,
        // free flow is inactive, and the mobile-data reminder is on.
        if (!DYNetUtils.isWifi() &&
                !Config.getInstance(SoraApplication.getInstance()).isNetWork() &&
                !FreeFlowHandler.isFreeFlowActive() &&
                SoraApplication.getInstance().getGlobalVaries().shouldRemindMobileNetwork()) {
            stopPlayback();
        } else {
            // Previews start muted.
            playerView.setMute(true);
            playerView.start();
            playerView.setDisablePreReadOnPause(false);

            // Both messages are queued on each start; stopPlayback and startPlay remove every
            // pending message, so a stopped room reports neither timeout nor readiness.
            handler.sendEmptyMessageDelayed(MSG_PLAY_TIMEOUT, PLAY_TIMEOUT_MS);
            handler.sendEmptyMessageDelayed(MSG_REPORT_PLAY, 1000 * 5);
        }
    }

    public void stopPlayback() {
        // Pending timeout and ready messages are dropped first so neither fires for a room that
        // has stopped.
        handler.removeCallbacksAndMessages(null);
        playerView.stopPlayback();

        setVisibility(GONE);

        // The context is cast to Activity without a check, so this view must be created with an
        // Activity context.
        Activity activity = (Activity) getContext();
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    public void startPlay(int position, String roomId) {
        // Drops the previous room's messages so its timeout cannot end the new room.
        handler.removeCallbacksAndMessages(null);
        resetLayout();

        this.roomId = roomId;
        this.position = position;
        // The rest is asynchronous: the room info reply sets the video path, onPrepared calls
        // start, and rendering triggers onPlayStarted.
        requestRoomInfo(roomId);

        Activity activity = (Activity) getContext();
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    public void reload() {
        // Does nothing before the first startPlay, while roomId is still empty.
        if (!TextUtils.isEmpty(roomId)) {
            startPlay(position, roomId);
        }
    }

    private void requestRoomInfo(String roomId) {
        // Only one room request is kept; a newer startPlay cancels the previous one.
        cancelRoomInfo();
        String quality = getVideoResolution();
        String line = getVideoLine();
        RtmpEncryptBean bean = EncryptionUtil.fetchRtmpEncryptBean(roomId);
        roomInfoCall = APIHelper.getInstance().requestRoomRtmpInfo(bean, roomId, quality, line, DYNetUtils.getNetworkCode(), new DefaultCallback<RoomRtmpInfo>() {
            @Override
            public void onSuccess(RoomRtmpInfo o) {
                onRoomInfoReceived(o);
            }

            // Three outcomes: a non-empty mixed URL is reported as completed, a non-empty eticket
            // other than "[]" is reported as failed, and otherwise the plain video URL is played.
            // A null reply does nothing.
            public void onRoomInfoReceived(RoomRtmpInfo info) {
                super.onSuccess(info);
                roomRtmpInfo = info;
                if (roomRtmpInfo != null) {
                    // Hardware decoding follows Config's isVideoWhiteList flag and is set before
                    // the path so it applies to this stream.
                    playerView.setHardDecode(Config.getInstance(CoverLivePlayerView.this.getContext()).isVideoWhiteList());
                    if (hasMixedUrl()) {
                        if (listener != null) {
                            listener.onPlayCompleted();
                        }
                    } else if (!TextUtils.isEmpty(roomRtmpInfo.getEticket()) && !"[]".equals(roomRtmpInfo.getEticket())) {
                        if (listener != null) {
                            listener.onPlayFailed(position, CoverLivePlayerView.this.roomId);
                        }
                    } else {
                        playerView.probeDisplayWindow();
                        playerView.setVideoPath(roomRtmpInfo.getVideoUrl());
                    }
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                super.onFailure(code, msg);
                // A failure with code "-12345" is ignored completely; any other code stops
                // playback and reports the room as failed.
                if (!TextUtils.equals(code, "-12345")) {
                    stopPlayback();
                    if (listener != null) {
                        listener.onPlayFailed(position, CoverLivePlayerView.this.roomId);
                    }
                }
            }
        });
    }

    public void cancelRoomInfo() {
        // Clearing the reference makes repeated calls do nothing.
        if (roomInfoCall != null) {
            roomInfoCall.cancel();
            roomInfoCall = null;
        }
    }

    private boolean hasMixedUrl() {
        // False until room info has been received.
        return (this.roomRtmpInfo == null ? false : !TextUtils.isEmpty(this.roomRtmpInfo.getMixedUrl()));
    }

    private String getVideoResolution() {
        int code = Config.getInstance(getContext()).getVideoResolutionState();
        return String.valueOf(code);
    }

    private String getVideoLine() {
        String line = Config.getInstance(getContext()).getRtmpCdn();
        // A null CDN setting is sent as an empty string.
        return (line == null ? "" : line);
    }

    public void removeSelf() {
        // Detaches from whichever cell holds this view; does nothing when it has no parent.
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    /**
     * Callbacks carry the position and room id from the latest startPlay, except onPlayCompleted,
     * which carries none.
     */
    public interface OnPlayerListener {
        void onPlayCompleted();

        void onPlayStarted(int position);

        void onPlayFailed(int position, String roomId);

        void onPlayReady(int position, String roomId);
    }
}
