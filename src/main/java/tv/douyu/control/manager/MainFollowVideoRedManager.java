/*
 * Throttled check for new content from followed videos: requestRedStatus returns early unless the
 * user has a nickname and the check interval has passed, and otherwise asks the API. A successful
 * reply with a positive new count posts FollowRedEvent(true) on the default EventBus.
 */
package tv.douyu.control.manager;

import com.evmeto.lib.utils.DYNumberUtils;

import de.greenrobot.event.EventBus;

import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.misc.config.AppConfig;
import tv.douyu.model.bean.VideoFollowRedStatus;

public class MainFollowVideoRedManager {

    private static final String DEFAULT_INTERVAL_MINUTES = "15";

    private long lastCheckTime;

    private long checkIntervalMillis;

    public MainFollowVideoRedManager() {
        // The configured value is in minutes; the default "15" gives 15 * 60 * 1000 = 900000 ms
        // between checks.
        checkIntervalMillis = DYNumberUtils.toLong(AppConfig.getInstance().getPref("k_vfs_ci", DEFAULT_INTERVAL_MINUTES)) * 60 * 1000L;
    }

    /**
     * 满足条件且已到检查间隔时，请求关注视频红点状态
     */
    public void requestRedStatus() {
        if(!UserInfoManger.getInstance().hasNickname() || !isCheckDue()) {
            return;
        }
        APIHelper.getInstance().requestVideoFollowRedStatus(new DefaultCallback<VideoFollowRedStatus>() {
            @Override
            public void onSuccess(VideoFollowRedStatus videoFollowRedStatus) {
                handleStatus(videoFollowRedStatus);
            }

            @Override
            public void onFailure(String code, String msg) {
                // 请求失败时不做处理
            }
        });
    }

    private void handleStatus(VideoFollowRedStatus videoFollowRedStatus) {
        // The time is stored only on success, so after a failed request the next call asks again
        // at once.
        lastCheckTime = System.currentTimeMillis();
        if(DYNumberUtils.toInt(videoFollowRedStatus.getNewNum()) > 0) {
            EventBus.getDefault().post(new FollowRedEvent(true));
        }
    }

    private boolean isCheckDue() {
        long now = System.currentTimeMillis();
        // A zero lastCheckTime means no check has succeeded yet, so the first call is always due.
        return lastCheckTime == 0 || now - lastCheckTime >= checkIntervalMillis;
    }

    public static class FollowRedEvent {

        private boolean hasNewRed;

        public FollowRedEvent(boolean hasNewRed) {
            this.hasNewRed = hasNewRed;
        }

        public boolean getHasNewRed() {
            return hasNewRed;
        }

    }

}
