/*
 * A FrameLayout that inflates a player layout holding a VideoView2, a gesture layer, a cover image
 * and a middle container, with loading and error overlays that can be swapped in. Playback calls
 * go straight to videoView; hardDecode and videoCaching are only stored and take effect the next
 * time setVideoPath runs. Overlays are added full size and hidden, then brought to the front when
 * shown. The buffering, seamless-switch and audio-only flags are plain state kept for callers;
 * this view does not act on them.
 */
package com.evmeto.player;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.evmeto.player.gesture.PlayerGestureView;
import com.evmeto.player.listener.OnPlayerViewGestureListener;

import java.util.HashMap;

import tv.danmaku.ijk.media.widget.R;
import tv.danmaku.ijk.media.widget.VideoView2;

/**
 * 封装好的播放器类/View
 */
public class PlayerView extends FrameLayout {

    private static final String TAG = "DYPlayerView";

    protected VideoView2 videoView;

    private PlayerGestureView gestureView;

    private ImageView coverView;

    private FrameLayout middleLayout;

    private View loadingView;

    private View errorView;

    private boolean hardDecode;

    private boolean videoCaching;

    public PlayerView(@NonNull Context context) {
        this(context, null);
    }

    public PlayerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with this view as the root attaches the layout's children here before
        // initViews looks them up by id.
        inflate(context, R.layout.player_view, this);
        initViews();
    }

    private void initViews() {
        videoView = (VideoView2) findViewById(R.id.video_view);
        videoView.setDebug(false);

        gestureView = (PlayerGestureView) findViewById(R.id.gesture_view);
        coverView = (ImageView) findViewById(R.id.iv_cover);
        middleLayout = (FrameLayout) findViewById(R.id.middle_layout);
    }

    public void setOnPlayerGestureListener(OnPlayerViewGestureListener listener) {
        gestureView.setOnGestureListener(listener);
    }

    public void recreatePlayer() {
        videoView.createNewPlayer();
    }

    public void setLoadingView(View loadingView) {
        // Passing the current overlay again does nothing; otherwise the old overlay is removed and
        // the new one is added full size and hidden until showLoading.
        if (loadingView != this.loadingView) {
            removeView(this.loadingView);

            addView(loadingView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            loadingView.setVisibility(View.GONE);

            this.loadingView = loadingView;
        }
    }

    public void showLoading() {
        if (loadingView != null) {
            // bringToFront makes the overlay draw above the video and any children added later.
            loadingView.bringToFront();
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    public void hideLoading() {
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }

    public void setErrorView(View errorView) {
        // Same replacement rule as setLoadingView: a new view is added full size and hidden until
        // showError.
        if (errorView != this.errorView) {
            removeView(this.errorView);

            addView(errorView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            errorView.setVisibility(View.GONE);

            this.errorView = errorView;
        }
    }

    public void showError() {
        if (errorView != null) {
            errorView.bringToFront();
            errorView.setVisibility(View.VISIBLE);
        }
    }

    public void hideError() {
        if (errorView != null) {
            errorView.setVisibility(View.GONE);
        }
    }

    public void setCover(int drawableResId) {
        coverView.setImageResource(drawableResId);
    }

    public void setCover(Bitmap bitmap) {
        coverView.setImageBitmap(bitmap);
    }

    public void loadCover(String url, int placeholder) {
        // The placeholder is also used as the error image, so a failed load leaves the placeholder
        // showing.
        Glide.with(getContext())
                .load(url).apply(new RequestOptions().placeholder(placeholder).error(placeholder))
                .into(coverView);
    }

    public void setCoverVisible(boolean visible) {
        if (visible) {
            coverView.setVisibility(View.VISIBLE);
        } else {
            coverView.setVisibility(View.GONE);
        }
    }

    public void setMiddleView(View view) {
        // Only one middle child is kept; each call replaces the last.
        middleLayout.removeAllViews();
        middleLayout.addView(view);
    }

    public void showMiddleLayout() {
        middleLayout.setVisibility(View.VISIBLE);
    }

    public void hideMiddleLayout() {
        middleLayout.setVisibility(View.GONE);
    }

    public void setGestureVisible(boolean visible) {
        if (visible) {
            gestureView.setVisibility(View.VISIBLE);
        } else {
            gestureView.setVisibility(View.GONE);
        }
    }

    public void setPlayInBackground(boolean playInBackground) {
        videoView.setPlayInBackground(playInBackground);
    }

    public void setAspectRatio(int aspectRatio) {
        videoView.setVideoLayout(aspectRatio);
    }

    public void setWindowSize(int width, int height) {
        videoView.setWindowSize(width, height);
    }

    public void setHardDecode(boolean hardDecode) {
        this.hardDecode = hardDecode;
    }

    public void setVideoCaching(boolean videoCaching) {
        this.videoCaching = videoCaching;
    }

    public void setOnMediaPlayerListener(MediaPlayerListener listener) {
        videoView.setOnMediaPlayerListener(listener);
    }

    public void setVideoPath(String videoPath) {
        // The video-caching entry is always present, as "true" or "false", using the value from
        // the last setVideoCaching call.
        HashMap<String, String> options = new HashMap<>();
        if (videoCaching) {
            // 是否开启边播放边存储
            options.put("video-caching", "true");
        }else {
            options.put("video-caching", "false");
        }

        videoView.setVideoPath(videoPath, hardDecode, options);
    }

    /**
     * 设置音频播放路径
     */
    public void setAudioPath(String audioPath) {
            // Passes an empty options map, so the decode and caching settings are not used for
            // audio.
            videoView.setAudioPath(audioPath, new HashMap<>());
    }

    public void start() {
        videoView.start();
    }

    public void pause() {
        videoView.pause();
    }

    public void setDisablePreReadOnPause(boolean isDisablePreReadOnPause) {
        videoView.disablePreReadOnPause(isDisablePreReadOnPause);
    }

    public void stopPlayback() {
        videoView.stopPlayback();
    }

    public boolean isPlaying(){
        return videoView.isPlaying();
    }

    public boolean isPaused(){
        return videoView.isPaused();
    }

    public boolean isInPlaybackState(){
        return videoView.isInPlaybackState();
    }

    public boolean isPlaybackCompleted(){
        return videoView.isPlaybackCompleted();
    }

    /**
     * Only stored and returned; nothing here passes it to videoView.
     */
    private boolean onlyAudio;

    public void setOnlyAudio(boolean onlyAudio){
        this.onlyAudio = onlyAudio;
    }

    public boolean isOnlyAudio(){
        return onlyAudio;
    }

    public int getDuration() {
        return videoView.getDuration();
    }

    public long getCurrentPos() {
        return videoView.getCurrentPosition();
    }

    public int getPlayableDuration() {
        return videoView.getPlayableDuration();
    }

    public void setMute(boolean mute) {
        videoView.setMute(mute);
    }

    public void setLooping(boolean isLooping) {
        videoView.setLooping(isLooping);
    }

    public void seekTo(long msec) {
        videoView.seekTo(msec);
    }

    /**
     * 从父布局中移除播放器
     */
    private boolean buffering;
    /**
     * Like buffering, this is plain state; only startSwitchPlayerSeamless and stopSeamlessSwitch
     * change it.
     */
    private boolean seamlessSwitch;

    public VideoView2 getVideoView() {
        return videoView;
    }

    /** Puts the kept surface texture back on the video view (after the page comes back). */
    public void reuseSurfaceTexture() {
        videoView.reuseSurfaceTexture();
    }

    public boolean isBuffering() {
        return buffering;
    }

    public void setBuffering(boolean buffering) {
        this.buffering = buffering;
    }

    /**
     * Marks a switch to a new stream that keeps the current picture until the new one plays;
     * false when a switch is already running.
     */
    public boolean startSwitchPlayerSeamless() {
        // A second call returns false until stopSeamlessSwitch clears the flag: first call true,
        // second false, then true again after a stop.
        if (seamlessSwitch) {
            return false;
        }
        seamlessSwitch = true;
        return true;
    }

    public void stopSeamlessSwitch() {
        seamlessSwitch = false;
    }

    public boolean isSeamlessSwitch() {
        return seamlessSwitch;
    }

    public void removeFromParent() {
        // Does nothing when the view is not attached; otherwise the parent is cast to ViewGroup.
        ViewParent parent = getParent();
        if (parent != null) {
            ((ViewGroup) parent).removeView(this);
        }
    }
}
