/*
 * Gives layers the player's operations through one object: each method forwards a single call to
 * the wrapped view and returns its result unchanged. A layer reaches it through getPlayer, which
 * reads the player view's mPlayerLayerControl field, and subclasses fix which view type T the
 * calls go to.
 */
package tv.douyu.player.core.layer;

import android.app.Activity;

import tv.douyu.control.api.Config;
import tv.douyu.misc.util.PlayerConfig;
import tv.douyu.player.core.DYPlayerManagerProxy;
import tv.douyu.player.core.DYPlayerView;

/**
 * 提供播放器的功能给Layer
 * @param <T>
 */
public abstract class DYPlayerLayerControl<T extends DYPlayerView> {

    /**
     * Public and reassignable; every method here dereferences it, so it must stay non-null for the
     * life of this control.
     */
    public T playerView;

    public DYPlayerLayerControl(T playerView) {
        this.playerView = playerView;
    }

    public void setScreenPortrait() {
        playerView.setScreenPortrait();
    }

    public void pause() {
        playerView.pause();
    }

    public void start() {
         playerView.start();
    }

    public void callActivityBackPressed() {
         playerView.callActivityBackPressed();
    }

    public void setScreenLandscape() {
        playerView.setScreenLandscape();
    }

    public boolean isPlaying() {
        return playerView.isPlaying();
    }

    public boolean isPaused() {
        return playerView.isPaused();
    }

    public boolean isInPlaybackState() {
        return playerView.isInPlaybackState();
    }

    public boolean isPlaybackCompleted() {
        return playerView.isPlaybackCompleted();
    }

    public int getPlayerWidth() {
        return playerView.getPlayerWidth();
    }

    public int getPlayerHeight() {
        return playerView.getPlayerHeight();
    }

    /**
     * Looks a value up by key through the player view and pairs with saveToDataPool, so layers can
     * pass objects without holding references to each other.
     */
    public Object getFromDataPool(String key) {
        return playerView.getFromDataPool(key);
    }

    public void saveToDataPool(String key, Object obj) {
        playerView.saveToDataPool(key, obj);
    }

    public void setScreenBrightness(int screenBrightness) {
        playerView.setScreenBrightness(screenBrightness);
    }

    public void setVideoAspectRatio(int videoAspectRatio) {
         playerView.setVideoAspectRatio(videoAspectRatio);
    }


    public void setStreamVolume(int streamVolume) {
        playerView.setStreamVolume(streamVolume);
    }

    public int getStreamVolume() {
        return playerView.getStreamVolume();
    }

    public int getStreamMaxVolume() {
        return playerView.getStreamMaxVolume();
    }

    public float getScreenBrightness() {
        return playerView.getScreenBrightness();
    }

    public boolean isHardDecoder() {
        return playerView.isHardDecoder();
    }

    public int getNavigationHeight() {
        return playerView.getNavigationHeight();
    }

    /**
     * Takes the position in milliseconds, as the parameter name says; getCurrentPos returns a long
     * while getDuration returns an int.
     */
    public void seekTo(long msec){
        playerView.seekTo(msec);
    }

    public int getDuration(){
        return playerView.getDuration();
    }

    public long getCurrentPos() {
        return playerView.getCurrentPos();
    }

    public void stopPlayback(){
        playerView.stopPlayback();
    }

    public int getPlayableDuration() {
        return playerView.getPlayableDuration();
    }

    public Activity getActivity() {
        return playerView.getActivity();
    }

    /**
     * Get current layer manage name
     * @return
     */

    public String getCurrentLayerManage() {
        return playerView.getCurrentLayerManage();
    }

    public Config getConfig() {
        return playerView.getConfig();
    }

    /**
     * Forwards to the view's getPlayeOrientation.
     */
    public PlayerConfig.ScreenOrientation getPlayerOrientation(){return playerView.getPlayeOrientation();}

    public DYPlayerManagerProxy getProxy(String key) {
        return playerView.getProxy(key);
    }
}
