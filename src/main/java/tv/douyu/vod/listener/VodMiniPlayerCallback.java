package tv.douyu.vod.listener;

import tv.douyu.control.manager.gift.VodGiftManager;
import tv.douyu.model.bean.VodDetailBean;

/**
 * Tells the host that the mini player loaded the video info, got prepared, started, paused or
 * finished a video, and that its play button was shown or hidden.
 */
public interface VodMiniPlayerCallback {
    void onVideoInfoLoaded(VodDetailBean vodDetailBean);

    void onVideoPrepared();

    void onPlayStarted();

    void onPlayPaused();

    void onPlayBtnVisibilityChanged(boolean shown);

    void onPlayComplete(int position);

    VodGiftManager getGiftManager();
}
