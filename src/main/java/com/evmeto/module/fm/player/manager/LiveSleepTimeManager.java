package com.evmeto.module.fm.player.manager;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.evmeto.module.fm.event.SleepTimeEvent;

import java.lang.ref.WeakReference;
import java.util.Locale;

import de.greenrobot.event.EventBus;
import tv.douyu.view.eventbus.BaseEvent;

/**
 * Sleep timer of the live player. Index 0 is off, 1..4 run 15, 30, 45 or 60 minutes. Each second
 * a SleepTimeEvent with the remaining "mm:ss" is posted; at the end BaseEvent 41 (pause the
 * player) and BaseEvent 40 (reset the settings panel) are posted and the index goes back to 0.
 */
public class LiveSleepTimeManager {
    public static final int EVENT_SLEEP_TIME_FINISH = 40;
    public static final int EVENT_SLEEP_TIME_PAUSE = 41;
    private static final int[] MINUTES = {0, 15, 30, 45, 60};

    private static volatile LiveSleepTimeManager instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private int selectedIndex;
    private long remainingSeconds;
    private String timeText;
    private WeakReference<Activity> attached;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            remainingSeconds--;
            if (remainingSeconds <= 0) {
                finish();
                return;
            }
            timeText = format(remainingSeconds);
            EventBus.getDefault().post(new SleepTimeEvent(timeText));
            handler.postDelayed(this, 1000);
        }
    };

    public static LiveSleepTimeManager getInstance() {
        if (instance == null) {
            synchronized (LiveSleepTimeManager.class) {
                if (instance == null) {
                    instance = new LiveSleepTimeManager();
                }
            }
        }
        return instance;
    }

    /** Starts (or restarts) the timer with duration index 1..4; other values cancel it. */
    public void start(int index) {
        handler.removeCallbacks(tick);
        if (index < 1 || index >= MINUTES.length) {
            cancel();
            return;
        }
        selectedIndex = index;
        remainingSeconds = MINUTES[index] * 60L;
        timeText = format(remainingSeconds);
        EventBus.getDefault().post(new SleepTimeEvent(timeText));
        handler.postDelayed(tick, 1000);
    }

    /** Stops the timer; the index goes back to 0 and the text is cleared. */
    public void cancel() {
        handler.removeCallbacks(tick);
        selectedIndex = 0;
        remainingSeconds = 0;
        timeText = null;
    }

    /** 0 when off, else the duration index 1..4. */
    public int getSelectedIndex() {
        return selectedIndex;
    }

    /** Remaining time "mm:ss", or null when off. */
    public String getTimeText() {
        return timeText;
    }

    public void attach(Activity activity) {
        attached = new WeakReference<>(activity);
    }

    /** Forgets the activity, if it is the attached one. */
    public void detach(Activity activity) {
        if (attached != null && attached.get() == activity) {
            attached = null;
        }
    }

    private void finish() {
        cancel();
        EventBus.getDefault().post(new BaseEvent(EVENT_SLEEP_TIME_PAUSE));
        EventBus.getDefault().post(new BaseEvent(EVENT_SLEEP_TIME_FINISH));
    }

    static String format(long seconds) {
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
