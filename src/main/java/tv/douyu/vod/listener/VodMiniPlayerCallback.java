package tv.douyu.vod.listener;

import tv.douyu.control.manager.gift.VodGiftManager;
import tv.douyu.model.bean.VodDetailBean;

/**
 * Tells the host about mini-player selection, close, pause, resume, fullscreen and progress
 * changes.
 */
public interface VodMiniPlayerCallback {
    void onVodSelected(VodDetailBean vodDetailBean);

    void onPlayerClose();

    void onPlayerPause();

    void onPlayerResume();

    void onFullScreenChanged(boolean fullscreen);

    void onProgressChanged(int progress);

    VodGiftManager getGiftManager();
}
