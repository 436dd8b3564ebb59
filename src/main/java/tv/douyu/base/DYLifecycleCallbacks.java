package tv.douyu.base;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import tv.douyu.view.activity.SplashActivity;

/**
 * Counts the started activities to tell when the app goes to the background (the count falls to
 * 0) and comes back (it rises from 0), and keeps GlobalVaries' foreground state and resume time.
 */
public class DYLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
    private int startedCount;

    /**
     * @param startedCount the activities already started when this is registered (1 when it is
     *                     registered after a permission grant, from a running screen)
     */
    public DYLifecycleCallbacks(int startedCount) {
        this.startedCount = startedCount;
    }

    private static GlobalVaries globalVaries() {
        SoraApplication app = SoraApplication.getInstance();
        return app == null ? null : app.getGlobalVaries();
    }

    public void onForeground() {
        GlobalVaries vars = globalVaries();
        if (vars != null) {
            vars.setInBackground(false);
            vars.setResumeTime(System.currentTimeMillis());
        }
    }

    public void onBackground() {
        GlobalVaries vars = globalVaries();
        if (vars != null) {
            vars.setInBackground(true);
            vars.setBackgroundTime(System.currentTimeMillis());
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (startedCount++ == 0) {
            showBackgroundAd(activity);
            onForeground();
        }
    }

    /**
     * Back from a stay in the background of at least the splash ad's cool-down (seconds), the
     * splash shows its ad again over the current screen and then closes.
     */
    private void showBackgroundAd(Activity activity) {
        GlobalVaries vars = globalVaries();
        if (vars == null || activity instanceof SplashActivity || vars.getBackgroundAdCD() <= 0
                || vars.getBackgroundTime() <= 0) {
            return;
        }
        if (System.currentTimeMillis() - vars.getBackgroundTime() >= vars.getBackgroundAdCD() * 1000L) {
            activity.startActivity(new Intent(activity, SplashActivity.class).putExtra("backFromHome", true));
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (startedCount > 0 && --startedCount == 0) {
            onBackground();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
