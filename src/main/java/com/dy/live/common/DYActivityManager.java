package com.dy.live.common;

import android.app.Activity;

import com.dy.live.activity.AbstractRecorderActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Keeps the open pages of the live tool (the pre-live, recorder and video pages register
 * themselves), so that leaving a show can close them together.
 */
public class DYActivityManager {
    private static final DYActivityManager INSTANCE = new DYActivityManager();
    private final List<Activity> activities = new ArrayList<>();

    private DYActivityManager() {
    }

    public static DYActivityManager getInstance() {
        return INSTANCE;
    }

    public synchronized void addActivity(Activity activity) {
        if (activity != null && !activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public synchronized void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public synchronized Activity getTopActivity() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    /** Finishes every registered page of the given class. */
    public synchronized void finishActivity(Class<?> cls) {
        Iterator<Activity> it = activities.iterator();
        while (it.hasNext()) {
            Activity activity = it.next();
            if (activity.getClass() == cls) {
                it.remove();
                activity.finish();
            }
        }
    }

    /** Finishes every registered page. */
    public synchronized void finishAllActivities() {
        List<Activity> copy = new ArrayList<>(activities);
        activities.clear();
        for (Activity activity : copy) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /** Finishes the recorder pages (camera, screen, voice live) only. */
    public synchronized void finishLiveActivities() {
        Iterator<Activity> it = activities.iterator();
        while (it.hasNext()) {
            Activity activity = it.next();
            if (activity instanceof AbstractRecorderActivity) {
                it.remove();
                activity.finish();
            }
        }
    }

    /** Forgets every page without finishing it (the app is exiting). */
    public synchronized void clear() {
        activities.clear();
    }
}
