/*
 * Gives RTMP layers a narrow handle on their DYRtmpPlayerView. Each method forwards one query or
 * command to the player view, such as reloading, switching lines, setting the hardware decoder
 * mode, or showing and dismissing loading views. It adds no state beyond the view given to the
 * constructor, so results reflect the player's current state at the time of the call.
 */
package tv.douyu.player.rtmp;

import android.app.Activity;

import com.evmeto.live.liveuser.beans.RoomRtmpInfo;

import javax.annotation.Nullable;

import tv.douyu.player.core.layer.DYPlayerLayerControl;

public class DYRtmpPlayerLayerControl extends DYPlayerLayerControl<DYRtmpPlayerView> {


    public DYRtmpPlayerLayerControl(DYRtmpPlayerView mPlayerView) {
        super(mPlayerView);
    }

    @Nullable
    public RoomRtmpInfo getRoomRtmpInfo() {
        // Callers must handle null, as the annotation marks.
        return playerView.getRoomRtmpInfo();
    }

    public void reload() {
        playerView.reload();
    }

    /**
     * 切线的
     */
    public void setVideoLine(String url, int errorCode) {
        playerView.setVideoLine(url, errorCode);
    }

    public void setHardDecoderMode(int hardDecodeMode) {
        playerView.setHardDecoder(hardDecodeMode);
    }

    public void setPayVideoUrl(String payVideoUrl) {
        playerView.setPayVideoUrl(payVideoUrl);
    }

    /**
     * This shows the normal loading view; showLineChangeLoading calls a different view method,
     * showLineChangeLoadingView.
     */
    public void showPlayerLoading() {
        playerView.showLoadingView();
    }


    public void showLineChangeLoading() {
        playerView.showLineChangeLoadingView();
    }

    public void dismissPlayerLoading() {
        playerView.dismissLoadingView();
    }

    @Override
    public Activity getActivity() {
        return playerView.getActivity();
    }

    public boolean isAudioOnly() {
        return playerView.isOnlyAudio();
    }

    /** The player's media player, or null while none is open. */
    @Nullable
    public com.evmeto.player.MediaPlayerManager getMediaPlayer() {
        // Walks from the player view to the video view to the player manager. Any missing link, or
        // a manager with no open player, yields null instead of throwing.
        com.evmeto.player.widget.VideoView2 videoView = playerView.getPlayerView() == null ? null : playerView.getPlayerView().getVideoView();
        return videoView != null && videoView.getPlayerManager().hasPlayer() ? videoView.getPlayerManager() : null;
    }

    /** The right system-window inset over the player (e.g. a landscape navigation bar), 0 when none. */
    public int getRightInset() {
        // getRootWindowInsets returns null while the view is not attached to a window, and that
        // case is reported as a 0 inset.
        android.view.WindowInsets insets = playerView.getRootWindowInsets();
        return insets == null ? 0 : insets.getSystemWindowInsetRight();
    }

    public boolean isBuffering(){
        return playerView.isBuffering();
    }
}
