package tv.douyu.vod.listener;

import tv.douyu.model.bean.VodDetailBean;

/**
 * Lets a mini view ask its host to show controls or danmu, seek, close the portrait activity, open
 * gift, rank or danmu dialogs, and read player times.
 */
public interface VodMiniViewListener {
    void showController(boolean mode);

    void seekPlayer(long seekPos);

    void showVodDanmu(boolean mode);

    void finishProtraitActivity();

    void showGiftDialog();

    void showRewardRankDialog(VodDetailBean vodDetailBean, int position);

    void showDanmuDialog(VodDetailBean vodDetailBean, int position);

    long getPlayerCurrentPos();

    int getPlayerDuration();

    int getPlayableDuration();
}
