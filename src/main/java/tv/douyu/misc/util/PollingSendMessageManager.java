/*
 * Polls the push-message API at a configured interval and hands each message that has a jumpType
 * to NotificationUtils.handleNotificationClick. startPolling sends the first request at once. The
 * repeating Timer is created only after that request's success or failure callback, and each later
 * tick sends another request. isRequesting keeps at most one request in flight, and stopPolling
 * clears polling so that a response arriving afterwards does not start a new timer.
 */
package tv.douyu.misc.util;

import android.text.TextUtils;

import com.evmeto.sdk.net.DYNetTime;

import java.util.Timer;
import java.util.TimerTask;

import tv.douyu.control.api.APIHelper;
import tv.douyu.control.api.DefaultCallback;
import tv.douyu.misc.config.AppConfig;
import tv.douyu.model.bean.NotificationBean;

/**
 * 按配置的间隔轮询拉取推送消息并展示通知
 */

public class PollingSendMessageManager {

    private static PollingSendMessageManager instance;
    private long interval;
    private Timer timer;
    private TimerTask timerTask;
    private static final String JUMP_TYPE_1 = "1";  //1是开外链
    private static final String JUMP_TYPE_2 = "2";  //2是开直播
    private static final String JUMP_TYPE_3 = "3";  //3是开视频
    private static final String JUMP_TYPE_0 = "0";

    /**
     * Created lazily under a lock, so concurrent first calls share one instance.
     */
    public static PollingSendMessageManager getInstance() {
        synchronized (Object.class) {
            if (instance == null) {
                instance = new PollingSendMessageManager();
            }
            return instance;
        }
    }

    private boolean isRequesting;
    private volatile boolean polling;

    private PollingSendMessageManager() {
        interval = 0L;
        isRequesting = false;
    }

    public void startPolling() {
        // An empty setting or "0" leaves polling off. The value is in seconds, so "30" gives an
        // interval of 30000 ms. A value that is not a number throws, which is caught and printed,
        // and then no request is sent.
        if (TextUtils.isEmpty(AppConfig.getInstance().getPushPollingInterval())) {
        } else {
            String sinterval = AppConfig.getInstance().getPushPollingInterval();
            sinterval = sinterval.trim();
            if ("0".equals(sinterval)) {
                return;
            }
            try {
                interval = Long.parseLong(sinterval) * 1000;
                polling = true;
                requestNotification();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public synchronized void stopPolling() {
        polling = false;
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    private synchronized void requestNotification() {
        // A tick that fires while a request is still out is dropped, not queued.
        if (isRequesting) {
            return;
        }
        isRequesting = true;
        // The server time in seconds is sent as the request parameter.
        long currentTime = DYNetTime.getServerTimeSeconds();
        //拿到所需数据，然后调用点击通知事件
        APIHelper.getInstance().requestPushMessage(String.valueOf(currentTime), new DefaultCallback<NotificationBean>() {
            @Override
            public void onSuccess(NotificationBean o) {
                handleResponse(o);
            }

            public void handleResponse(NotificationBean response) {
                super.onSuccess(response);
                synchronized (PollingSendMessageManager.this) {
                    isRequesting = false;
                }
                if (response != null && !TextUtils.isEmpty(response.getJumpType())) {
                    NotificationUtils.handleNotificationClick(response);
                }
                synchronized (PollingSendMessageManager.this) {
                    // Only the first response while polling creates the timer; later responses
                    // find it already set.
                    if (timer == null && polling) {
                        scheduleTimer();
                    }
                }
            }

            @Override
            public void onFailure(String code, String message) {
                super.onFailure(code, message);
                synchronized (PollingSendMessageManager.this) {
                    isRequesting = false;
                    if (timer == null && polling) {
                        scheduleTimer();
                    }
                }
            }
        });
    }

    /**
     * Called only while holding the manager's lock, the same lock stopPolling takes. The first
     * tick comes one interval after scheduling and each later tick one interval after the last,
     * all on the Timer's own thread.
     */
    private void scheduleTimer() {
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                requestNotification();
            }
        };
        timer.schedule(timerTask, interval, interval);
    }
}
