package com.evmeto.lib.analysis;

import android.content.Context;
import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

/**
 * Page analytics kept in the app: session resume/pause, page start/end with the time spent on each
 * page (ms, summed by page name), and the foreground duration of the session. No analytics service
 * is contacted; init() records the channel and key the app hands over.
 */
public class AnalysisUtils {

    private static boolean debug;
    private static String channel;
    private static String appKey;
    private static boolean resumed;
    private static long sessionStart;
    private static long sessionDuration;
    private static long durationStart;
    private static final Map<String, Long> pageStarts = new HashMap<>();
    private static final Map<String, Long> pageDurations = new HashMap<>();

    public static synchronized void init(boolean isDebug, Context context, String channelName, String key) {
        debug = isDebug;
        channel = channelName;
        appKey = key;
    }

    public static synchronized void onResume(Context context) {
        if (!resumed) {
            resumed = true;
            sessionStart = SystemClock.elapsedRealtime();
        }
    }

    public static synchronized void onPause(Context context) {
        if (resumed) {
            resumed = false;
            sessionDuration += SystemClock.elapsedRealtime() - sessionStart;
        }
    }

    public static synchronized void onPageStart(Class<?> page, Context context) {
        pageStarts.put(page.getName(), SystemClock.elapsedRealtime());
    }

    /** Ends a started page and adds its time to the page's total; a page never started adds nothing. */
    public static synchronized void onPageEnd(Class<?> page, Context context) {
        Long start = pageStarts.remove(page.getName());
        if (start != null) {
            Long sum = pageDurations.get(page.getName());
            pageDurations.put(page.getName(), (sum == null ? 0 : sum) + SystemClock.elapsedRealtime() - start);
        }
    }

    public static synchronized void onPageDurationStart(Context context) {
        durationStart = SystemClock.elapsedRealtime();
    }

    public static synchronized void onPageDurationEnd(Context context) {
        if (durationStart > 0) {
            sessionDuration += SystemClock.elapsedRealtime() - durationStart;
            durationStart = 0;
        }
    }

    /** Total ms spent on a page so far. */
    public static synchronized long getPageDuration(Class<?> page) {
        Long sum = pageDurations.get(page.getName());
        return sum == null ? 0 : sum;
    }

    /** The process is about to end: closes the open session and pages. */
    public static synchronized void onKillProcess(Context context) {
        onPause(context);
        for (String name : pageStarts.keySet().toArray(new String[0])) {
            Long start = pageStarts.remove(name);
            Long sum = pageDurations.get(name);
            pageDurations.put(name, (sum == null ? 0 : sum) + SystemClock.elapsedRealtime() - start);
        }
    }

    /** Forgets all that was recorded. */
    public static synchronized void reset(Context context) {
        resumed = false;
        sessionStart = sessionDuration = durationStart = 0;
        pageStarts.clear();
        pageDurations.clear();
    }
}
