package com.evmeto.game;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import java.util.LinkedList;

/**
 * State of the game module: the application context and the stack of open game activities
 * (BaseActivity adds itself on create and removes itself on destroy).
 */
public class GameApplication {
    public static Context context;
    private static final GameApplication instance = new GameApplication();
    private final LinkedList<Activity> activities = new LinkedList<>();

    public static GameApplication getInstance() {
        return instance;
    }

    public void init(Application application) {
        context = application.getApplicationContext();
    }

    public synchronized void addActivity(Activity activity) {
        activities.remove(activity);
        activities.add(activity);
    }

    public synchronized void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /** The game activity opened last that is still open, or null. */
    public synchronized Activity getTopActivity() {
        return activities.isEmpty() ? null : activities.getLast();
    }

    public synchronized void finishAllActivity() {
        for (Activity activity : new LinkedList<>(activities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }
}
