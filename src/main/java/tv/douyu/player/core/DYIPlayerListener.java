/*
 * Gives the player view one listener type with an empty method for each playback, buffering,
 * error, network, free-flow and orientation event, so a host overrides only the ones it needs.
 * Methods that take a DYPlayerView receive the player view the event concerns, along with the
 * Context the caller passes. The class keeps no state and requires no call order; when and how
 * often each method runs is up to the code that calls it.
 */
package tv.douyu.player.core;

import android.content.Context;

/**
 * What the player view tells its host about playback (states, errors, network, orientation). Every
 * hook does nothing unless the host's listener overrides it.
 */
public abstract class DYIPlayerListener {

    public void onVideoPathSet(Context context) {
    }

    public void onPrepared() {
    }

    public void onStartPlay(Context context) {
    }

    public void onStopPlay() {
    }

    public void onCompletion() {
    }

    public void onVideoSizeChanged(int videoWidth, int videoHeight) {
    }

    /**
     * what and extra are passed as they come and are not read here.
     */
    public void onInfo(int what, int extra) {
    }

    public void onBufferingStart(Context context, DYPlayerView playerView) {
    }

    public void onBufferingEnd(Context context, DYPlayerView playerView) {
    }

    public void onBufferingUpdate(int percent, DYPlayerView playerView) {
    }

    public void onError(Context context, DYPlayerView playerView, String errorMessage) {
    }

    public void onPlayError(Context context, DYPlayerView playerView, String errorInfo) {
    }

    public void onVideoNotFound(Context context, DYPlayerView playerView) {
    }

    public void onNetworkError(Context context, DYPlayerView playerView) {
    }

    public void onNetworkDisconnect(Context context, DYPlayerView playerView) {
    }

    /** The player is on mobile data; isCache tells a cached reminder from a fresh one. */
    public void onMobileNetwork(Context context, DYPlayerView playerView, boolean isCache) {
    }

    public void onFreeFlowExceeded() {
    }

    public void onFreeFlowStatusChanged(boolean active) {
    }

    public void onShowPreparing(Context context, DYPlayerView playerView) {
    }

    public void onShowBuffering(Context context, DYPlayerView playerView) {
    }

    public void onHideLoading(Context context, DYPlayerView playerView) {
    }

    /**
     * showConnecting, showBuffering and hideLoading are separate methods from onShowPreparing,
     * onShowBuffering and onHideLoading, so overriding one set does not cover the other.
     */
    public void showConnecting(Context context, DYPlayerView playerView) {
    }

    public void showBuffering(Context context, DYPlayerView playerView) {
    }

    public void hideLoading(Context context, DYPlayerView playerView) {
    }

    public void showNonNetwork(Context context, DYPlayerView playerView) {
    }

    public void showLoadFailDetail(Context context, DYPlayerView playerView, String msg) {
    }

    public void confirmCloseProxy(Context context, DYPlayerView playerView, boolean isEnum) {
    }

    public void attachFmProvider(Context context) {
    }

    public void updateSpeed(int speed, DYPlayerView playerView) {
    }

    public void onLandscape() {
    }

    public void onPortrait() {
    }

    public void onScreenLandscapeRequested() {
    }

    public void onScreenPortraitRequested() {
    }
}
